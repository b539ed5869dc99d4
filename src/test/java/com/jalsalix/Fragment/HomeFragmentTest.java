/*
 * Runs MainActivity's home page against BackendStub and checks each row. The slider, award
 * winning, today's, coming soon and popular lists must fill from their replies, and a row must
 * hide when its reply is empty. When the backend is offline, rows are rebuilt from replies saved
 * in shared preferences. It also checks the See All labels, the recently viewed row's progress and
 * resume time, slider taps and the slider's auto scroll timing. home builds the activity and waits
 * for its scroll view; shown checks that every given row is visible.
 */
package com.jalsalix.Fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.jalsalix.Activity.MainActivity;
import com.jalsalix.Activity.MovieDetailsActivity;
import com.jalsalix.Activity.SeriesDetailsActivity;
import com.jalsalix.Activity.VideoPlayActivity;
import com.jalsalix.Activity.ViewAllAwardWinningMovies;
import com.jalsalix.Activity.ViewAllComingSoonActivity;
import com.jalsalix.Activity.ViewAllPopularMoviesActivity;
import com.jalsalix.Activity.ViewAllPopularSeriesActivity;
import com.jalsalix.Activity.ViewAllTodaysMoviesActivity;
import com.jalsalix.Activity.ViewAllTodaysSeriesActivity;
import com.jalsalix.AppTest;
import com.jalsalix.AutoScrollViewPager.AutoScrollViewPager;
import com.jalsalix.R;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.Arrays;
import java.util.Date;

import backendstub.BackendStub;

public class HomeFragmentTest extends AppTest {

    private MainActivity home() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waiting for nestedScrollView ensures the home page's views exist before rows are looked
        // up by id.
        waitUntil(() -> activity.findViewById(R.id.nestedScrollView) != null);
        return activity;
    }

    private static boolean shown(MainActivity activity, int... ids) {
        for (int id : ids) {
            // Any one hidden row makes the whole check false, so waitUntil keeps pumping until all
            // the rows are shown.
            if (activity.findViewById(id).getVisibility() != View.VISIBLE) return false;
        }
        return true;
    }

    private static RecyclerView list(MainActivity activity, int id) {
        return activity.findViewById(id);
    }

    @Test
    public void rowsAreFilledFromTheReplies() throws Exception {
        String today = DateFormat.format("yyyy-MM-dd", new Date()).toString();
        // todaymovies and todayseries match the date field exactly, so the second movie and the
        // first series get today's date. @Before reloads the data afterwards.
        BackendStub.data().getJSONArray("movies").getJSONObject(1).put("date", today);
        BackendStub.data().getJSONArray("series").getJSONObject(0).put("date", today);
        MainActivity activity = home();
        waitUntil(() -> shown(activity, R.id.rlPager, R.id.rlAwardWinningMovies, R.id.rlTodaysMovie, R.id.rlComingSoon,
                R.id.rlTodaysSeries, R.id.rlPopularMovies, R.id.rlPopularSeries));
        // BackendStub's banners reply skips topbanner entries whose movie or series is not found,
        // so the page count follows the data file's matching banners.
        assertEquals(2, ((AutoScrollViewPager) activity.findViewById(R.id.autoScrollViewPager)).getAdapter().getCount());
        assertEquals(Arrays.asList("Iron Harbor", "Paper Lanterns"), titles(list(activity, R.id.recyclerViewAwardWinningMovies)));
        assertEquals(Arrays.asList("The Last Orchard"), titles(list(activity, R.id.recyclerViewTodaysMovie)));
        assertEquals(Arrays.asList("Harbor Lights"), titles(list(activity, R.id.recyclerViewTodaysSeries)));
        assertEquals(Arrays.asList("Steel Horizon", "Quiet Valley"), titles(list(activity, R.id.recyclerViewComingSoon)));
        // Both popular rows come from mostViewed, sorted by view count, highest first.
        assertEquals(Arrays.asList("The Last Orchard", "Laugh Track", "Iron Harbor", "Paper Lanterns"),
                titles(list(activity, R.id.recyclerViewPopularMovies)));
        assertEquals(Arrays.asList("Orbit Street", "Harbor Lights"), titles(list(activity, R.id.recyclerViewPopularSeries)));
    }

    @Test
    public void aRowIsHiddenWhenItsReplyFails() throws Exception {
        // An empty soon list makes both todayscomingsoon and comingsoon answer "404".
        BackendStub.data().put("soon", new JSONArray());
        MainActivity activity = home();
        // A non-empty coming_soon preference is taken as the sign that the reply was handled
        // before the row's visibility is read.
        waitUntil(() -> shown(activity, R.id.rlAwardWinningMovies) && !prefs().getString("coming_soon", "").isEmpty());
        assertEquals(View.GONE, activity.findViewById(R.id.rlComingSoon).getVisibility());
    }

    @Test
    public void rowsComeFromTheSavedRepliesWhenTheBackendDoesNotAnswer() {
        MainActivity first = home();
        // The first screen must both show the rows and have saved the popular_movie reply. Only
        // then is the backend taken offline, so the second screen has saved replies to fall back
        // on.
        waitUntil(() -> shown(first, R.id.rlPager, R.id.rlAwardWinningMovies, R.id.rlPopularMovies)
                && !prefs().getString("popular_movie", "").isEmpty());
        BackendStub.setOffline(true);
        MainActivity activity = home();
        // No reply will come, so settle gives the failing requests time to finish before the rows
        // are read.
        settle();
        assertEquals(2, ((AutoScrollViewPager) activity.findViewById(R.id.autoScrollViewPager)).getAdapter().getCount());
        assertEquals(Arrays.asList("Iron Harbor", "Paper Lanterns"), titles(list(activity, R.id.recyclerViewAwardWinningMovies)));
        // Only the count is checked here: four, as in the online reply.
        assertEquals(4, list(activity, R.id.recyclerViewPopularMovies).getAdapter().getItemCount());
    }

    @Test
    public void seeAllLabelsOpenTheirScreens() {
        MainActivity activity = home();
        int[] labels = {R.id.tvSeeAllAwardWinningMovies, R.id.tvSeeAllTodaysMovie, R.id.tvSeeAllComingSoon,
                R.id.tvSeeAllTodaysSeries, R.id.tvSeeAllPopularMovies, R.id.tvSeeAllPopularSeries};
        // The two arrays run in parallel, so label i must start screen i. nextStarted is read
        // after each click so each intent is checked alone.
        Class<?>[] screens = {ViewAllAwardWinningMovies.class, ViewAllTodaysMoviesActivity.class, ViewAllComingSoonActivity.class,
                ViewAllTodaysSeriesActivity.class, ViewAllPopularMoviesActivity.class, ViewAllPopularSeriesActivity.class};
        for (int i = 0; i < labels.length; i++) {
            activity.findViewById(labels[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void recentlyViewedShowsProgressAndResumesAtTheSavedTime() {
        // BackendStub's HistoryDetails reply keeps only history entries whose user_id equals the
        // one sent, here "1".
        prefs().edit().putString("user_id", "1").commit();
        MainActivity activity = home();
        waitUntil(() -> shown(activity, R.id.rlRecentlyViewed));
        RecyclerView recyclerView = list(activity, R.id.recyclerViewRecentlyViewed);
        // Expected values per row: the progress bar value, and the time extra that
        // VideoPlayActivity receives to resume from.
        String[] progress = {"11", "66"};
        String[] times = {"754000", "3600000"};
        for (int i = 0; i < 2; i++) {
            View row = holder(recyclerView, i).itemView;
            assertEquals(progress[i], String.valueOf(((ProgressBar) row.findViewById(R.id.progressBar)).getProgress()));
            row.performClick();
            Intent intent = nextStarted();
            assertEquals(VideoPlayActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(times[i], intent.getStringExtra("time"));
        }
        // The recently viewed title carries the item's kind in parentheses after the name.
        assertEquals("Iron Harbor(Movie)", text(holder(recyclerView, 0).itemView, R.id.tvTitle));
    }

    @Test
    public void sliderPageTapOpensMovieOrSeriesDetails() {
        MainActivity activity = home();
        ViewGroup pager = activity.findViewById(R.id.autoScrollViewPager);
        // Two children mean both slider pages are instantiated. Page 0 must open movie details and
        // page 1 series details.
        waitUntil(() -> pager.getChildCount() == 2);
        pager.getChildAt(0).findViewById(R.id.imageView).performClick();
        Intent movie = nextStarted();
        assertEquals(MovieDetailsActivity.class.getName(), movie.getComponent().getClassName());
        assertEquals("101", movie.getStringExtra("MovieId"));
        pager.getChildAt(1).findViewById(R.id.imageView).performClick();
        Intent series = nextStarted();
        assertEquals(SeriesDetailsActivity.class.getName(), series.getComponent().getClassName());
        assertEquals("202", series.getStringExtra("Seriesid"));
    }

    @Test
    public void sliderMovesOnAfterItsIntervalAndWraps() {
        MainActivity activity = home();
        AutoScrollViewPager pager = activity.findViewById(R.id.autoScrollViewPager);
        waitUntil(() -> pager.getAdapter() != null);
        // The pager starts on its last page with a 4000 ms interval.
        pager.setCurrentItem(1);
        pager.setInterval(4000);
        pager.startAutoScroll();
        // idleFor advances Robolectric's clock exactly: at 3900 ms nothing has moved, and at 4000
        // ms the pager wraps to page 0. Four seconds later it moves on to page 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertEquals(1, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(0, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(1, pager.getCurrentItem());
    }
}
