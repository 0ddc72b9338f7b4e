/*
 * Shows media files as square thumbnails, each with its overlay icon visible, loaded by Glide from
 * the MediaItem's path. Tapping one starts TodayImageSingle with the path, position, type and a
 * setdata value of 2, then calls showAd. Holders come from today_item and are made non-recyclable
 * when bound, so each row keeps the listener that captured its position.
 */
package com.sytetix.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sytetix.Activities.MainActivity;
import com.sytetix.Activities.TodayImageSingle;
import com.sytetix.R;
import com.sytetix.models.MediaItem;

import java.io.File;
import java.util.ArrayList;

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ArrayList<MediaItem> items;
    public final String folderPath = Environment.getExternalStorageDirectory() + File.separator + "WhatsDeletedStatus";
    Activity activity;
    private Context context;

    /**
     * The activity is used only for screen measurements; context drives Glide and starts the
     * viewer.
     */
    public VideoAdapter(Context context, FragmentActivity activity, ArrayList<MediaItem> items) {
        this.context = context;
        this.activity = activity;
        this.items = items;
    }


    /**
     * Unlike the image adapters, this uses facebookInterstitial and calls show() whenever it is non-null, with
     * no readiness check.
     */
    private void showAd(){
        if (MainActivity.facebookInterstitial != null){
            MainActivity.facebookInterstitial.show();
        }
    }


    @Override
    public int getItemCount() {
        if (this.items != null) {
            return this.items.size();
        } else {
            return 0;
        }
    }

    /**
     * Reads the default display's metrics anew on each call; a bind calls it twice.
     */
    public DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int i) {
        // With recycling off, the position captured by the click listener stays tied to this
        // holder.
        vh.setIsRecyclable(false);
        // This class does not override getItemViewType, so the base returns 0 and this branch runs
        // for every row.
        if (getItemViewType(i) == 0) {
            VideoViewHolder holder = (VideoViewHolder) vh;
            // Side is half the screen width: on a 1080-pixel-wide screen each thumbnail is 540 by
            // 540.
            holder.thumbnail.getLayoutParams().width = getDisplayMetrics(activity).widthPixels / 2;
            holder.thumbnail.getLayoutParams().height = getDisplayMetrics(activity).widthPixels / 2;
            // The icon is shown for every item here, whatever its file type.
            holder.videoIcon.setVisibility(View.VISIBLE);

            // Glide is given the file path; thumbnail(0.5f) shows a half-resolution version while
            // it loads.
            Glide.with(context).load(new File(items.get(i).getFilePath())).thumbnail(0.5f).into(holder.thumbnail);


            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent photoIntent = new Intent(context, TodayImageSingle.class);
                    photoIntent.putExtra("pos", items.get(i).getFilePath());
                    photoIntent.putExtra("i", i);
                    // setdata is 2 here, against 1 in ImageAdapter and 3 in MediaAdapter.
                    photoIntent.putExtra("setdata", 2);
                    photoIntent.putExtra("filetype", items.get(i).getFileType());
                    // context may not be an Activity, and starting an activity from one that isn't
                    // requires a new task.
                    photoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(photoIntent);
                    showAd();
                }
            });
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.today_item, parent, false);
        return new VideoViewHolder(v);
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail;
        ImageView videoIcon;

        public VideoViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.image_gallery);
            videoIcon = (ImageView) view.findViewById(R.id.image_video);
        }
    }
}
