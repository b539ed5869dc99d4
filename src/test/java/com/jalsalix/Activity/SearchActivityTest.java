/*
 * Reaches SearchActivity the way the app does, by tapping the search icon on a view-all screen and
 * starting the intent that produces. The tests check that results list movies and series with
 * their type, that each row opens the matching details screen, that a no-match search clears the
 * list and shows "No Record", and that blank text sends no request.
 */
package com.jalsalix.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.jalsalix.AppTest;
import com.jalsalix.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

public class SearchActivityTest extends AppTest {

    /** Search as the view-all screens open it: from their search icon. */
    private static SearchActivity openSearch() {
        ViewAllAwardWinningMovies viewAll = Robolectric.buildActivity(ViewAllAwardWinningMovies.class).setup().get();
        viewAll.findViewById(R.id.ivSearch).performClick();
        // The intent caught from the icon tap is the one used to build the search screen, so it
        // carries whatever extras the view-all screen sets.
        return Robolectric.buildActivity(SearchActivity.class, nextStarted()).setup().get();
    }

    private static void search(SearchActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.searchEditText)).setText(text);
        activity.findViewById(R.id.searchButton).performClick();
    }

    @Test
    public void textIsSentAndMatchesOpenTheirDetails() {
        SearchActivity activity = openSearch();
        RecyclerView list = activity.findViewById(R.id.searchRecyclerView);
        // The lower-case query is expected to match titles written with capitals.
        search(activity, "harbor");
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(Arrays.asList("Iron Harbor", "Harbor Lights"), titles(list));
        assertEquals("Movie", text(holder(list, 0).itemView, R.id.tvType));
        assertEquals("Series", text(holder(list, 1).itemView, R.id.tvType));

        holder(list, 0).itemView.performClick();
        Intent movie = nextStarted();
        assertEquals(MovieDetailsActivity.class.getName(), movie.getComponent().getClassName());
        // Movies and series use differently spelled extra keys: "MovieId" for movies and
        // "Seriesid" for series.
        assertEquals("101", movie.getStringExtra("MovieId"));
        holder(list, 1).itemView.performClick();
        Intent series = nextStarted();
        assertEquals(SeriesDetailsActivity.class.getName(), series.getComponent().getClassName());
        assertEquals("201", series.getStringExtra("Seriesid"));

        search(activity, "no such title");
        // A search with no matches drops the adapter back to null instead of leaving the earlier
        // results.
        waitUntil(() -> list.getAdapter() == null);
        assertEquals("No Record", text(activity, R.id.searchTvError));
    }

    @Test
    public void blankTextSendsNothing() {
        SearchActivity activity = openSearch();
        // Clearing the dialog record first means any progress dialog from a request would show up
        // in the null check.
        ShadowDialog.reset();
        search(activity, "   ");
        // The text is only spaces, so it counts as blank; the test lets pending work run before
        // checking that nothing happened.
        settle();
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(((RecyclerView) activity.findViewById(R.id.searchRecyclerView)).getAdapter());
        assertEquals(View.GONE, activity.findViewById(R.id.searchTvError).getVisibility());
    }
}
