/*
 * Android Application class that opens the "nolastseen" preferences in onCreate and exposes a
 * static on/off switch, which defaults to on.
 */
package com.sytetix.Utilities;

import android.app.Application;
import android.content.SharedPreferences;

public class Preferencemaster extends Application {

	/**
	 * Both fields stay null until onCreate runs, so the static methods work only once the
	 * Application has started.
	 */
	public static SharedPreferences prefs;
	public static SharedPreferences.Editor editor;
	
	public static boolean isEnabled(){
		return prefs.getBoolean("onoff",true);
	}
	
	public static void setEnabled(boolean onoff){
		editor.putBoolean("onoff", onoff).apply();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		prefs=getSharedPreferences("nolastseen", MODE_PRIVATE);
		editor = prefs.edit();
	}
	
	
	
}
