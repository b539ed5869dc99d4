/*
 * Opens MainActivity's genre tabs and checks what GenreFragment lists and which details screen a
 * row starts for movie, series and music items. It also checks the "NO RECORD" text for empty or
 * unreadable replies, and that destroying MainActivity ends the Volley request threads. The tab
 * helper waits for the pager to hold more than one page, selects the page with the given title and
 * returns the view of the GenreFragment whose GenreType argument has that name. The tap helper
 * binds a row, clicks it and returns the intent it started.
 */
package com.jalsalix.Fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jalsalix.Activity.MainActivity;
import com.jalsalix.Activity.MovieDetailsActivity;
import com.jalsalix.Activity.MusicDetailsActivity;
import com.jalsalix.Activity.SeriesDetailsActivity;
import com.jalsalix.AppTest;
import com.jalsalix.Model.GenreType;
import com.jalsalix.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import backendstub.BackendStub;

public class GenreFragmentTest extends AppTest {

    /** The view of MainActivity's tab with that title, once selected. */
    private static View tab(String title) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.mainViewPager);
        // Waits until the pager has more than one page, so tabs beyond the first exist before
        // titles are searched.
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 1);
        int position = 0;
        while (!title.contentEquals(pager.getAdapter().getPageTitle(position))) position++;
        pager.setCurrentItem(position);
        // The fragment manager holds fragments of several pages, so the wanted one is picked by
        // the genre name in its arguments.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof GenreFragment && title.equals(
                    ((GenreType) fragment.getArguments().getSerializable(GenreFragment.EXTRA_OBJECT)).getGenreName())) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no tab " + title);
    }

    private static Intent tap(RecyclerView recyclerView, int position) {
        holder(recyclerView, position).itemView.performClick();
        return nextStarted();
    }

    @Test
    public void genreTabListsItsItemsAndARowOpensTheDetailsItsTypeNames() {
        RecyclerView recyclerView = tab("Comedy").findViewById(R.id.recyclerViewGenre);
        waitUntil(() -> recyclerView.getAdapter() != null);
        // BackendStub's filtergenre reply lists the genre's movies, then its series, then its
        // music, each in data-file order. So row 2 is the first series and row 3 the first music
        // item.
        assertEquals(Arrays.asList("Paper Lanterns", "Laugh Track", "Orbit Street", "Summer Rain", "Night Drive"), titles(recyclerView));
        Intent movie = tap(recyclerView, 0);
        assertEquals(MovieDetailsActivity.class.getName(), movie.getComponent().getClassName());
        assertEquals("103", movie.getStringExtra("MovieId"));
        Intent series = tap(recyclerView, 2);
        assertEquals(SeriesDetailsActivity.class.getName(), series.getComponent().getClassName());
        assertEquals("202", series.getStringExtra("Seriesid"));
        Intent music = tap(recyclerView, 3);
        assertEquals(MusicDetailsActivity.class.getName(), music.getComponent().getClassName());
        assertEquals("301", music.getStringExtra("Musicid"));
    }

    @Test
    public void comingSoonItemOpensMusicDetailsAsComingSoon() {
        // The comingsoon reply sets coming_soon "1" on every item, which the row passes on as the
        // comingSoon extra.
        RecyclerView recyclerView = tab("Coming Soon").findViewById(R.id.recyclerViewGenre);
        waitUntil(() -> recyclerView.getAdapter() != null);
        Intent intent = tap(recyclerView, 0);
        assertEquals(MusicDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("comingSoon"));
        assertEquals("401", intent.getStringExtra("Musicid"));
    }

    @Test
    public void noRecordOnA404OrABadReply() throws Exception {
        // The new Horror genre has no items, so filtergenre answers "404". In the Movies tab's
        // reply, the first movie lacks its Duration field, which the tab must treat as a bad
        // reply; both tabs must show the error text.
        BackendStub.data().getJSONArray("genres").put(new JSONObject().put("genre_id", "4").put("genre_name", "Horror"));
        BackendStub.data().getJSONArray("movies").getJSONObject(0).remove("Duration");
        for (String title : new String[]{"Horror", "Movies"}) {
            View view = tab(title);
            waitUntil(() -> view.findViewById(R.id.tvError).getVisibility() == View.VISIBLE);
            assertEquals("NO RECORD", text(view, R.id.tvError));
        }
    }

    /**
     * Counts live threads whose class lies in the com.android.volley package, such as the
     * dispatcher threads of request queues.
     */
    private static int volleyThreads() {
        int count = 0;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.isAlive() && thread.getClass().getName().startsWith("com.android.volley.")) count++;
        }
        return count;
    }

    @Test
    public void closingTheMainScreenStopsTheRequestThreadsOfItsTabs() {
        // The count taken before building is the baseline, so threads left by earlier tests in the
        // JVM do not affect the check.
        int before = volleyThreads();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ViewPager pager = controller.get().findViewById(R.id.mainViewPager);
        // Waiting for more than one fragment makes sure genre tab fragments, not only the first
        // page, exist before the screen is destroyed.
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 1
                && controller.get().getSupportFragmentManager().getFragments().size() > 1);
        controller.pause().stop().destroy();
        // Destroying the activity must bring the count back to the baseline within waitUntil's 20
        // seconds.
        waitUntil(() -> volleyThreads() == before);
    }
}
