/*
 * Builds the share, rate and more-apps intents and starts them on the given activity. No state is
 * kept between calls, and each call needs a live Activity to start from.
 */
package com.sytetix.Utilities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Drawer actions that point at this package's store page.
 */
public class AppActions {

    public static void shareApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The store page id comes from getPackageName at run time, so the shared text follows
        // whatever package id the build uses.
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, "Share App"));
    }

    public static void rateApp(Activity activity) {
        // Uses the market scheme with the same package id as the share text; MainActivityTest
        // checks the full data string.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
    }

    public static void moreApps(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Sytetix")));
    }
}
