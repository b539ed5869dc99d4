/*
 * Opens MovieDetailsActivity for fixture movies through an intent extra and waits until the
 * related-movies list has an adapter, which marks the reply as shown. The tests cover the text
 * fields, the Info and Reviews tabs and the See More toggle. They also cover the quality sheet and
 * the saved choice, the subscribe gate, trailer and full-movie playback with their type codes, the
 * view count, a fallback to the lowest quality with a URL, and the error toast for an unknown id.
 */
package com.jalsalix.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jalsalix.AppTest;
import com.jalsalix.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import backendstub.BackendStub;

public class MovieDetailsActivityTest extends AppTest {

    private static final String VIDEOS = "https://www.streamhub.example/videos/";

    /**
     * The movie id travels as the "MovieId" string extra; nothing else is put on the intent.
     */
    private static MovieDetailsActivity open(String movieId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovieDetailsActivity.class).putExtra("MovieId", movieId);
        return Robolectric.buildActivity(MovieDetailsActivity.class, intent).setup().get();
    }

    /**
     * The related list gets its adapter only after the details reply has been handled, so waiting
     * for it means the text fields are filled too.
     */
    private static MovieDetailsActivity loaded(String movieId) {
        MovieDetailsActivity activity = open(movieId);
        RecyclerView related = activity.findViewById(R.id.relatedMoviesRecyclerView);
        waitUntil(() -> related.getAdapter() != null);
        return activity;
    }

    /**
     * Returns the stub's live object for movie 101, so tests can blank its URLs before loading or
     * read its "view" count after a request.
     */
    private static JSONObject movie101() {
        return BackendStub.data().optJSONArray("movies").optJSONObject(0);
    }

    /**
     * Opens the quality bottom sheet, taps the given row and returns the sheet so callers can
     * check that it closed.
     */
    private static Dialog chooseQuality(MovieDetailsActivity activity, int row) {
        activity.findViewById(R.id.llMovieQuality).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(row).performClick();
        return sheet;
    }

    @Test
    public void showsTheMovieAndItsRelatedMovies() {
        MovieDetailsActivity activity = loaded("101");
        assertEquals("Iron Harbor", text(activity, R.id.tvMovieTitle));
        assertEquals("1h 52m", text(activity, R.id.tvMovieDuration));
        // The genre names are shown in list form, brackets and all.
        assertEquals("[Action, Drama]", text(activity, R.id.tvMovieGenreType));
        assertEquals("A dock strike turns into a fight for the city.", text(activity, R.id.tvShortDescription));
        assertEquals("Ratings: 8.1", text(activity, R.id.tvRatings));
        assertEquals(Arrays.asList("The Last Orchard", "Paper Lanterns"),
                titles(activity.findViewById(R.id.relatedMoviesRecyclerView)));
        activity.findViewById(R.id.tvSeeAllRelatedMovies).performClick();
        Intent seeAll = nextStarted();
        assertEquals(ViewAllRelatedMoviesActivity.class.getName(), seeAll.getComponent().getClassName());
        // See All passes the movie's genre ids joined with ", ", here "1, 2".
        assertEquals("1, 2", seeAll.getStringExtra("genreId"));
    }

    @Test
    public void infoAndReviewsTabsAndSeeMoreSwitchTheText() {
        MovieDetailsActivity activity = loaded("101");
        View shortText = activity.findViewById(R.id.tvShortDescription);
        View longText = activity.findViewById(R.id.tvLongDescription);
        View ratings = activity.findViewById(R.id.tvRatings);
        activity.findViewById(R.id.llSeeMore).performClick();
        assertEquals(View.VISIBLE, longText.getVisibility());
        assertEquals("SEE LESS", text(activity, R.id.tvSeeMoreOrLess));
        assertTrue(text(activity, R.id.tvLongDescription).endsWith("the whole story of Iron Harbor."));
        activity.findViewById(R.id.llTabReviews).performClick();
        assertEquals(View.VISIBLE, ratings.getVisibility());
        assertEquals(View.GONE, shortText.getVisibility());
        assertEquals(View.GONE, longText.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.llSeeMore).getVisibility());
        activity.findViewById(R.id.llTabInfo).performClick();
        assertEquals(View.VISIBLE, shortText.getVisibility());
        assertEquals(View.GONE, ratings.getVisibility());
        assertEquals("SEE MORE", text(activity, R.id.tvSeeMoreOrLess));
    }

    @Test
    public void qualityChoiceIsShownKeptAndSaved() {
        MovieDetailsActivity activity = loaded("101");
        // With no saved quality the screen starts on 240p.
        assertEquals("240p", text(activity, R.id.tvMovieQuality));
        Dialog sheet = chooseQuality(activity, R.id.rl720);
        assertTrue(sheet instanceof BottomSheetDialog);
        assertEquals("720p", text(activity, R.id.tvMovieQuality));
        // Picking a row both updates the label and dismisses the sheet.
        assertFalse(sheet.isShowing());
        activity.findViewById(R.id.llMovieQuality).performClick();
        Dialog reopened = ShadowDialog.getLatestDialog();
        assertTrue(reopened.isShowing());
        // The reopened sheet marks the saved choice: the 720 tick is visible and 240's is
        // INVISIBLE, so the rows keep their layout.
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.iv720).getVisibility());
        assertEquals(View.INVISIBLE, reopened.findViewById(R.id.iv240).getVisibility());
        assertEquals("720", prefs().getString("quality", ""));
    }

    @Test
    public void notSubscribedWatchNowOpensSubscriptionAndThumbnailPlaysTheTrailer() {
        MovieDetailsActivity activity = loaded("101");
        activity.findViewById(R.id.tvWatchNowOrSubscribe).performClick();
        assertEquals(SubscriptionActivity.class.getName(), nextStarted().getComponent().getClassName());
        activity.findViewById(R.id.ivMovieThumbnail).performClick();
        Intent play = nextStarted();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(VIDEOS + "movie-101-trailer.mp4", play.getStringExtra("Url"));
        assertEquals("4", play.getStringExtra("type"));
        // While the user is not subscribed, the trailer plays and the fixture count stays at 250.
        // The subscribed test below sees it go up to 251.
        assertEquals("250", movie101().optString("view"));
    }

    @Test
    public void subscribedThumbnailPlaysTheMovieAtTheChosenQualityAndCountsTheView() {
        subscribe();
        MovieDetailsActivity activity = loaded("101");
        // The view count rises on a backend request after loading, so the test waits for 251
        // before tapping.
        waitUntil(() -> "251".equals(movie101().optString("view")));
        activity.findViewById(R.id.ivMovieThumbnail).performClick();
        Intent play = nextStarted();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(VIDEOS + "movie-101-240p.mp4", play.getStringExtra("Url"));
        // The full movie goes out as type "1" with its id, while the trailer in the unsubscribed
        // case used type "4".
        assertEquals("1", play.getStringExtra("type"));
        assertEquals("101", play.getStringExtra("Id"));
        chooseQuality(activity, R.id.rl720);
        activity.findViewById(R.id.ivMovieThumbnail).performClick();
        assertEquals(VIDEOS + "movie-101-720p.mp4", nextStarted().getStringExtra("Url"));
    }

    @Test
    public void withoutA240pUrlTheLowestQualityThereIsPlays() throws Exception {
        // With both lower URLs blank, the first non-empty one upward is 480p. That quality is then
        // both shown and played.
        movie101().put("url_240p", "").put("url_360p", "");
        subscribe();
        MovieDetailsActivity activity = loaded("101");
        assertEquals("480p", text(activity, R.id.tvMovieQuality));
        activity.findViewById(R.id.ivMovieThumbnail).performClick();
        assertEquals(VIDEOS + "movie-101-480p.mp4", nextStarted().getStringExtra("Url"));
    }

    @Test
    public void unknownIdShowsTheBackendsError() {
        open("999");
        // Id 999 is not in the fixture, so the stub's error message is expected as a toast.
        waitUntil(() -> "Movie not found".equals(ShadowToast.getTextOfLatestToast()));
    }
}
