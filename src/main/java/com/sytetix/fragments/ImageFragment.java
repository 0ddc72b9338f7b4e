/*
 * Lists the files of one fixed images folder under external storage and shows them in a
 * three-column grid through ImageAdapter. loadImages rebuilds the shared static imageFiles list
 * from the folder's top-level files, skips subfolders, and tags each file with a type from
 * getMediaType. onCreateView calls it each time the view is created and passes the result, which
 * may be null, straight to the adapter.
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
import com.sytetix.adapters.ImageAdapter;
import com.sytetix.models.MediaItem;

import java.io.File;
import java.util.ArrayList;

public class ImageFragment extends Fragment {

    RecyclerView imageList;
    /**
     * Static and shared: each call to loadImages clears and refills this one list and returns it,
     * so anyone holding the returned list sees the next reload.
     */
    public static ArrayList<MediaItem> imageFiles=new ArrayList<>();

    /**
     * Returns 0 only when the text after the last dot is exactly .jpg in lower case, and 1
     * otherwise; matches treats the dot as any character, but the extension always starts with a
     * dot. For example, photo.jpg gives 0, while photo.JPG and photo.jpeg give 1.
     */
    public static int getMediaType(String path){
        int a = 1;
        String fileurl = path.toString();
        // A name with no dot has no extension, and so counts as 1.
        String fileExtension = fileurl.lastIndexOf(".") < 0 ? "" : fileurl.substring(fileurl.lastIndexOf(".")) ;
        if(fileExtension.matches(".jpg")){ return 0; }
        return a;
    }
    public static ArrayList<MediaItem> loadImages(){
        File folder=new File(Environment.getExternalStorageDirectory().getAbsolutePath(),
                "/WhatsApp/Media/WhatsApp Images");
        File[] folderarray;
        // If the folder is missing or is not a directory, the list is neither cleared nor
        // refilled, so its earlier contents are returned.
        if(folder.isDirectory()){
            folderarray=folder.listFiles();
            imageFiles.clear();
            if (folderarray != null && folderarray.length > 0) {
                for (int i=0;i<folderarray.length;i++){
                    if (!folderarray[i].isDirectory()) {
                        MediaItem mediaItem = new MediaItem();
                        mediaItem.setFilePath(folderarray[i].getAbsolutePath());
                        mediaItem.setFileType(getMediaType(folderarray[i].getName()));
                        mediaItem.setSelected(false);
                        mediaItem.setFileName(folderarray[i].getName());
                        imageFiles.add(mediaItem);
                    }
                }
            }else{
                // An empty folder or a failed listing yields null rather than an empty list, and
                // imageFiles has already been cleared by then.
                return null;
            }
        }
        return imageFiles;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
       View rootView=inflater.inflate(R.layout.fragment_image,container,false);
       imageList=(RecyclerView)rootView.findViewById(R.id.imagerecycle);
       RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
       imageList.setLayoutManager(layoutManager);
       // loadImages runs on the main thread during view creation, and its result, possibly null,
       // goes straight to ImageAdapter.
       ImageAdapter imageAdapter=new ImageAdapter(getContext(), getActivity(), loadImages());
       imageList.setAdapter(imageAdapter);
       return rootView;
    }
}
