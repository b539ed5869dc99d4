package com.jalsalix.Activity;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.jalsalix.R;

/**
 * Plays the "Url" extra from the "time" extra (milliseconds as text; empty or missing is 0).
 */
public class VideoPlayActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);

        String url = getIntent().getStringExtra("Url");
        int time = 0;
        try {
            // A missing extra (parseInt(null)), non-digit text or a value outside int range all
            // throw here and leave time at 0.
            time = Integer.parseInt(getIntent().getStringExtra("time"));
        } catch (NumberFormatException e) {
            // missing or empty: start from the beginning
        }

        VideoView videoView = findViewById(R.id.videoPlayView);
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        // Uri.parse throws on null, so a missing "Url" becomes an empty URI.
        videoView.setVideoURI(Uri.parse(url == null ? "" : url));
        // The position is in milliseconds and is applied before start().
        videoView.seekTo(time);
        videoView.start();
    }
}
