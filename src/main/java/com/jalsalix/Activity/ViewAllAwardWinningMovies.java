package com.jalsalix.Activity;

/**
 * Award winning movies: the same screen and layout as ViewAllPopularMoviesActivity, on the
 * awardwiningmovie list.
 */
public class ViewAllAwardWinningMovies extends ViewAllPopularMoviesActivity {

    @Override
    protected String listUrl() {
        // Only the list address is overridden; the screen and its behaviour are inherited.
        return "https://www.mediahub.example/index.php/api/users/awardwiningmovie";
    }
}
