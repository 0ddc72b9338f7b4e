/*
 * Starts the app twice from its package's launch intent and prints, for each launch, the shown
 * screen's class name and its visible texts. When the first screen finishes after starting
 * another, that next screen is followed. Both launches run in one test, so the first-launch flag
 * cleared by the first run stays cleared. The second launch therefore shows the chooser rather
 * than the intro.
 */
package com.sytetix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as the launcher does, twice (first launch, then a later one), and prints the
 * texts of the visible views of the screen that each launch shows. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        for (int launch = 1; launch <= 2; launch++) {
            Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage("com.sytetix");
            Activity activity = show(intent);
            Intent next = shadowOf(activity).getNextStartedActivity();
            // Only a screen that finished and started another is followed, and only one step deep;
            // on the first launch this is how the intro is reached.
            if (activity.isFinishing() && next != null) {
                activity = show(next);
            }
            System.out.println("Launch " + launch + ": " + activity.getClass().getSimpleName());
            print(activity.getWindow().getDecorView());
        }
    }

    private static Activity show(Intent intent) throws ClassNotFoundException {
        // The class is loaded by name from the intent's component, so any launched activity can be
        // built; asSubclass throws if it is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static void print(View view) {
        // isShown also checks every ancestor, so a hidden parent prunes its whole subtree. Buttons
        // are TextViews too, so their labels are printed.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
