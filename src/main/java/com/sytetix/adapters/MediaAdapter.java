/*
 * Shows media files as square thumbnails that Glide loads from each MediaItem's path, with an
 * overlay icon only for items of file type 1. Tapping a thumbnail starts TodayImageSingle with the
 * item's path, position, type and a setdata value of 3, then tries to show the shared
 * interstitial. Holders come from today_item and are made non-recyclable when bound, so each row
 * keeps its own views and listener.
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

public class MediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ArrayList<MediaItem> items;
    public final String folderPath = Environment.getExternalStorageDirectory() + File.separator + "WhatsDeletedStatus";
    Activity activity;
    private Context context;

    /**
     * The activity is used only for screen measurements; context drives Glide and starts the
     * viewer.
     */
    public MediaAdapter(Context context, FragmentActivity activity, ArrayList<MediaItem> items) {
        this.context = context;
        this.activity = activity;
        this.items = items;
    }


    /**
     * show() runs only when the shared interstitial exists and isLoaded() returns true. A null ad is
     * skipped.
     */
    private void showAd() {
        if (MainActivity.adMobInterstitial != null) {
            if (MainActivity.adMobInterstitial.isLoaded()) {
                MainActivity.adMobInterstitial.show();
            }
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
            MediaViewHolder holder = (MediaViewHolder) vh;
            // Side is a third of the screen width: on a 1080-pixel-wide screen each thumbnail is
            // 360 by 360.
            holder.thumbnail.getLayoutParams().width = getDisplayMetrics(activity).widthPixels / 3;
            holder.thumbnail.getLayoutParams().height = getDisplayMetrics(activity).widthPixels / 3;
            // Only fileType 1 shows the overlay icon; any other value, 0 included, hides it. Both
            // branches set visibility, so the result never depends on an earlier bind.
            if (items.get(i).getFileType() != 1) {
                holder.videoIcon.setVisibility(View.GONE);
            } else {
                holder.videoIcon.setVisibility(View.VISIBLE);

            }
            // thumbnail(0.5f) shows a half-resolution version while the full file loads.
            Glide.with(context).load(new File(items.get(i).getFilePath())).thumbnail(0.5f).into(holder.thumbnail);


            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent photoIntent = new Intent(context, TodayImageSingle.class);
                    photoIntent.putExtra("pos", items.get(i).getFilePath());
                    photoIntent.putExtra("i", i);
                    // setdata is 3 here, against 1 in ImageAdapter and 2 in VideoAdapter.
                    photoIntent.putExtra("setdata", 3);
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
        return new MediaViewHolder(v);
    }

    public class MediaViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail;
        ImageView videoIcon;

        public MediaViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.image_gallery);
            videoIcon = (ImageView) view.findViewById(R.id.image_video);
        }
    }
}
