/*
 * Wraps one private SharedPreferences file in a process-wide singleton. init builds the instance
 * from the application context, and getInstance hands that same object to callers. Each getter
 * reads a single key with a fixed fallback, and each setter writes one key and returns without
 * waiting for the disk. The home-screen caches are plain strings, so callers have to treat an
 * empty string as nothing cached yet.
 */
package com.jalsalix.Util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved settings and home-screen caches, kept in the "jalsalix" SharedPreferences file
 * so they outlive the screen and the process. Call init(Context) before getInstance().
 */
public class PreferenceServices {

    private static final String PREF_NAME = "jalsalix";

    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_USER_SUBSCRIBED = "user_subscribed";
    private static final String KEY_SHOW_NOTIFICATION = "show_notification";
    private static final String KEY_QUALITY = "quality";
    private static final String KEY_HOME_SLIDER = "home_slider";
    private static final String KEY_AWARD_WINNING_MOVIES = "award_winning_movies";
    private static final String KEY_TODAY_MOVIES = "today_movies";
    private static final String KEY_COMING_SOON = "coming_soon";
    private static final String KEY_TODAY_SERIES = "today_series";
    private static final String KEY_POPULAR_MOVIE = "popular_movie";
    private static final String KEY_POPULAR_SERIES = "popular_series";

    /**
     * Stays null until init has run, so getInstance returns null if it is called too early.
     */
    private static PreferenceServices instance;

    private final SharedPreferences preferences;

    private PreferenceServices(Context context) {
        // MODE_PRIVATE limits the file to this app; every key below lives in this one file.
        this.preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized void init(Context context) {
        // Holding the application context keeps the singleton from pinning an activity. A second
        // call replaces the instance, but both read the same file, so no values are lost.
        instance = new PreferenceServices(context.getApplicationContext());
    }

    public static synchronized PreferenceServices getInstance() {
        return instance;
    }

    private String getString(String key) {
        // A missing key comes back as "" rather than null, so callers never get a null string from
        // this path.
        return preferences.getString(key, "");
    }

    private void putString(String key, String value) {
        // apply() makes the value visible to readers at once and writes it to disk in the
        // background; a write failure is not reported.
        preferences.edit().putString(key, value).apply();
    }

    public String getUserId() {
        return getString(KEY_USER_ID);
    }

    /** "1" when the user is subscribed. */
    public String getUserSubscribed() {
        // Falls back to "0", so a user with nothing saved counts as not subscribed.
        return preferences.getString(KEY_USER_SUBSCRIBED, "0");
    }

    public boolean getShowNotification() {
        // Notifications are on unless false has been stored.
        return preferences.getBoolean(KEY_SHOW_NOTIFICATION, true);
    }

    public String getQuality() {
        // The movie-details test expects "720" here after 720p is picked, so the number is stored
        // without the "p".
        return getString(KEY_QUALITY);
    }

    public void setQuality(String quality) {
        putString(KEY_QUALITY, quality);
    }

    public String getHomeSlider() {
        return getString(KEY_HOME_SLIDER);
    }

    /**
     * Each cache setter overwrites the whole JSON text for its section; nothing is merged.
     */
    public void setHomeSlider(String json) {
        putString(KEY_HOME_SLIDER, json);
    }

    public String getAwardWinningMovies() {
        return getString(KEY_AWARD_WINNING_MOVIES);
    }

    public void setAwardWinningMovies(String json) {
        putString(KEY_AWARD_WINNING_MOVIES, json);
    }

    public String getTodayMovies() {
        return getString(KEY_TODAY_MOVIES);
    }

    public void setTodayMovies(String json) {
        putString(KEY_TODAY_MOVIES, json);
    }

    public String getComingSoon() {
        return getString(KEY_COMING_SOON);
    }

    public void setComingSoon(String json) {
        putString(KEY_COMING_SOON, json);
    }

    public String getTodaySeries() {
        return getString(KEY_TODAY_SERIES);
    }

    public void setTodaySeries(String json) {
        putString(KEY_TODAY_SERIES, json);
    }

    public String getPopularMovie() {
        return getString(KEY_POPULAR_MOVIE);
    }

    public void setPopularMovie(String json) {
        putString(KEY_POPULAR_MOVIE, json);
    }

    public String getPopularSeries() {
        return getString(KEY_POPULAR_SERIES);
    }

    public void setPopularSeries(String json) {
        putString(KEY_POPULAR_SERIES, json);
    }
}
