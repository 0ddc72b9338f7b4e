/*
 * Drives MainActivity under Robolectric. The drawer's alert switch mirrors and writes the "onoff"
 * flag in the "nolastseen" preferences. Drawer items move the pager or fire AppActions and the
 * intro. Back closes an open drawer before it finishes the activity. Startup asks for notification
 * access and then for a storage permission. Each test builds a fresh activity through open(), and
 * the permission test depends on the exact order of the grant and denial results it feeds back.
 */
package com.sytetix.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.SwitchCompat;
import android.view.Gravity;
import android.view.Menu;

import com.sytetix.R;
import com.sytetix.Utilities.Preferencemaster;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity open() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void alertSwitchStartsFromSavedValueAndSavesChange() {
        // Stored before the activity is created, because the test checks the value the switch
        // starts from.
        Preferencemaster.setEnabled(false);
        MainActivity activity = open();
        NavigationView nav = (NavigationView) activity.findViewById(R.id.nav_view);
        SwitchCompat alerts = (SwitchCompat) nav.getMenu().findItem(R.id.switch_item).getActionView();
        assertFalse(alerts.isChecked());

        // One click flips false to true. The test then reads the raw preference rather than
        // Preferencemaster, so the file name "nolastseen" and the key "onoff" are pinned here.
        alerts.performClick();
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("nolastseen", Context.MODE_PRIVATE)
                .getBoolean("onoff", false));
    }

    @Test
    public void drawerItemsMovePagerAndFireActions() {
        MainActivity activity = open();
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        ShadowActivity shadow = shadowOf(activity);
        int[] pages = {R.id.nav_chat, R.id.nav_image, R.id.nav_video, R.id.nav_status};
        // Walking pages 3 down to 0 makes every action move the pager away from the page it was
        // on, including the last move to 0. A walk that started at 0 would not prove that move.
        for (int page = 3; page >= 0; page--) {
            menu.performIdentifierAction(pages[page], 0);
            assertEquals(page, pager.getCurrentItem());
        }

        menu.performIdentifierAction(R.id.nav_share, 0);
        // The share goes through a chooser, so the real ACTION_SEND intent is the EXTRA_INTENT of
        // the started one.
        Intent share = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.sytetix"));
        menu.performIdentifierAction(R.id.nav_rate, 0);
        assertEquals("market://details?id=com.sytetix", shadow.getNextStartedActivity().getDataString());
        menu.performIdentifierAction(R.id.nav_more, 0);
        assertTrue(shadow.getNextStartedActivity().getDataString().startsWith("market://search"));
        menu.performIdentifierAction(R.id.nav_howtouse, 0);
        assertEquals(View_Pager.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // The how-to item also finishes MainActivity after starting the intro.
        assertTrue(activity.isFinishing());
    }

    /** Lets the drawer's slide run to its end, as the frames of a device would. */
    private static void settle(DrawerLayout drawer) {
        // Robolectric does not animate the drawer by itself. The first idle runs a second of
        // posted work, computeScroll moves the drawer on toward its target, and the last idle runs
        // whatever that posts.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        drawer.computeScroll();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void backClosesOpenDrawerFirst() {
        MainActivity activity = open();
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        // isDrawerOpen stays false while the drawer is still sliding, so each check waits on
        // settle.
        activity.findViewById(R.id.show).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));

        activity.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertFalse(activity.isFinishing());
        // With the drawer already closed, this Back falls through to the default and finishes the
        // activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void asksForNotificationAccessAndAgainForDeniedStorageUntilRefusedForGood() {
        MainActivity activity = open();
        // Starts made during setup are cleared, so the next started activity is the one sent by
        // the dialog's positive button.
        shadowOf(activity).clearNextStartedActivities();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
                shadowOf(activity).getNextStartedActivity().getAction());

        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // The storage request uses request code 1, and onRequestPermissionsResult is called with
        // that same code.
        assertEquals(1, asked.requestCode);
        // A grant (0) asks nothing again, so the last request stays the same object. A denial (-1)
        // without the rationale flag, which is how a permanent refusal looks, also leaves it. Only
        // a denial while shouldShowRequestPermissionRationale is true starts a new request.
        activity.onRequestPermissionsResult(1, asked.requestedPermissions, new int[]{0});
        assertSame(asked, shadowOf(activity).getLastRequestedPermission());
        activity.onRequestPermissionsResult(1, asked.requestedPermissions, new int[]{-1});
        assertSame(asked, shadowOf(activity).getLastRequestedPermission());
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(asked.requestedPermissions[0], true);
        activity.onRequestPermissionsResult(1, asked.requestedPermissions, new int[]{-1});
        assertNotSame(asked, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void openedWithoutExtrasShowsChatPage() {
        // An instance opened on page 3 comes first, and an instance built without extras must
        // still start on page 0, so the page index does not carry over between instances.
        Intent toStatus = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("fmPos", 3);
        Robolectric.buildActivity(MainActivity.class, toStatus).setup();
        MainActivity fromAlert = open();
        assertEquals(0, ((ViewPager) fromAlert.findViewById(R.id.viewpager)).getCurrentItem());
    }
}
