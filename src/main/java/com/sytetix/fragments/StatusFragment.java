/*
 * Lists every entry of one fixed hidden statuses folder under external storage and shows them in a
 * three-column grid through MediaAdapter. loadStatuses rebuilds the shared static statusFiles list
 * and tags each entry with a type from getMediaType. onCreateView calls it on each view creation
 * and passes the result, which may be null, straight to the adapter.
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
import com.sytetix.adapters.MediaAdapter;
import com.sytetix.models.MediaItem;

import java.io.File;
import java.util.ArrayList;

public class StatusFragment extends Fragment {

    RecyclerView statusList;
    /**
     * Static and shared: each call to loadStatuses clears and refills this one list and returns
     * it, so a previously returned list changes on reload.
     */
    public static ArrayList<MediaItem> statusFiles=new ArrayList<>();

    /**
     * Gives 0 only when the part from the last dot on is exactly .jpg in lower case, and 1 for
     * anything else. For example, a.jpg gives 0, while a.mp4, a.JPG and a name with no dot give 1.
     */
    public static int getMediaType(String path) {
        int a = 1;
        String fileurl = path.toString();
        // A name with no dot has no extension, and so counts as 1.
        String fileExtension = fileurl.lastIndexOf(".") < 0 ? "" : fileurl.substring(fileurl.lastIndexOf(".")) ;
        if(fileExtension.matches(".jpg")){ return 0; }
        return a;
    }

    public static ArrayList<MediaItem> loadStatuses(){
        File folder=new File(Environment.getExternalStorageDirectory().getAbsolutePath(),
                "/WhatsApp/Media/.Statuses");
        File[] folderarray ;
        // When the folder is absent or is not a directory, nothing is cleared and the previous
        // contents of statusFiles are returned.
        if(folder.isDirectory()){
            folderarray = folder.listFiles();
            statusFiles.clear();
            if (folderarray != null && folderarray.length > 0) {
                for (int i = 0; i < folderarray.length; i++) {
                    // There is no directory check here, so every entry in the folder, subfolders
                    // included, becomes an item.
                    MediaItem mediaItem = new MediaItem();
                    mediaItem.setFilePath(folderarray[i].getAbsolutePath());
                    mediaItem.setFileType(getMediaType(folderarray[i].getName()));
                    mediaItem.setSelected(false);
                    mediaItem.setFileName(folderarray[i].getName());
                    statusFiles.add(mediaItem);
                }
            } else {
                // An empty folder or a failed listing returns null after statusFiles has already
                // been cleared.
                return null;
            }
        }
      return statusFiles;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView=inflater.inflate(R.layout.fragment_status,container,false);
        statusList=(RecyclerView)rootView.findViewById(R.id.statusrecycle);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        statusList.setLayoutManager(layoutManager);
        // The adapter may receive null from loadStatuses when the folder is empty or unreadable.
        MediaAdapter statusAdapter=new MediaAdapter(getContext(), getActivity(), loadStatuses());
        statusList.setAdapter(statusAdapter);
        return rootView;
    }
}
