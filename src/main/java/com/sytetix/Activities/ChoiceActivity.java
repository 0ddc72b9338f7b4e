/*
 * Decides on each launch between the one-time intro and the page chooser. The first-launch flag in
 * FirstLaunchPrefs is cleared before the intro starts, so every later launch falls through to the
 * chooser. Each chooser button starts MainActivity and carries its page index.
 */
package com.sytetix.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.sytetix.R;

/**
 * Launcher. The first launch shows the how-to slides; later launches offer the four pages, each
 * opening MainActivity with its page index in "fmPos".
 */
public class ChoiceActivity extends AppCompatActivity {

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        FirstLaunchPrefs firstLaunchPrefs = new FirstLaunchPrefs(this);
        if (firstLaunchPrefs.isFirstTimeLaunch()) {
            // The flag is cleared before the intro starts, so the chooser shows next time even if
            // the intro is left before its last slide.
            firstLaunchPrefs.setFirstTimeLaunch(false);
            startActivity(new Intent(this, View_Pager.class));
            // Finishing keeps this screen out of the back stack, so Back from the intro does not
            // come back here.
            finish();
            return;
        }
        getSupportActionBar().hide();
        setContentView(R.layout.activity_choice);
        // The order of these ids fixes the index each button sends: chat 0, image 1, video 2,
        // status 3.
        int[] buttons = {R.id.choice_chat, R.id.choice_image, R.id.choice_video, R.id.choice_status};
        for (int i = 0; i < buttons.length; i++) {
            // The anonymous listener can only capture a final or effectively final local, so the
            // loop counter is copied first.
            final int position = i;
            findViewById(buttons[i]).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(ChoiceActivity.this, MainActivity.class);
                    intent.putExtra("fmPos", position);
                    startActivity(intent);
                }
            });
        }
    }
}
