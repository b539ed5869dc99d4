/*
 * Drives each ViewAll screen in Robolectric against BackendStub's data. It checks the list each
 * screen shows, the details screen a tapped row starts and the extras that intent carries, and the
 * "No Record" state for empty or unanswered replies. Each test builds its activity with setup()
 * and waits for the RecyclerView's adapter. It reads row titles by binding fresh holders and reads
 * started activities with nextStarted. Tests that edit data or go offline rely on AppTest's
 * @Before, which reloads the data file and turns offline off, so an edit lasts one test only.
 */
package com.jalsalix.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.format.DateFormat;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalsalix.AppTest;
import com.jalsalix.R;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Date;

import backendstub.BackendStub;

public class ViewAllActivitiesTest extends AppTest {

    /**
     * Idles the main looper until the list has an adapter, so titles and holder see loaded items
     * rather than an empty list. If no adapter appears, waitUntil fails the test after about 20
     * seconds.
     */
    private static RecyclerView loaded(RecyclerView list) {
        waitUntil(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void popularMoviesListMostViewedFirstAndOpenDetails() {
        ViewAllPopularMoviesActivity activity = Robolectric.buildActivity(ViewAllPopularMoviesActivity.class).setup().get();
        RecyclerView list = loaded(activity.findViewById(R.id.recyclerViewPopularMovies));
        // The expected order is by view count, highest first, because BackendStub's popularmovie
        // reply sorts movies with mostViewed. So row 0 is the most viewed movie, and its id 102 is
        // what the click below must carry.
        assertEquals(Arrays.asList("The Last Orchard", "Laugh Track", "Iron Harbor", "Paper Lanterns"), titles(list));
        holder(list, 0).itemView.performClick();
        Intent details = nextStarted();
        assertEquals(MovieDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The id travels as a string extra whose key differs per kind: "MovieId" here, "Seriesid"
        // for series and "Musicid" for music, with exactly those cases.
        assertEquals("102", details.getStringExtra("MovieId"));
    }

    @Test
    public void popularSeriesListMostViewedFirstAndOpenSeriesDetails() {
        ViewAllPopularSeriesActivity activity = Robolectric.buildActivity(ViewAllPopularSeriesActivity.class).setup().get();
        RecyclerView list = loaded(activity.findViewById(R.id.recyclerViewPopularSeries));
        assertEquals(Arrays.asList("Orbit Street", "Harbor Lights"), titles(list));
        holder(list, 0).itemView.performClick();
        Intent details = nextStarted();
        assertEquals(SeriesDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("202", details.getStringExtra("Seriesid"));
    }

    @Test
    public void comingSoonItemOpensMusicDetailsAsComingSoon() {
        ViewAllComingSoonActivity activity = Robolectric.buildActivity(ViewAllComingSoonActivity.class).setup().get();
        // The coming soon screen's list is looked up under the popular movies list id.
        RecyclerView list = loaded(activity.findViewById(R.id.recyclerViewPopularMovies));
        assertEquals(Arrays.asList("Steel Horizon", "Quiet Valley"), titles(list));
        holder(list, 0).itemView.performClick();
        Intent details = nextStarted();
        assertEquals(MusicDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("401", details.getStringExtra("Musicid"));
        // A coming soon item opens the music details screen marked by the extra comingSoon "1",
        // and its id 401 is a soon_id from the soon list.
        assertEquals("1", details.getStringExtra("comingSoon"));
    }

    @Test
    public void todaysMoviesSendTodaysDate() throws Exception {
        String today = String.valueOf(DateFormat.format("yyyy-MM-dd", new Date()));
        // BackendStub's todaymovies reply keeps only movies whose date equals the sent date
        // string. Giving the third movie today's yyyy-MM-dd date therefore makes it appear in the
        // list.
        BackendStub.data().getJSONArray("movies").getJSONObject(2).put("date", today);
        ViewAllTodaysMoviesActivity activity = Robolectric.buildActivity(ViewAllTodaysMoviesActivity.class).setup().get();
        RecyclerView list = loaded(activity.findViewById(R.id.recyclerViewTodaysSeries));
        assertEquals(Arrays.asList("Paper Lanterns"), titles(list));
    }

    @Test
    public void awardWinningListsAwardItemsWithBackAndSearch() {
        ViewAllAwardWinningMovies activity = Robolectric.buildActivity(ViewAllAwardWinningMovies.class).setup().get();
        RecyclerView list = loaded(activity.findViewById(R.id.recyclerViewPopularMovies));
        assertEquals(Arrays.asList("Iron Harbor", "Paper Lanterns"), titles(list));

        // The search icon must start SearchActivity, and the back icon must finish this screen.
        activity.findViewById(R.id.ivSearch).performClick();
        assertEquals(SearchActivity.class.getName(), nextStarted().getComponent().getClassName());
        activity.findViewById(R.id.ivBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void awardWinningShowsNoRecordWhenBackendHasNone() throws Exception {
        // An empty movies array makes awardwiningmovie answer status "404" with a message. The
        // screen must show that as the error text and hide the list.
        BackendStub.data().put("movies", new JSONArray());
        ViewAllAwardWinningMovies activity = Robolectric.buildActivity(ViewAllAwardWinningMovies.class).setup().get();
        waitUntil(() -> activity.findViewById(R.id.tvError).getVisibility() == View.VISIBLE);
        assertEquals("No Record", text(activity, R.id.tvError));
        assertEquals(View.GONE, activity.findViewById(R.id.recyclerViewPopularMovies).getVisibility());
    }

    @Test
    public void relatedAndTodaysMoviesShowNoRecordWhenTheBackendDoesNotAnswer() {
        // With offline on, BackendStub closes each connection without replying, so both screens
        // face a network error rather than any JSON reply.
        BackendStub.setOffline(true);
        ViewAllRelatedMoviesActivity related = Robolectric.buildActivity(ViewAllRelatedMoviesActivity.class,
                new Intent().putExtra("genreId", "1")).setup().get();
        ViewAllTodaysMoviesActivity todays = Robolectric.buildActivity(ViewAllTodaysMoviesActivity.class).setup().get();
        waitUntil(() -> related.findViewById(R.id.tvError).getVisibility() == View.VISIBLE
                && todays.findViewById(R.id.tvError).getVisibility() == View.VISIBLE);
        assertEquals("No Record", text(related, R.id.tvError));
        assertEquals("No Record", text(todays, R.id.tvError));
    }

    @Test
    public void leavingTodaysSeriesWhileItLoadsClosesTheSpinnerAndDropsTheReply() throws Exception {
        String today = String.valueOf(DateFormat.format("yyyy-MM-dd", new Date()));
        BackendStub.data().getJSONArray("series").getJSONObject(0).put("date", today);
        ActivityController<ViewAllTodaysSeriesActivity> controller;
        // BackendStub's answer method is static and synchronized on the class, so while this block
        // holds that lock the server thread blocks before building the reply.
        synchronized (BackendStub.class) { // the stand-in answers only once the screen is gone
            controller = Robolectric.buildActivity(ViewAllTodaysSeriesActivity.class).setup();
            controller.pause().stop().destroy();
        }
        RecyclerView list = controller.get().findViewById(R.id.recyclerViewTodaysSeries);
        // The loading spinner's dialog must already be closed once destroy has returned.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // settle lets the held-back reply arrive; the destroyed screen must ignore it, so no
        // adapter is ever attached.
        settle();
        assertNull(list.getAdapter());
    }
}
