/*
 * Opens MusicDetailsActivity with a "Musicid" extra and an optional "comingSoon" flag, then checks
 * what is shown. The tests cover a normal item with its related music and See All intent, a load
 * with the flag missing, and a coming-soon item read from its own data. They also check that Watch
 * Now opens the subscription screen until the user subscribes and then plays the music.
 */
package com.jalsalix.Activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.jalsalix.AppTest;
import com.jalsalix.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

public class MusicDetailsActivityTest extends AppTest {

    /**
     * comingSoon may be null, which leaves the extra unset; the second test relies on that.
     */
    private static MusicDetailsActivity open(String id, String comingSoon) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicDetailsActivity.class)
                .putExtra("comingSoon", comingSoon).putExtra("Musicid", id);
        return Robolectric.buildActivity(MusicDetailsActivity.class, intent).setup().get();
    }

    @Test
    public void musicShowsItsDetailsAndRelatedMusic() {
        MusicDetailsActivity activity = open("301", "0");
        RecyclerView related = activity.findViewById(R.id.relatedMusicRecyclerView);
        waitUntil(() -> related.getAdapter() != null);
        assertEquals("Summer Rain", text(activity, R.id.tvMusicTitle));
        assertEquals("4m 05s", text(activity, R.id.tvMusicDuration));
        // The genre list is shown with brackets, as on the movie screen.
        assertEquals("[Drama, Comedy]", text(activity, R.id.tvMusicGenreType));
        assertEquals("Ratings: 7.7", text(activity, R.id.tvRatings));
        assertEquals(Collections.singletonList("Night Drive"), titles(related));
        activity.findViewById(R.id.tvSeeAllRelatedMusic).performClick();
        Intent seeAll = nextStarted();
        // The music See All reuses the related-movies screen, passing this item's genre ids "2,
        // 3".
        assertEquals(ViewAllRelatedMoviesActivity.class.getName(), seeAll.getComponent().getClassName());
        assertEquals("2, 3", seeAll.getStringExtra("genreId"));
    }

    @Test
    public void withoutTheComingSoonExtraTheMusicLoads() {
        MusicDetailsActivity activity = open("301", null);
        waitUntil(() -> "Summer Rain".equals(text(activity, R.id.tvMusicTitle)));
    }

    @Test
    public void comingSoonShowsItsOwnDetails() {
        // With "1", id 401 is expected to resolve to the coming-soon entry, which has its own
        // title, duration, genre and description.
        MusicDetailsActivity activity = open("401", "1");
        waitUntil(() -> "Steel Horizon".equals(text(activity, R.id.tvMusicTitle)));
        assertEquals("2m 10s", text(activity, R.id.tvMusicDuration));
        assertEquals("[Action]", text(activity, R.id.tvMusicGenreType));
        assertEquals("A test pilot races a storm.", text(activity, R.id.tvShortDescription));
    }

    @Test
    public void watchOpensSubscriptionOrPlaysTheMusic() {
        MusicDetailsActivity activity = open("301", "0");
        waitUntil(() -> "Summer Rain".equals(text(activity, R.id.tvMusicTitle)));
        activity.findViewById(R.id.tvWatchNowOrSubscribe).performClick();
        assertEquals(SubscriptionActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The user subscribes while the same activity stays open, so the second tap only plays if
        // the subscription is checked at click time rather than at load.
        subscribe();
        activity.findViewById(R.id.tvWatchNowOrSubscribe).performClick();
        Intent play = nextStarted();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("https://www.streamhub.example/videos/music-301.mp4", play.getStringExtra("Url"));
        // Music plays as type "1", the same code a full movie uses.
        assertEquals("1", play.getStringExtra("type"));
        assertEquals("301", play.getStringExtra("Id"));
    }
}
