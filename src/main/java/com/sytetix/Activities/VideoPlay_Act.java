/*
 * Plays one video file whose path arrives in the "path" extra, using JZVideoPlayerStandard, with
 * Glide drawing a thumbnail from the same path. onPause releases all players, and onResume sets
 * the player up again. Back first goes to the player, so a fullscreen video is left before the
 * activity closes.
 */
package com.sytetix.Activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import cn.jzvd.JZVideoPlayerStandard;
import cn.jzvd.JZVideoPlayer;

import com.bumptech.glide.Glide;
import com.sytetix.R;

public class VideoPlay_Act extends AppCompatActivity {
    String videoPath;
    Bundle extras;
    JZVideoPlayerStandard player;
    public void onBackPressed() {
        // The player consumes the back press when leaving fullscreen
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_video_play);
        extras = getIntent().getExtras();
        // Only stores the path; the player is set up from it in onResume.
        videoPath = extras.getString("path");
        player = (JZVideoPlayerStandard) findViewById(R.id.videoplayer);
    }

    protected void onPause() {
        super.onPause();
        // Releases every JZVideoPlayer in the process, not just this one, so playback stops when
        // the screen is paused.
        JZVideoPlayer.releaseAllVideos();
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    /**
     * Player setup happens here rather than in onCreate, so it is redone after every onPause,
     * which sets the same static fields of JZVideoPlayer.
     */
    protected void onResume() {
        super.onResume();
        getSupportActionBar().hide();
        Glide.with(getApplicationContext()).load(videoPath).into(player.thumbImageView);
        // Starts in the normal, non-fullscreen window state and passes no extra setup arguments.
        player.setUp(videoPath, JZVideoPlayer.SCREEN_WINDOW_NORMAL, new Object[0]);
        // These are static fields, so they affect every JZVideoPlayer in the process until onPause
        // changes the fullscreen orientation again.
        JZVideoPlayer.ACTION_BAR_EXIST = false;
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }
}
