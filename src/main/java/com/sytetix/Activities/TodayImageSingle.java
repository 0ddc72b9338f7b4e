/*
 * Shows a full-screen pager over one of the static media lists of ImageFragment, VideoFragment or
 * StatusFragment, chosen by the "setdata" extra (1, 2 or 3) and opened at index "i". The static
 * currentPath and currentIndex track the shown item; the page listener updates them, and save and
 * share act on them. Save copies the file into statusDir and hands it to the media scanner. Share
 * sends it with ACTION_SEND limited to one app package. A floating button rotates and toggles the
 * save/share sub-menu with fade animations.
 */
package com.sytetix.Activities;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.sytetix.R;
import com.sytetix.Utilities.MediaScanListener;
import com.sytetix.fragments.ImageFragment;
import com.sytetix.fragments.StatusFragment;
import com.sytetix.fragments.VideoFragment;
import com.sytetix.models.MediaItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

public class TodayImageSingle extends AppCompatActivity {
    /**
     * All these statics are shared by every instance. savedPaths is cleared on each save, while
     * imagePaths and videoPaths only grow.
     */
    static ImageView saveButton, shareButton, fabButton;
    static String currentPath = "";
    ViewPager viewPager;
    LinearLayout subMenu;
    static ArrayList<MediaItem> currentItems;
    static int currentIndex;
    Bundle intentExtras;
    static ArrayList<MediaItem> savedStatuses = new ArrayList<>();
    /**
     * The folder under the external storage root that saveCurrentMedia copies into.
     * loadSavedStatuses reads its Saved_Status subfolder.
     */
    public final String statusDir = Environment.getExternalStorageDirectory() + File.separator + "WhatsDeletedStatus";
    static ArrayList<String> savedPaths = new ArrayList<>();
    static ArrayList<String> imagePaths = new ArrayList<>();
    static ArrayList<String> videoPaths = new ArrayList<>();
    Animation fadeInAnim;
    Animation fadeOutAnim;


    /**
     * Builds each page on demand and chooses an image or video layout from the file extension.
     */
    public class ImagePagerAdapter extends PagerAdapter {
        Context context;
        ArrayList<MediaItem> items;
        LayoutInflater inflater;
        String imageExtension = ".jpg";
        String videoExtension = ".mp4";
        Random random = new Random();

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key object returned by instantiateItem is the page view itself, so identity
            // comparison is enough.
            return view == object;
        }

        ImagePagerAdapter(Context context, ArrayList<MediaItem> browserFileList) {
            this.context = context;
            this.items = browserFileList;
            inflater = getLayoutInflater();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        @SuppressLint({"WrongConstant"})
        public Object instantiateItem(ViewGroup container, final int position) {
            // Inflated without a parent; it is attached to the container below, only for supported
            // types.
            View view = inflater.inflate(R.layout.viewpager_itemfile, null);
            ImageView fileImage = (ImageView) view.findViewById(R.id.image_gallery_pager);
            ImageView videoImage = (ImageView) view.findViewById(R.id.image_gallery_pager2);
            RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.ly_relative);
            String path = this.items.get(position).getFilePath();
            // The extension is taken from the last dot; a path with none has no extension. matches()
            // compares the whole string and is case-sensitive, so only ".jpg" and ".mp4" in lower
            // case get a page.
            String source = path.lastIndexOf(".") < 0 ? "" : path.substring(path.lastIndexOf("."));

            if (source.matches(imageExtension)) {
                // Images hide the video frame, and videos hide the image view.
                relativeLayout.setVisibility(View.GONE);
                fileImage.setVisibility(View.VISIBLE);
                fileImage.setPadding(5, 5, 5, 5);
                fileImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Glide.with(this.context).load(this.items.get(position).getFilePath()).thumbnail(0.5F).into(fileImage);
            } else if (source.matches(videoExtension)) {
                relativeLayout.setVisibility(View.VISIBLE);
                fileImage.setVisibility(View.GONE);
                Glide.with(this.context).load(this.items.get(position).getFilePath()).thumbnail(0.5F).into(videoImage);
                videoImage.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent intent = new Intent(TodayImageSingle.this, VideoPlay_Act.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // VideoPlay_Act reads this "path" extra in its onCreate.
                        intent.putExtra("path", "" + ImagePagerAdapter.this.items.get(position).getFilePath());
                        TodayImageSingle.this.startActivity(intent);
                    }
                });
            } else {
                // Any other extension returns before addView, so no view is attached for that
                // position.
                return null;
            }
            container.addView(view, 0);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Returns 0 for ".jpg" and 1 for anything else, so ".mp4", unknown types and a name with no
     * dot all count as 1.
     */
    public static int getMediaType(String name) {
        String substring = name.toString();
        String substring2 = substring.lastIndexOf(".") < 0 ? "" : substring.substring(substring.lastIndexOf("."));
        return !substring2.matches(".jpg") ? 1 : 0;
    }


    /**
     * On show, the view is made visible before the fade-in starts so the animation is drawn. On
     * hide, it is set GONE right after the fade-out starts.
     */
    private void toggleSubMenu() {
        if (this.subMenu.isShown()) {
            this.subMenu.startAnimation(this.fadeOutAnim);
            this.subMenu.setVisibility(View.GONE);
        } else {
            this.subMenu.setVisibility(View.VISIBLE);
            this.subMenu.startAnimation(this.fadeInAnim);
        }
    }

    private void destroyFacebookAd () {

        // destroy() is called on the shared object, but MainActivity's static field keeps pointing
        // to it afterwards.
        if (MainActivity.facebookInterstitial != null) {
            MainActivity.facebookInterstitial.destroy();
        }

    }

    public void saveCurrentMedia() {
        // Cleared first so savedPaths holds only the path from this save.
        savedPaths.clear();
        boolean saved = false;
        Log.d("jkl", "fp" + currentPath);

        // An empty currentPath skips the copy and falls through to the failure toast.
        if (!currentPath.equals("")) {

            String sourceName = currentPath;
            Log.d("jkl", "source name" + sourceName);
            String sourceFormat = sourceName.lastIndexOf(".") < 0 ? "" : sourceName.substring(sourceName.lastIndexOf("."));
            SimpleDateFormat sdfdate = new SimpleDateFormat("ddMMM");
            SimpleDateFormat sdftime = new SimpleDateFormat("hh-mm-ss");
            String strdate = sdfdate.format(new Date());
            String strtime = sdftime.format(new Date());
            String destName = "WPSD_Video" + strdate + strtime;
            // A type other than ".jpg" or ".mp4" keeps this empty path, which cannot be opened, so
            // the save is reported as failed.
            String destPath = "";

            if (sourceFormat.matches(".jpg")) {
                // The destination name comes from currentItems[currentIndex], while the bytes come
                // from currentPath, so the two must describe the same item; the page listener
                // keeps them in step. Example: currentPath ".../a.jpg" with file name "a.jpg"
                // gives statusDir + "/a.jpg", added to savedPaths and imagePaths.
                destPath = statusDir + "/" + currentItems.get(currentIndex).getFileName();
                savedPaths.add(destPath);
                imagePaths.add(destPath);
            } else if (sourceFormat.matches(".mp4")) {
                destPath = statusDir + "/" + currentItems.get(currentIndex).getFileName();
                savedPaths.add(destPath);
                videoPaths.add(destPath);
            }
            File destFile = new File(destPath);
            FileChannel source = null;
            FileChannel destination = null;

            try {
                // statusDir is created first, so FileOutputStream finds the folder on a fresh install.
                new File(statusDir).mkdirs();
                destination = new FileOutputStream(destFile).getChannel();
                source = new FileInputStream(sourceName).getChannel();
                // Copies source.size() bytes starting at offset 0 of the source into the
                // destination channel.
                source.transferTo(0, source.size(), destination);
                source.close();
                destination.close();
                // Let the media scanner pick up the copied file
                MediaScanListener listener = new MediaScanListener(destPath);
                MediaScannerConnection connection = new MediaScannerConnection(this, listener);
                // The connection is handed to the listener before connect(), so the listener
                // already holds it when its callbacks run.
                listener.setConnection(connection);
                connection.connect();
                // Set only after the copy finished and the scan connection was started without an
                // exception.
                saved = true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Closes what the try opened, also when the copy fails partway.
                try {
                    if (source != null) source.close();
                    if (destination != null) destination.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
       Toast.makeText(getApplicationContext(), saved ? "Selected Image has been downloaded." : "Selected Image could not be downloaded.", Toast.LENGTH_SHORT).show();

    }

    public void shareCurrentMedia() {
        String path = currentPath;
        Uri url = Uri.fromFile(new File(path));
        Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
        whatsappIntent.setType(path.endsWith(".mp4") ? "video/*" : "image/*");
        whatsappIntent.putExtra(Intent.EXTRA_STREAM, url);
        whatsappIntent.setPackage("com.whatsapp");

        try {
            startActivity(Intent.createChooser(whatsappIntent, "Share Video"));

        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getApplicationContext(), "Installed Application First..", Toast.LENGTH_LONG).show();
        }
    }

    public ArrayList<MediaItem> loadSavedStatuses() {
        File root = new File(statusDir + "/Saved_Status");
        // If Saved_Status is not a directory, the static list is returned unchanged rather than
        // cleared, so it keeps whatever an earlier call put there.
        if (root.isDirectory()) {
            File[] listFile = root.listFiles();
            savedStatuses.clear();
            for (int i = 0; i < listFile.length; i++) {
                MediaItem fileToWAStatus = new MediaItem();
                fileToWAStatus.setFilePath(listFile[i].getAbsolutePath());
                // getMediaType gives 0 for ".jpg" and 1 for any other name.
                fileToWAStatus.setFileType(getMediaType(listFile[i].getName()));
                fileToWAStatus.setSelected(false);
                savedStatuses.add(fileToWAStatus);
            }
        }
        return savedStatuses;
    }


    public void onBackPressed() {
        super.onBackPressed();
        destroyFacebookAd();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_today_image_single);
        saveButton = (ImageView) findViewById(R.id.btn_save);
        shareButton = (ImageView) findViewById(R.id.btn_share);
        fabButton = (ImageView) findViewById(R.id.fab_btn);
        subMenu = (LinearLayout) findViewById(R.id.ly_sub_menu);
        subMenu.setVisibility(View.GONE);

        intentExtras = getIntent().getExtras();
        currentItems = new ArrayList<>();


        // The fragment's static list is assigned itself, not copied. Any other "setdata" value
        // keeps the new empty list, so the pager has no pages.
        switch (intentExtras.getInt("setdata")) {
            case 1:
                currentItems = ImageFragment.imageFiles;
                break;
            case 2:
                currentItems = VideoFragment.videoFiles;
                break;
            case 3:
                currentItems = StatusFragment.statusFiles;
                break;
        }

        savedStatuses = loadSavedStatuses();
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        ImagePagerAdapter imagerAdapter = new ImagePagerAdapter(this, currentItems);
        viewPager.setAdapter(imagerAdapter);
        // The index ("i") and the path ("pos") arrive as separate extras and must refer to the
        // same item. currentPath holds "pos" until the first page event replaces it.
        currentIndex = intentExtras.getInt("i");
        viewPager.setCurrentItem(currentIndex, true);
        currentPath = intentExtras.getString("pos");
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int arg0) {
            }

            public void onPageSelected(int arg0) {
                if (currentItems.get(arg0) != null) {
                    currentPath = currentItems.get(arg0).getFilePath();
                    currentIndex = arg0;
                    return;
                }
            }

            // This fires repeatedly while dragging, with arg0 being the leftmost visible page, so
            // currentPath can briefly name the page to the left of the one being swiped in.
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                if (currentItems.get(arg0) != null) {
                    fabButton.setVisibility(View.VISIBLE);
                    currentPath = currentItems.get(arg0).getFilePath();
                    currentIndex = arg0;
                    return;
                }
                // Reached only when the list holds a null entry at that position; the sub-menu is
                // hidden together with its button.
                fabButton.setVisibility(View.GONE);
                subMenu.setVisibility(View.GONE);
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                TodayImageSingle.this.saveCurrentMedia();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                TodayImageSingle.this.shareCurrentMedia();
            }
        });
        // Loaded once and reused on every click of the floating button.
        final Animation rotateAnim = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.rotate_btn);
        fadeInAnim = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        fadeOutAnim = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        fabButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                fabButton.startAnimation(rotateAnim);
                TodayImageSingle.this.toggleSubMenu();
            }
        });
    }
}
