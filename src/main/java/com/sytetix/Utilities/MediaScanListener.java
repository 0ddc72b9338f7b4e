/*
 * Scans one file path as soon as the media scanner connects, and disconnects once the scan of that
 * same path completes; setConnection must be called before connecting, because both callbacks use
 * the stored connection.
 */
package com.sytetix.Utilities;

import android.media.MediaScannerConnection;
import android.net.Uri;

public class MediaScanListener implements MediaScannerConnection.MediaScannerConnectionClient {
	
	MediaScannerConnection connection;
	String path;
	
	public MediaScanListener(String path){
		this.path=path;
	}
	
	public void setConnection(MediaScannerConnection connection) {
		this.connection = connection;
	}

	@Override
	public void onMediaScannerConnected() {
		connection.scanFile(path, null);
	}

	@Override
	public void onScanCompleted(String path, Uri uri) {
		// Compares against the stored path so only the completion of this listener's own scan ends
		// the connection.
		if (path.equals(this.path)){
			connection.disconnect();
		}
	}

}
