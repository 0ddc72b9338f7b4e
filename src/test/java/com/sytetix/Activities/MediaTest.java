/*
 * Fills Robolectric's external storage with files under the media folders, then opens MainActivity
 * on each media page. The checks cover grid counts, the video marker, the viewer intent sent by a
 * tap, and the viewer's menu, save, share and play actions. The helpers chain as put, grid, tap,
 * viewer. Files must exist before grid builds the page, because the page lists its folder when it
 * is created. grid clears earlier starts so that tap returns only the viewer intent.
 */
package com.sytetix.Activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sytetix.R;
import com.sytetix.fragments.ImageFragment;
import com.sytetix.fragments.StatusFragment;

import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayerStandard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MediaTest {

    /**
     * Root of the media folders under external storage; each page's folder name is joined after it
     * with a slash.
     */
    private static final String MEDIA = "WhatsApp/Media/";

    private static File put(String folder, String name, String content) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), MEDIA + folder + "/" + name);
        // Missing folders are created, so any folder name works. The content is written as UTF-8
        // bytes, which lets the save test compare files byte for byte.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes("UTF-8"));
        }
        return file;
    }

    /** Opens the main screen on a page and returns that page's grid, laid out. */
    private static RecyclerView grid(int page, int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("fmPos", page);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        RecyclerView grid = (RecyclerView) activity.findViewById(id);
        // Robolectric gives views no size, so the grid is measured and laid out at 1080 by 1920 by
        // hand. Without this the RecyclerView binds no cells, and findViewHolderForAdapterPosition
        // in tap returns null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        shadowOf(activity).clearNextStartedActivities();
        return grid;
    }

    /** Taps a grid cell and returns the viewer intent it sends. */
    private static Intent tap(RecyclerView grid, int position) {
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.image_gallery).performClick();
        // Read from the application's shadow because tap is given only the grid, not the activity.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void mediaPagesListTheirFoldersAndOpenTheViewer() throws IOException {
        File image = put("WhatsApp Images", "IMG-1.jpg", "i");
        File video = put("WhatsApp Video", "VID-1.mp4", "v");
        File status = put(".Statuses", "s.jpg", "s");
        String[] folders = {"images", "videos", "statuses"};
        // Pages 1, 2 and 3 are image, video and status, and each grid call builds its own
        // MainActivity.
        RecyclerView[] grids = {grid(1, R.id.imagerecycle), grid(2, R.id.videorecycle), grid(3, R.id.statusrecycle)};
        File[] files = {image, video, status};
        for (int i = 0; i < 3; i++) {
            assertEquals(folders[i], 1, grids[i].getAdapter().getItemCount());
            Intent viewer = tap(grids[i], 0);
            assertEquals(TodayImageSingle.class.getName(), viewer.getComponent().getClassName());
            // setdata names the list the viewer pages through and equals the page index: 1 for
            // images, 2 for videos, 3 for statuses. i is the tapped position, and pos is the
            // file's absolute path.
            assertEquals(i + 1, viewer.getIntExtra("setdata", 0));
            assertEquals(0, viewer.getIntExtra("i", -1));
            assertEquals(files[i].getAbsolutePath(), viewer.getStringExtra("pos"));
        }
    }

    @Test
    public void onlyJpgCountsAsImageAndEmptyFolderListsNothing() throws IOException {
        put(".Statuses", "a.jpg", "a");
        put(".Statuses", "b.jpeg", "b");
        // Three names: .jpg, .jpeg and one with no extension. Only the first counts as an image,
        // so the other two show the video marker.
        put(".Statuses", "c", "c");
        // An existing but empty image folder must list zero items rather than fail.
        new File(Environment.getExternalStorageDirectory(), MEDIA + "WhatsApp Images").mkdirs();
        RecyclerView statuses = grid(3, R.id.statusrecycle);
        for (int i = 0; i < 3; i++) {
            View cell = statuses.findViewHolderForAdapterPosition(i).itemView;
            // The listing order is not fixed, so each cell is checked against the name at the same
            // position in StatusFragment.statusFiles.
            boolean jpg = StatusFragment.statusFiles.get(i).getFileName().endsWith(".jpg");
            assertEquals(jpg ? View.GONE : View.VISIBLE, cell.findViewById(R.id.image_video).getVisibility());
        }
        assertEquals(0, grid(1, R.id.imagerecycle).getAdapter().getItemCount());
    }

    private static TodayImageSingle viewer(Intent intent) {
        TodayImageSingle viewer = Robolectric.buildActivity(TodayImageSingle.class, intent).setup().get();
        // Runs the posted work so the viewer's setup has finished before the test touches its
        // buttons.
        ShadowLooper.idleMainLooper();
        return viewer;
    }

    @Test
    public void viewerFollowsPagesTogglesMenuSavesAndSharesShownFile() throws IOException {
        put("WhatsApp Images", "IMG-1.jpg", "first");
        put("WhatsApp Images", "IMG-2.jpg", "second");
        TodayImageSingle viewer = viewer(tap(grid(1, R.id.imagerecycle), 0));
        View menu = viewer.findViewById(R.id.ly_sub_menu);
        // The floating button toggles the save and share menu: the first click shows it and the
        // second hides it.
        viewer.findViewById(R.id.fab_btn).performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());
        viewer.findViewById(R.id.fab_btn).performClick();
        assertEquals(View.GONE, menu.getVisibility());

        ((ViewPager) viewer.findViewById(R.id.view_pager)).setCurrentItem(1);
        // The file acted on is taken from ImageFragment.imageFiles at the pager's current
        // position, so save and share must use item 1, not the tapped item 0.
        File shown = new File(ImageFragment.imageFiles.get(1).getFilePath());
        viewer.findViewById(R.id.btn_save).performClick();
        // A save lands in a WhatsDeletedStatus folder at the storage root, under the same file
        // name and with identical bytes.
        File saved = new File(Environment.getExternalStorageDirectory(), "WhatsDeletedStatus/" + shown.getName());
        assertArrayEquals(Files.readAllBytes(shown.toPath()), Files.readAllBytes(saved.toPath()));

        viewer.findViewById(R.id.btn_share).performClick();
        Intent share = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share is addressed to the messenger's package and carries a file uri of the shown
        // file as EXTRA_STREAM.
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals(Uri.fromFile(shown), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void failedSavesAreReportedAsFailed() throws IOException {
        // IMG has no dot, and IMG-1.jpg is deleted after the viewer opens, so both saves must
        // fail. The two files can be listed in either order, so i finds the position of the one to
        // delete.
        put("WhatsApp Images", "IMG", "no dot");
        File missing = put("WhatsApp Images", "IMG-1.jpg", "gone");
        RecyclerView images = grid(1, R.id.imagerecycle);
        int i = ImageFragment.imageFiles.get(0).getFilePath().equals(missing.getPath()) ? 0 : 1;
        TodayImageSingle viewer = viewer(tap(images, i));
        assertTrue(missing.delete());
        viewer.findViewById(R.id.btn_save).performClick();
        assertEquals("Selected Image could not be downloaded.", ShadowToast.getTextOfLatestToast());

        ((ViewPager) viewer.findViewById(R.id.view_pager)).setCurrentItem(1 - i);
        viewer.findViewById(R.id.btn_save).performClick();
        // Both failures raise the same toast, two in all, so a name with no extension counts as a
        // failed save.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Selected Image could not be downloaded.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareWithoutMessengerToastsInstead() throws IOException {
        put("WhatsApp Images", "IMG-1.jpg", "first");
        TodayImageSingle viewer = viewer(tap(grid(1, R.id.imagerecycle), 0));
        // checkActivities(true) makes Robolectric throw on any start that no installed app
        // resolves. That matches a device without the messenger, and share then toasts instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        viewer.findViewById(R.id.btn_share).performClick();
        assertEquals("Installed Application First..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videoPageTapPlaysThatVideo() throws IOException {
        File video = put("WhatsApp Video", "VID-1.mp4", "v");
        TodayImageSingle viewer = viewer(tap(grid(2, R.id.videorecycle), 0));
        // On the video page, tapping the viewer's pager image starts VideoPlay_Act. The player's
        // current data source must be the tapped file's path.
        viewer.findViewById(R.id.image_gallery_pager2).performClick();
        Intent play = shadowOf(viewer).getNextStartedActivity();
        VideoPlay_Act player = Robolectric.buildActivity(VideoPlay_Act.class, play).setup().get();
        JZVideoPlayerStandard view = (JZVideoPlayerStandard) player.findViewById(R.id.videoplayer);
        assertEquals(video.getAbsolutePath(), JZUtils.getCurrentFromDataSource(view.dataSourceObjects, view.currentUrlMapIndex));
    }
}
