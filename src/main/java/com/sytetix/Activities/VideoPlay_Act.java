package com.sytetix.Activities;

import android.os.Bundle;
import android.support.v7.app.e;

import cn.jzvd.JZVideoPlayerStandard;
import cn.jzvd.g;

import com.b.a.c_2;
import com.sytetix.R;

public class VideoPlay_Act extends e {
    String videoPath;
    Bundle extras;
    JZVideoPlayerStandard player;
    public void onBackPressed() {
        // The player consumes the back press when leaving fullscreen
        if (g.b()) {
            return;
        }
        super.onBackPressed();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        g().c();
        setContentView(R.layout.activity_video_play);
        extras = getIntent().getExtras();
        // Path from the "path" extra that TodayImageSingle puts in.
        videoPath = extras.getString("path");
        player = (JZVideoPlayerStandard) findViewById(R.id.videoplayer);
    }

    protected void onPause() {
        super.onPause();
        g.a();
        g.c_3 = 4;
        g.d_3 = 1;
    }

    /**
     * Player setup happens here rather than in onCreate, so it is redone after every onPause,
     * which sets the same static fields of g.
     */
    protected void onResume() {
        super.onResume();
        g().c();
        c_2.b(getApplicationContext()).a(videoPath).a(player.ab);
        player.a(videoPath, 0, new Object[0]);
        g.a = false;
        g.c_3 = 0;
        g.d_3 = 1;
    }
}
