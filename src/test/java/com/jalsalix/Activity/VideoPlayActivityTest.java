/*
 * Starts VideoPlayActivity with the id, URL, type and saved time extras, then checks through
 * Robolectric's VideoView shadow that the URL is set, playback begins at the saved time and the
 * view has started.
 */
package com.jalsalix.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.VideoView;

import com.jalsalix.AppTest;
import com.jalsalix.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

public class VideoPlayActivityTest extends AppTest {

    @Test
    public void playsTheUrlFromTheSavedTime() {
        String url = "https://www.streamhub.example/videos/movie-101-720p.mp4";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class)
                .putExtra("Id", "101").putExtra("Url", url).putExtra("type", "1").putExtra("time", "754000");
        VideoView video = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get().findViewById(R.id.videoPlayView);
        ShadowVideoView player = shadowOf(video);
        assertEquals(url, player.getVideoURIString());
        assertEquals(754000, video.getCurrentPosition());
        // START shows that playback was started after the seek, not only prepared.
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
    }
}
