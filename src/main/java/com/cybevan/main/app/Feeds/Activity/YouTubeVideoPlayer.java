/*
 * Hosts one YouTubeFragment for the video id in the "youtube_id" extra, with a back icon that
 * closes the screen.
 */
package com.cybevan.main.app.Feeds.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.cybevan.main.app.Feeds.Fragment.YouTubeFragment;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.Helper;

/**
 * Full screen player for the YouTube video in the "youtube_id" extra.
 */
public class YouTubeVideoPlayer extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_video_player);
        Helper.enableScreenShot(this);
        findViewById(R.id.youtubePlayerBackIV).setOnClickListener(v -> finish());
        // On recreation, the fragment manager restores the existing player itself, so adding it
        // again would stack a second player over it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.youtubePlayerContainer, YouTubeFragment.newInstance(getIntent().getStringExtra("youtube_id")))
                    .commit();
        }
    }
}
