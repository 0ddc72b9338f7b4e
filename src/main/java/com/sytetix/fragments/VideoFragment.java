/*
 * Lists the top-level files of one fixed video folder under external storage and shows them in a
 * three-column grid through VideoAdapter. loadVideos rebuilds the shared static videoFiles list,
 * skips subfolders, and tags each file with a type from getMediaType. onCreateView reloads on each
 * view creation and passes the result, possibly null, to the adapter.
 */
package com.sytetix.fragments;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sytetix.R;
import com.sytetix.adapters.VideoAdapter;
import com.sytetix.models.MediaItem;

import java.io.File;
import java.util.ArrayList;

public class VideoFragment extends Fragment {
    RecyclerView videoList;
    /**
     * Static and shared: each loadVideos call clears and refills this same list and returns it.
     */
    public static ArrayList<MediaItem> videoFiles=new ArrayList<>();

    /**
     * The type is 0 only for a name ending in exactly .jpg, so a video file such as clip.mp4 gets
     * 1, as does any name without a dot.
     */
    public static int getMediaType(String path){
        int a = 1;
        String fileurl = path.toString();
        // A name with no dot has no extension, and so counts as 1.
        String fileExtension = fileurl.lastIndexOf(".") < 0 ? "" : fileurl.substring(fileurl.lastIndexOf(".")) ;
        if(fileExtension.matches(".jpg")){ return 0; }
        return a;
    }

    public static ArrayList<MediaItem> loadVideos(){
        File folder=new File(Environment.getExternalStorageDirectory().getAbsolutePath(),
				"/WhatsApp/Media/WhatsApp Video");
		File[] folderarray;
		// A missing or non-directory folder skips the clear, so whatever videoFiles held before is
		// returned unchanged.
		if(folder.isDirectory()){
			folderarray = folder.listFiles();
            videoFiles.clear();
			if (folderarray != null && folderarray.length > 0) {
				for (int i = 0; i < folderarray.length; i++) {
                    // Subfolders are skipped; only plain files become items.
                    if(!folderarray[i].isDirectory()) {
                        MediaItem mediaItem = new MediaItem();
                        mediaItem.setFilePath(folderarray[i].getAbsolutePath());
                        mediaItem.setFileType(getMediaType(folderarray[i].getName()));
                        mediaItem.setSelected(false);
                        mediaItem.setFileName(folderarray[i].getName());
                        videoFiles.add(mediaItem);
                    }
				}
			}else{
				// An empty folder or a failed listing returns null, with videoFiles already
				// cleared.
				return null;
			}
		}
		return videoFiles;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
       View rootView=inflater.inflate(R.layout.fragment_video_,container,false);
       videoList=(RecyclerView)rootView.findViewById(R.id.videorecycle);
       RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
       videoList.setLayoutManager(layoutManager);
       // The adapter may be given null when loadVideos finds nothing to list.
       VideoAdapter videoAdapter=new VideoAdapter(getContext(), getActivity(), loadVideos());
       videoList.setAdapter(videoAdapter);
       return rootView;
    }
}
