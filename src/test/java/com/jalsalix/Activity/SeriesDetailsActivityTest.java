/*
 * Opens SeriesDetailsActivity for series 201 and waits until both season tab fragments have views.
 * The tests check one tab per season with its episodes, and that an episode tap does nothing until
 * the user subscribes, then counts a view and plays. They also check that Watch Now opens the
 * subscription screen or counts a view and plays the trailer.
 */
package com.jalsalix.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.jalsalix.AppTest;
import com.jalsalix.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import backendstub.BackendStub;

public class SeriesDetailsActivityTest extends AppTest {

    private static SeriesDetailsActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeriesDetailsActivity.class).putExtra("Seriesid", "201");
        SeriesDetailsActivity activity = Robolectric.buildActivity(SeriesDetailsActivity.class, intent).setup().get();
        // Waiting for position 1 means both season fragments have been built before any test reads
        // them.
        waitUntil(() -> season(activity, 1) != null);
        return activity;
    }

    /** The episode list of the season tab at position, once its TabDetailsFragment has a view. */
    private static RecyclerView season(SeriesDetailsActivity activity, int position) {
        // FragmentPagerAdapter tags its fragments as "android:switcher:<pager id>:<position>", so
        // the season fragment can be looked up by position.
        Fragment tab = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position);
        return tab == null || tab.getView() == null ? null : tab.getView().findViewById(R.id.tabDetailsRecyclerView);
    }

    private static JSONObject series201() {
        return BackendStub.data().optJSONArray("series").optJSONObject(0);
    }

    /**
     * Playback starts only after the view-count request returns, so this waits until an intent is
     * started; the one-element array lets the lambda hand that intent back.
     */
    private static Intent started() {
        Intent[] intent = new Intent[1];
        waitUntil(() -> (intent[0] = nextStarted()) != null);
        return intent[0];
    }

    @Test
    public void showsTheSeriesWithOneTabPerSeasonListingItsEpisodes() {
        SeriesDetailsActivity activity = open();
        assertEquals("Harbor Lights", text(activity, R.id.tvSeriesTitle));
        assertEquals("[Drama]", text(activity, R.id.tvSeriesType));
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Season 1", String.valueOf(tabs.getTabAt(0).getText()));
        assertEquals("Season 2", String.valueOf(tabs.getTabAt(1).getText()));
        assertEquals(Arrays.asList("S1 E1", "S1 E2"), titles(season(activity, 0)));
        assertEquals(Arrays.asList("S2 E1", "S2 E2"), titles(season(activity, 1)));
    }

    @Test
    public void episodeTapPlaysOnlyWhenSubscribedAfterCountingItsView() {
        SeriesDetailsActivity activity = open();
        View episode = holder(season(activity, 1), 0).itemView;
        // This follows the stub's nesting: series 201, then its "series" array at index 1 (Season
        // 2), then "episode" index 0, the same episode as the tapped row.
        JSONObject counted = series201().optJSONArray("series").optJSONObject(1).optJSONArray("episode").optJSONObject(0);
        episode.performClick();
        settle();
        assertNull(nextStarted());
        // Unsubscribed, the tap starts nothing and the count stays at 30, so the view is only
        // counted on the path that plays.
        assertEquals("30", counted.optString("view"));
        subscribe();
        episode.performClick();
        Intent play = started();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("https://www.streamhub.example/videos/episode-20121.mp4", play.getStringExtra("Url"));
        // Episodes play as type "3", and their id is the episode's own id, not the series id.
        assertEquals("3", play.getStringExtra("type"));
        assertEquals("20121", play.getStringExtra("Id"));
        assertEquals("31", counted.optString("view"));
    }

    @Test
    public void watchNowOpensSubscriptionOrCountsThenPlaysTheTrailer() {
        SeriesDetailsActivity activity = open();
        activity.findViewById(R.id.tvWatchNow).performClick();
        assertEquals(SubscriptionActivity.class.getName(), nextStarted().getComponent().getClassName());
        subscribe();
        activity.findViewById(R.id.tvWatchNow).performClick();
        Intent play = started();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("https://www.streamhub.example/videos/series-201-trailer.mp4", play.getStringExtra("Url"));
        assertEquals("2", play.getStringExtra("type"));
        // The series count in the fixture goes up by one when the trailer plays, which here gives
        // 76.
        assertEquals("76", series201().optString("view"));
    }
}
