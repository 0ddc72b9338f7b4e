/*
 * Stores a single first-launch flag in a private preferences file and reads it back. Writes go
 * through commit, so the value is on disk by the time setFirstTimeLaunch returns.
 */
package com.sytetix.Activities;

import android.content.Context;
import android.content.SharedPreferences;

public class FirstLaunchPrefs {

    Context context;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    int mode = Context.MODE_PRIVATE;

    public FirstLaunchPrefs(Context context) {
        this.context = context;
        prefs = this.context.getSharedPreferences("WhasappStatusDownloader", mode);
        editor = prefs.edit();
    }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        editor.putBoolean("IsFirstTimeLaunch", isFirstTime);
        editor.commit();
    }

    public boolean isFirstTimeLaunch() {
        // Defaults to true when the key has never been written, so a fresh install counts as a
        // first launch.
        return prefs.getBoolean("IsFirstTimeLaunch", true);
    }

}
