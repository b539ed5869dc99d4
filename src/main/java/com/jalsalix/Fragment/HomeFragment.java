/*
 * Builds a home screen of horizontal content rows (a slider, movie lists, series lists and a
 * recently viewed list) from JSON fetched over HTTP. Each row except recently viewed follows the
 * same flow: onCreateView first renders the JSON string last saved in PreferenceServices, then
 * sends a Volley request. That request's success callback re-renders the row and saves the raw
 * reply for the next launch. Every show* method parses a status/data envelope, builds model
 * objects and either attaches a new adapter and shows the row's container or hides it. The
 * recently viewed row is only fetched in onResume, and onDestroyView cancels every request still
 * queued. The six "see all" labels open list activities, and a nested pager adapter turns slider
 * entries into images that open a movie or series detail screen.
 */
package com.jalsalix.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.jalsalix.Activity.MovieDetailsActivity;
import com.jalsalix.Activity.SeriesDetailsActivity;
import com.jalsalix.Activity.ViewAllAwardWinningMovies;
import com.jalsalix.Activity.ViewAllComingSoonActivity;
import com.jalsalix.Activity.ViewAllPopularMoviesActivity;
import com.jalsalix.Activity.ViewAllPopularSeriesActivity;
import com.jalsalix.Activity.ViewAllTodaysMoviesActivity;
import com.jalsalix.Activity.ViewAllTodaysSeriesActivity;
import com.jalsalix.Adapter.MovieAdapter;
import com.jalsalix.Adapter.RecentlyViewedAdapter;
import com.jalsalix.Adapter.SeriesDetailsAdapter;
import com.jalsalix.AutoScrollViewPager.AutoScrollViewPager;
import com.jalsalix.Model.ActorList;
import com.jalsalix.Model.RecentlyViewed;
import com.jalsalix.Model.Slider;
import com.jalsalix.Model.TodaysMovie;
import com.jalsalix.Model.TodaysSeries;
import com.jalsalix.R;
import com.jalsalix.Util.PreferenceServices;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds view references found in Initialize and one request queue, so the show* and get* methods
 * assume onCreateView has already run for the current view.
 */
public class HomeFragment extends Fragment implements View.OnClickListener {

    /**
     * The six "see all" labels, and the only views whose clicks reach this fragment's onClick.
     */
    private TextView tvSeeAllAwardWinningMovies,tvSeeAllTodaysMovie,tvSeeAllComingSoon,
            tvSeeAllTodaysSeries,tvSeeAllPopularMovies,tvSeeAllPopularSeries;
    /**
     * One container per row, switched between VISIBLE and GONE by the matching show* method; the
     * recycler inside stays in place when the container is hidden.
     */
    private RelativeLayout rlPager, rlAwardWinningMovies, rlTodaysMovie,rlComingSoon,
            rlTodaysSeries,rlPopularMovies,rlPopularSeries,rlRecentlyViewed;
    /**
     * Seven horizontal lists, each configured the same way in Initialize and filled by its own
     * parse method.
     */
    private RecyclerView recyclerViewAwardWinningMovies, recyclerViewTodaysMovie, recyclerViewComingSoon,
            recyclerViewTodaysSeries,recyclerViewPopularMovies,recyclerViewPopularSeries,
            recyclerViewRecentlyViewed;
    /**
     * Shared by the award winning, today's and popular movie rows, so it only points at whichever
     * row was rendered last; each RecyclerView keeps its own adapter reference regardless.
     */
    private MovieAdapter movieAdapter;
    /**
     * Shared the same way by the coming soon, today's series and popular series rows.
     */
    private SeriesDetailsAdapter seriesDetailsAdapter;
    /**
     * Set once in onCreateView and sent as the "date" parameter by both POST requests, so it stays
     * fixed for as long as this view exists.
     */
    private CharSequence currentDate;
    private RequestQueue requestQueue;
    private NestedScrollView nestedScrollView;
    private AutoScrollViewPager autoScrollViewPager;
    private CircleIndicator circleIndicator;
    /**
     * Replaced on every successful recently viewed reply, which can arrive on each resume.
     */
    private RecentlyViewedAdapter recentlyViewedAdapter;

    // newInstance constructor for creating fragment with arguments
    public static HomeFragment newInstance() {
        // The bundle is empty and nothing in this class reads it back; the factory only gives
        // callers one place to create the fragment.
        Bundle bundle = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the fragment manager; attaching it here as
        // well would add it to the parent twice.
        View view = inflater.inflate(R.layout.fragment_home, parent, false);

        // Must run before any getInstance call below, because every cached row and the recently
        // viewed user id are read through that singleton.
        PreferenceServices.init(getActivity());
        // One queue per created view, stopped when the view is destroyed. Every request in this
        // fragment goes through it, and Volley delivers replies on the main thread, so the
        // callbacks touch views directly.
        requestQueue = Volley.newRequestQueue(getActivity());
        // Produces a four-digit year, two-digit month and two-digit day joined by hyphens, from
        // the device clock and time zone at the moment the view is created.
        currentDate = DateFormat.format("yyyy-MM-dd", new Date().getTime());

        // Every show* call below writes to views found here, so this has to come first or those
        // calls would hit null fields.
        Initialize(view);

//        Home Page Slider
        String jsonSlider = PreferenceServices.getInstance().getHomeSlider();
        // The cached string is rendered before the request is sent so the row appears without
        // waiting for the network; the later reply then redraws it with fresh data.
        showHomeSlider(jsonSlider);
        getHomePageSlider();

//        Award Winning Movies
        String jsonAwardWinningMovies = PreferenceServices.getInstance().getAwardWinningMovies();
        showAwardWinningMovies(jsonAwardWinningMovies);
        getAwardWinningMovies();

//        Todays Movies
        String jsonTodaysMovies = PreferenceServices.getInstance().getTodayMovies();
        // The cached reply was requested for whatever date was current when it was saved, so it
        // can belong to an earlier day until the new POST reply replaces it.
        showTodayMoviesData(jsonTodaysMovies);
        getTodayMoviesData();

//        Coming Soon
        String jsonComingSoon = PreferenceServices.getInstance().getComingSoon();
        showComingSoon(jsonComingSoon);
        getComingSoon();

//        Todays Series
        String jsonTodaysSeries = PreferenceServices.getInstance().getTodaySeries();
        showTodaySeriesData(jsonTodaysSeries);
        getTodaySeriesData();

//        Popular Movie
        String jsonPopularMovie = PreferenceServices.getInstance().getPopularMovie();
        showPopularMovieData(jsonPopularMovie);
        getPopularMovieData();

//        Popular Series
        String jsonPopularSeries = PreferenceServices.getInstance().getPopularSeries();
        showPopularSeriesData(jsonPopularSeries);
        getPopularSeriesData();

        // Brings the scroll position back to the top after the cached rows have changed the
        // content height, so the page opens at the slider.
        nestedScrollView.fullScroll(View.FOCUS_UP);

        return view;
    }

    /**
     * Looks up every view and sets up the lists; it does not fill any of them, which is left to
     * the show* methods.
     */
    private void Initialize(View view) {
        tvSeeAllAwardWinningMovies = view.findViewById(R.id.tvSeeAllAwardWinningMovies);
        tvSeeAllTodaysMovie = view.findViewById(R.id.tvSeeAllTodaysMovie);
        tvSeeAllComingSoon = view.findViewById(R.id.tvSeeAllComingSoon);
        tvSeeAllTodaysSeries = view.findViewById(R.id.tvSeeAllTodaysSeries);
        tvSeeAllPopularMovies = view.findViewById(R.id.tvSeeAllPopularMovies);
        tvSeeAllPopularSeries = view.findViewById(R.id.tvSeeAllPopularSeries);

        recyclerViewAwardWinningMovies = view.findViewById(R.id.recyclerViewAwardWinningMovies);
        // HORIZONTAL with reverseLayout false gives left-to-right rows, and disabling nested
        // scrolling leaves vertical drags to the surrounding NestedScrollView so the page scrolls
        // as one.
        recyclerViewAwardWinningMovies.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recyclerViewAwardWinningMovies.setHasFixedSize(true);
        recyclerViewAwardWinningMovies.setNestedScrollingEnabled(false);

        recyclerViewTodaysMovie = view.findViewById(R.id.recyclerViewTodaysMovie);
        recyclerViewTodaysMovie.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recyclerViewTodaysMovie.setHasFixedSize(true);
        recyclerViewTodaysMovie.setNestedScrollingEnabled(false);

        recyclerViewComingSoon = view.findViewById(R.id.recyclerViewComingSoon);
        recyclerViewComingSoon.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recyclerViewComingSoon.setHasFixedSize(true);
        recyclerViewComingSoon.setNestedScrollingEnabled(false);

        recyclerViewTodaysSeries = view.findViewById(R.id.recyclerViewTodaysSeries);
        recyclerViewTodaysSeries.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recyclerViewTodaysSeries.setHasFixedSize(true);
        recyclerViewTodaysSeries.setNestedScrollingEnabled(false);

        recyclerViewPopularMovies = view.findViewById(R.id.recyclerViewPopularMovies);
        recyclerViewPopularMovies.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recyclerViewPopularMovies.setHasFixedSize(true);
        recyclerViewPopularMovies.setNestedScrollingEnabled(false);

        recyclerViewPopularSeries = view.findViewById(R.id.recyclerViewPopularSeries);
        recyclerViewPopularSeries.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recyclerViewPopularSeries.setHasFixedSize(true);
        recyclerViewPopularSeries.setNestedScrollingEnabled(false);

        // Configured here like the other rows but only filled by getRecentlyViewed, which runs
        // from onResume.
        recyclerViewRecentlyViewed = view.findViewById(R.id.recyclerViewRecentlyViewed);
        recyclerViewRecentlyViewed.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recyclerViewRecentlyViewed.setHasFixedSize(true);
        recyclerViewRecentlyViewed.setNestedScrollingEnabled(false);

        rlPager = view.findViewById(R.id.rlPager);
        rlAwardWinningMovies = view.findViewById(R.id.rlAwardWinningMovies);
        rlTodaysMovie = view.findViewById(R.id.rlTodaysMovie);
        rlComingSoon = view.findViewById(R.id.rlComingSoon);
        rlTodaysSeries = view.findViewById(R.id.rlTodaysSeries);
        rlPopularMovies = view.findViewById(R.id.rlPopularMovies);
        rlPopularSeries = view.findViewById(R.id.rlPopularSeries);
        rlRecentlyViewed = view.findViewById(R.id.rlRecentlyViewed);

        nestedScrollView = view.findViewById(R.id.nestedScrollView);
        autoScrollViewPager = view.findViewById(R.id.autoScrollViewPager);
        circleIndicator = view.findViewById(R.id.circleIndicator);

        // All six labels share this fragment as their listener, and onClick tells them apart by
        // view id.
        tvSeeAllAwardWinningMovies.setOnClickListener(this);
        tvSeeAllTodaysMovie.setOnClickListener(this);
        tvSeeAllComingSoon.setOnClickListener(this);
        tvSeeAllTodaysSeries.setOnClickListener(this);
        tvSeeAllPopularMovies.setOnClickListener(this);
        tvSeeAllPopularSeries.setOnClickListener(this);
    }

//    Home Page Slider

    private void showHomeSlider(String jsonSlider) {
        // Unlike the list rows, a failed parse or a status other than "200" leaves the pager
        // exactly as it was, so a bad reply does not hide a slider already on screen.
        boolean result = false;
        ArrayList<Slider> arrayListSlider = new ArrayList<>();

        try {
            JSONObject jsonObjectSlider = new JSONObject(jsonSlider);
            // getString coerces a numeric status to text, so both 200 and "200" match; since the
            // text has no letters, ignoring case makes no difference here.
            if (jsonObjectSlider.getString("status").equalsIgnoreCase("200")) {
                result = true;

                // getJSONArray needs a real JSON array under "data"; the list rows instead reparse
                // getString("data"), which also accepts an array sent as a string.
                JSONArray jsonArraySlider = jsonObjectSlider.getJSONArray("data");
                for (int i = 0; i < jsonArraySlider.length(); i++) {
                    // A missing key in any entry throws, which drops the whole list and lands in
                    // the catch below rather than skipping that one entry.
                    JSONObject object = jsonArraySlider.getJSONObject(i);
                    Slider model = new Slider();
                    model.setMediaId(object.getString("media_id"));
                    model.setTitle(object.getString("title"));
                    model.setSeriesPost(object.getString("series_post"));
                    model.setType(object.getString("type"));
                    arrayListSlider.add(model);
                }
            } else {
                result = false;
            }
        } catch (JSONException e) {
            result = false;
        }

        // Only a successful parse reaches the visibility switch; an empty "data" array hides the
        // pager, whereas the list rows stay visible with zero items.
        if (result) {
            if (arrayListSlider.size() != 0)
            {
                rlPager.setVisibility(View.VISIBLE);
                // A new adapter is built on each call, so the cached render and the network render
                // each get their own adapter over their own list.
                PagerAdapter adapter = new SliderAdapter(getActivity(), arrayListSlider);
                autoScrollViewPager.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                // The indicator reads its page count from the pager's adapter, so it has to be
                // bound after setAdapter.
                circleIndicator.setViewPager(autoScrollViewPager);
                autoScrollViewPager.setInterval(4000);
                // Runs each time a non-empty list is shown, so the network reply restarts
                // auto-scrolling over the fresh slides.
                autoScrollViewPager.startAutoScroll();
            }
            else
                rlPager.setVisibility(View.GONE);
        }
    }

    /**
     * A GET with no parameters; its reply is both shown and cached, making it the source for the
     * next launch's first render.
     */
    private void getHomePageSlider() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                "https://www.mediahub.example/index.php/api/users/topbanner",
                response -> {

                    // The raw reply is saved whether or not it parsed, so the next launch renders
                    // exactly what this request last received.
                    showHomeSlider(response);
                    PreferenceServices.getInstance().setHomeSlider(response);

                }, error -> {
            // Every branch is empty, so a failed request changes nothing on screen and the cached
            // rendering from onCreateView stays.
            if (error instanceof NetworkError) {

            } else if (error instanceof ServerError) {

            } else if (error instanceof AuthFailureError) {

            } else if (error instanceof ParseError) {

            } else if (error instanceof TimeoutError) {

            }
        });
        // The first attempt waits 30 seconds; with Volley's default single retry and backoff
        // multiplier of 1, a retry waits 30000 + 30000 × 1 = 60000 ms before the error callback
        // runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

//    Award Winning Movies

    private void showAwardWinningMovies(String jsonAwardWinningMovies) {
        // Parses the award winning reply into movie models and swaps the row's adapter; any parse
        // failure or non-"200" status clears the adapter and hides the row.
        boolean result = false;
        List<TodaysMovie> todaysMovies = new ArrayList<>();

        try {
            JSONObject jsonObjectAwardWinningMovies = new JSONObject(jsonAwardWinningMovies);
            if (jsonObjectAwardWinningMovies.getString("status").equals("200")) {

                result = true;
                // getString returns the JSON text of "data" and the JSONArray constructor parses
                // it again, so this works whether the server sends an array or a string holding
                // one.
                JSONArray jsonArrayAwardWinningMovies = new JSONArray(jsonObjectAwardWinningMovies.getString("data"));
                for (int i = 0; i < jsonArrayAwardWinningMovies.length(); i++) {

                    JSONObject jsonObject = jsonArrayAwardWinningMovies.getJSONObject(i);
                    TodaysMovie todaysMovie = new TodaysMovie();
                    todaysMovie.setMovie_id(jsonObject.getString("movie_id"));
                    todaysMovie.setMovie_thumb(jsonObject.getString("movie_thumb"));
                    // The post field is filled from the same "movie_thumb" key as the thumbnail,
                    // so both hold one image reference.
                    todaysMovie.setMovie_post(jsonObject.getString("movie_thumb"));
                    todaysMovie.setTitle(jsonObject.getString("title"));
                    todaysMovie.setDescription_short(jsonObject.getString("description_short"));
                    todaysMovie.setDescription_long(jsonObject.getString("description_long"));
                    todaysMovie.setYear(jsonObject.getString("year"));
                    todaysMovie.setRating(jsonObject.getString("rating"));

                    // Each movie's "actorsid" value is reparsed the same way, and each element
                    // must carry "id" and "name" or the whole row fails.
                    JSONArray jsonArrayActorId = new JSONArray(jsonObject.getString("actorsid"));
                    List<ActorList> actorListModels = new ArrayList<>();
                    for (int j = 0; j < jsonArrayActorId.length(); j++) {
                        JSONObject jsonObject1 = jsonArrayActorId.getJSONObject(j);
                        ActorList prop = new ActorList();
                        prop.setActorId(jsonObject1.getString("id"));
                        prop.setActorName(jsonObject1.getString("name"));
                        actorListModels.add(prop);
                    }

                    todaysMovie.setActorListModelArrayList(actorListModels);
                    // Keys are case-sensitive in org.json, so "Duration" has to keep its capital
                    // letter while the other keys are lower case.
                    todaysMovie.setDuration(jsonObject.getString("Duration"));
                    todaysMovie.setFeatured(jsonObject.getString("featured"));
                    todaysMovie.setKids_restriction(jsonObject.getString("kids_restriction"));
                    todaysMovie.setUrl(jsonObject.getString("url"));
                    todaysMovie.setTrailer_url(jsonObject.getString("trailer_url"));
                    todaysMovie.setDate(jsonObject.getString("date"));
                    todaysMovies.add(todaysMovie);
                }

            } else {
                result = false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            result = false;
        }

        // An empty "data" array still counts as success, which shows the container with an adapter
        // holding no items.
        if (result) {
            movieAdapter = new MovieAdapter(getActivity(), todaysMovies);
            recyclerViewAwardWinningMovies.setAdapter(movieAdapter);
            rlAwardWinningMovies.setVisibility(View.VISIBLE);
        } else {
            recyclerViewAwardWinningMovies.setAdapter(null);
            rlAwardWinningMovies.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the award winning list with a GET, then renders and caches it like the slider
     * request.
     */
    private void getAwardWinningMovies() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                "https://www.mediahub.example/index.php/api/users/awardwiningmovie",
                response -> {

                    showAwardWinningMovies(response);
                    PreferenceServices.getInstance().setAwardWinningMovies(response);

                }, error -> {
            if (error instanceof NetworkError) {

            } else if (error instanceof ServerError) {

            } else if (error instanceof AuthFailureError) {

            } else if (error instanceof ParseError) {

            } else if (error instanceof TimeoutError) {

            }
        });
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

//    Todays Movies
    private void showTodayMoviesData(String jsonTodaysMovies) {
        // Same parsing and visibility rules as the award winning row; only the reply and the
        // target views differ.
        boolean result = false;
        List<TodaysMovie> todaysMovies = new ArrayList<>();

        try {
            JSONObject jsonObjectTodaysMovies = new JSONObject(jsonTodaysMovies);
            if (jsonObjectTodaysMovies.getString("status").equals("200")) {

                result = true;
                JSONArray jsonArrayTodaysMovies = new JSONArray(jsonObjectTodaysMovies.getString("data"));
                for (int i = 0; i < jsonArrayTodaysMovies.length(); i++) {

                    JSONObject jsonObject = jsonArrayTodaysMovies.getJSONObject(i);
                    TodaysMovie todaysMovie = new TodaysMovie();
                    todaysMovie.setMovie_id(jsonObject.getString("movie_id"));
                    todaysMovie.setMovie_thumb(jsonObject.getString("movie_thumb"));
                    todaysMovie.setMovie_post(jsonObject.getString("movie_thumb"));
                    todaysMovie.setTitle(jsonObject.getString("title"));
                    todaysMovie.setDescription_short(jsonObject.getString("description_short"));
                    todaysMovie.setDescription_long(jsonObject.getString("description_long"));
                    todaysMovie.setYear(jsonObject.getString("year"));
                    todaysMovie.setRating(jsonObject.getString("rating"));

                    JSONArray jsonArrayActorId = new JSONArray(jsonObject.getString("actorsid"));
                    List<ActorList> actorListModels = new ArrayList<>();
                    for (int j = 0; j < jsonArrayActorId.length(); j++) {
                        JSONObject jsonObject1 = jsonArrayActorId.getJSONObject(j);
                        ActorList prop = new ActorList();
                        prop.setActorId(jsonObject1.getString("id"));
                        prop.setActorName(jsonObject1.getString("name"));
                        actorListModels.add(prop);
                    }

                    todaysMovie.setActorListModelArrayList(actorListModels);
                    todaysMovie.setDuration(jsonObject.getString("Duration"));
                    todaysMovie.setFeatured(jsonObject.getString("featured"));
                    todaysMovie.setKids_restriction(jsonObject.getString("kids_restriction"));
                    todaysMovie.setUrl(jsonObject.getString("url"));
                    todaysMovie.setTrailer_url(jsonObject.getString("trailer_url"));
                    todaysMovie.setDate(jsonObject.getString("date"));
                    todaysMovies.add(todaysMovie);
                }

            } else {
                result = false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            result = false;
        }

        if (result) {
            movieAdapter = new MovieAdapter(getActivity(), todaysMovies);
            recyclerViewTodaysMovie.setAdapter(movieAdapter);
            rlTodaysMovie.setVisibility(View.VISIBLE);
        } else {
            recyclerViewTodaysMovie.setAdapter(null);
            rlTodaysMovie.setVisibility(View.GONE);
        }
    }

    /**
     * Uses POST because the date has to travel as a form parameter; the reply is shaped like the
     * other movie lists.
     */
    private void getTodayMoviesData() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://www.mediahub.example/index.php/api/users/todaymovies",
                response -> {

                    showTodayMoviesData(response);
                    PreferenceServices.getInstance().setTodayMovies(response);

                }, error -> {
            if (error instanceof NetworkError) {

            } else if (error instanceof ServerError) {

            } else if (error instanceof AuthFailureError) {

            } else if (error instanceof ParseError) {

            } else if (error instanceof TimeoutError) {

            }
        })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("date", String.valueOf(currentDate));
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

//    Coming Soon
    private void showComingSoon(String jsonComingSoon) {
        // Reads coming soon entries into series models, so these items share the series adapter
        // rather than the movie adapter.
        boolean result = false;
        List<TodaysSeries> todaysSeries = new ArrayList<>();

        try {
            JSONObject jsonObjectTodaysSeries = new JSONObject(jsonComingSoon);
            if (jsonObjectTodaysSeries.getString("status").equals("200")) {

                result = true;
                JSONArray jsonArrayTodaysSeries = new JSONArray(jsonObjectTodaysSeries.getString("data"));
                for (int i = 0; i < jsonArrayTodaysSeries.length(); i++) {

                    JSONObject jsonObject = jsonArrayTodaysSeries.getJSONObject(i);
                    TodaysSeries todaysSeries1 = new TodaysSeries();
                    // The item id comes from "soon_id", and the thumbnail and post come from the
                    // coming_soon_* keys rather than the series_* ones.
                    todaysSeries1.setSeries_id(jsonObject.getString("soon_id"));
                    todaysSeries1.setTitle(jsonObject.getString("title"));
                    todaysSeries1.setSeries_thumb(jsonObject.getString("coming_soon_thumb"));
                    todaysSeries1.setSeries_post(jsonObject.getString("coming_soon_post"));
                    todaysSeries1.setTrailer_url(jsonObject.getString("trailer_url"));
                    todaysSeries1.setDescription_short(jsonObject.getString("description_short"));
                    todaysSeries1.setDescription_long(jsonObject.getString("description_long"));
                    // "1" marks these items as coming soon, while today's and popular series set
                    // "0"; the flag travels with each model into SeriesDetailsAdapter.
                    todaysSeries1.setComingSoon("1");

                    // Coming soon entries list actors under "actorsid", whereas the two series
                    // rows read "actors"; a reply using the other key fails the whole row.
                    JSONArray jsonArrayActorId = new JSONArray(jsonObject.getString("actorsid"));
                    List<ActorList> actorListModels = new ArrayList<>();
                    for (int j = 0; j < jsonArrayActorId.length(); j++) {
                        JSONObject jsonObject1 = jsonArrayActorId.getJSONObject(j);
                        ActorList prop = new ActorList();
                        prop.setActorId(jsonObject1.getString("id"));
                        prop.setActorName(jsonObject1.getString("name"));
                        actorListModels.add(prop);
                    }

                    todaysSeries1.setActorListModels(actorListModels);
                    todaysSeries1.setYear(jsonObject.getString("year"));
                    todaysSeries1.setRating(jsonObject.getString("rating"));
                    todaysSeries1.setFeatured(jsonObject.getString("featured"));
                    todaysSeries1.setKids_restriction(jsonObject.getString("kids_restriction"));
                    todaysSeries1.setDate(jsonObject.getString("date"));
                    todaysSeries.add(todaysSeries1);
                }

            } else {
                result = false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            result = false;
        }

        if (result) {
            seriesDetailsAdapter = new SeriesDetailsAdapter(getActivity(), todaysSeries);
            recyclerViewComingSoon.setAdapter(seriesDetailsAdapter);
            rlComingSoon.setVisibility(View.VISIBLE);
        } else {
            recyclerViewComingSoon.setAdapter(null);
            rlComingSoon.setVisibility(View.GONE);
        }
    }

    private void getComingSoon() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                "https://www.mediahub.example/index.php/api/users/todayscomingsoon",
                response -> {

                    showComingSoon(response);
                    PreferenceServices.getInstance().setComingSoon(response);

                }, error -> {
            if (error instanceof NetworkError) {

            } else if (error instanceof ServerError) {

            } else if (error instanceof AuthFailureError) {

            } else if (error instanceof ParseError) {

            } else if (error instanceof TimeoutError) {

            }
        });
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

//    Todays Series

    private void showTodaySeriesData(String jsonTodaysSeries) {
        // Parses the today's series reply into series models under the same success and hide rules
        // as the other rows.
        boolean result = false;
        List<TodaysSeries> todaysSeries = new ArrayList<>();

        try {
            JSONObject jsonObjectTodaysSeries = new JSONObject(jsonTodaysSeries);
            if (jsonObjectTodaysSeries.getString("status").equals("200")) {

                result = true;
                JSONArray jsonArrayTodaysSeries = new JSONArray(jsonObjectTodaysSeries.getString("data"));
                for (int i = 0; i < jsonArrayTodaysSeries.length(); i++) {

                    JSONObject jsonObject = jsonArrayTodaysSeries.getJSONObject(i);
                    TodaysSeries todaysSeries1 = new TodaysSeries();
                    todaysSeries1.setSeries_id(jsonObject.getString("series_id"));
                    todaysSeries1.setTitle(jsonObject.getString("title"));
                    todaysSeries1.setSeries_thumb(jsonObject.getString("series_thumb"));
                    // The post field here is filled from "series_thumb", the same key as the
                    // thumbnail, unlike the popular series row, which reads "series_post".
                    todaysSeries1.setSeries_post(jsonObject.getString("series_thumb"));
                    todaysSeries1.setTrailer_url(jsonObject.getString("trailer_url"));
                    todaysSeries1.setDescription_short(jsonObject.getString("description_short"));
                    todaysSeries1.setDescription_long(jsonObject.getString("description_long"));
                    todaysSeries1.setComingSoon("0");

                    JSONArray jsonArrayActorId = new JSONArray(jsonObject.getString("actors"));
                    List<ActorList> actorListModels = new ArrayList<>();
                    for (int j = 0; j < jsonArrayActorId.length(); j++) {
                        JSONObject jsonObject1 = jsonArrayActorId.getJSONObject(j);
                        ActorList prop = new ActorList();
                        prop.setActorId(jsonObject1.getString("id"));
                        prop.setActorName(jsonObject1.getString("name"));
                        actorListModels.add(prop);
                    }

                    todaysSeries1.setActorListModels(actorListModels);
                    todaysSeries1.setYear(jsonObject.getString("year"));
                    todaysSeries1.setRating(jsonObject.getString("rating"));
                    todaysSeries1.setFeatured(jsonObject.getString("featured"));
                    todaysSeries1.setKids_restriction(jsonObject.getString("kids_restriction"));
                    todaysSeries1.setDate(jsonObject.getString("date"));
                    todaysSeries.add(todaysSeries1);
                }

            } else {
                result = false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            result = false;
        }

        if (result) {
            seriesDetailsAdapter = new SeriesDetailsAdapter(getActivity(), todaysSeries);
            recyclerViewTodaysSeries.setAdapter(seriesDetailsAdapter);
            rlTodaysSeries.setVisibility(View.VISIBLE);
        } else {
            recyclerViewTodaysSeries.setAdapter(null);
            rlTodaysSeries.setVisibility(View.GONE);
        }
    }

    /**
     * POSTs the same "date" parameter as the today's movies request and renders and caches the
     * reply the same way.
     */
    private void getTodaySeriesData() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://www.mediahub.example/index.php/api/users/todayseries",
                response -> {

                    showTodaySeriesData(response);
                    PreferenceServices.getInstance().setTodaySeries(response);

                }, error -> {
            if (error instanceof NetworkError) {

            } else if (error instanceof ServerError) {

            } else if (error instanceof AuthFailureError) {

            } else if (error instanceof ParseError) {

            } else if (error instanceof TimeoutError) {

            }
        })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("date", String.valueOf(currentDate));
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

//    Popular Movie Data

    private void showPopularMovieData(String jsonPopularMovie) {
        // Same movie parsing as the award winning and today's rows; only the cached reply and the
        // target row differ.
        boolean result = false;
        List<TodaysMovie> todaysMovies = new ArrayList<>();

        try {
            JSONObject jsonObjectTodaysMovies = new JSONObject(jsonPopularMovie);
            if (jsonObjectTodaysMovies.getString("status").equals("200")) {

                result = true;
                JSONArray jsonArrayTodaysMovies = new JSONArray(jsonObjectTodaysMovies.getString("data"));
                for (int i = 0; i < jsonArrayTodaysMovies.length(); i++) {

                    JSONObject jsonObject = jsonArrayTodaysMovies.getJSONObject(i);
                    TodaysMovie todaysMovie = new TodaysMovie();
                    todaysMovie.setMovie_id(jsonObject.getString("movie_id"));
                    todaysMovie.setMovie_thumb(jsonObject.getString("movie_thumb"));
                    todaysMovie.setMovie_post(jsonObject.getString("movie_thumb"));
                    todaysMovie.setTitle(jsonObject.getString("title"));
                    todaysMovie.setDescription_short(jsonObject.getString("description_short"));
                    todaysMovie.setDescription_long(jsonObject.getString("description_long"));
                    todaysMovie.setYear(jsonObject.getString("year"));
                    todaysMovie.setRating(jsonObject.getString("rating"));

                    JSONArray jsonArrayActorId = new JSONArray(jsonObject.getString("actorsid"));
                    List<ActorList> actorListModels = new ArrayList<>();
                    for (int j = 0; j < jsonArrayActorId.length(); j++) {
                        JSONObject jsonObject1 = jsonArrayActorId.getJSONObject(j);
                        ActorList prop = new ActorList();
                        prop.setActorId(jsonObject1.getString("id"));
                        prop.setActorName(jsonObject1.getString("name"));
                        actorListModels.add(prop);
                    }

                    todaysMovie.setActorListModelArrayList(actorListModels);
                    todaysMovie.setDuration(jsonObject.getString("Duration"));
                    todaysMovie.setFeatured(jsonObject.getString("featured"));
                    todaysMovie.setKids_restriction(jsonObject.getString("kids_restriction"));
                    todaysMovie.setUrl(jsonObject.getString("url"));
                    todaysMovie.setTrailer_url(jsonObject.getString("trailer_url"));
                    todaysMovie.setDate(jsonObject.getString("date"));
                    todaysMovies.add(todaysMovie);
                }

            } else {
                result = false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            result = false;
        }

        if (result) {
            movieAdapter = new MovieAdapter(getActivity(), todaysMovies);
            recyclerViewPopularMovies.setAdapter(movieAdapter);
            rlPopularMovies.setVisibility(View.VISIBLE);
        } else {
            recyclerViewPopularMovies.setAdapter(null);
            rlPopularMovies.setVisibility(View.GONE);
        }
    }

    /**
     * GET request for popular movies, rendered and then cached.
     */
    private void getPopularMovieData() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                "https://www.mediahub.example/index.php/api/users/popularmovie",
                response -> {

                    showPopularMovieData(response);
                    PreferenceServices.getInstance().setPopularMovie(response);

                }, error -> {
            if (error instanceof NetworkError) {

            } else if (error instanceof ServerError) {

            } else if (error instanceof AuthFailureError) {

            } else if (error instanceof ParseError) {

            } else if (error instanceof TimeoutError) {

            }
        });
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

//    Popular Series Data

    private void showPopularSeriesData(String jsonPopularSeries) {
        // Parses popular series; it is the only series row that also reads a "view" value, so a
        // reply without that key hides the row.
        boolean result = false;
        List<TodaysSeries> todaysSeries = new ArrayList<>();

        try {
            JSONObject jsonObjectTodaysSeries = new JSONObject(jsonPopularSeries);
            if (jsonObjectTodaysSeries.getString("status").equals("200")) {

                result = true;
                JSONArray jsonArrayTodaysSeries = new JSONArray(jsonObjectTodaysSeries.getString("data"));
                for (int i = 0; i < jsonArrayTodaysSeries.length(); i++) {

                    JSONObject jsonObject = jsonArrayTodaysSeries.getJSONObject(i);
                    TodaysSeries todaysSeries1 = new TodaysSeries();
                    todaysSeries1.setSeries_id(jsonObject.getString("series_id"));
                    todaysSeries1.setTitle(jsonObject.getString("title"));
                    todaysSeries1.setSeries_thumb(jsonObject.getString("series_thumb"));
                    todaysSeries1.setSeries_post(jsonObject.getString("series_post"));
                    todaysSeries1.setTrailer_url(jsonObject.getString("trailer_url"));
                    todaysSeries1.setDescription_short(jsonObject.getString("description_short"));
                    todaysSeries1.setDescription_long(jsonObject.getString("description_long"));
                    todaysSeries1.setComingSoon("0");

                    JSONArray jsonArrayActorId = new JSONArray(jsonObject.getString("actors"));
                    List<ActorList> actorListModels = new ArrayList<>();
                    for (int j = 0; j < jsonArrayActorId.length(); j++) {
                        JSONObject jsonObject1 = jsonArrayActorId.getJSONObject(j);
                        ActorList prop = new ActorList();
                        prop.setActorId(jsonObject1.getString("id"));
                        prop.setActorName(jsonObject1.getString("name"));
                        actorListModels.add(prop);
                    }

                    todaysSeries1.setActorListModels(actorListModels);
                    todaysSeries1.setView(jsonObject.getString("view"));
                    todaysSeries1.setYear(jsonObject.getString("year"));
                    todaysSeries1.setRating(jsonObject.getString("rating"));
                    todaysSeries1.setFeatured(jsonObject.getString("featured"));
                    todaysSeries1.setKids_restriction(jsonObject.getString("kids_restriction"));
                    todaysSeries1.setDate(jsonObject.getString("date"));
                    todaysSeries.add(todaysSeries1);
                }
            } else {
                result = false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            result = false;
        }

        if (result) {
            seriesDetailsAdapter = new SeriesDetailsAdapter(getActivity(), todaysSeries);
            recyclerViewPopularSeries.setAdapter(seriesDetailsAdapter);
            rlPopularSeries.setVisibility(View.VISIBLE);
        } else {
            recyclerViewPopularSeries.setAdapter(null);
            rlPopularSeries.setVisibility(View.GONE);
        }
    }

    /**
     * GET request for popular series, rendered and then cached.
     */
    private void getPopularSeriesData() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                "https://www.mediahub.example/index.php/api/users/popularseries",
                response -> {

                    showPopularSeriesData(response);
                    PreferenceServices.getInstance().setPopularSeries(response);

                }, error -> {
            if (error instanceof NetworkError) {

            } else if (error instanceof ServerError) {

            } else if (error instanceof AuthFailureError) {

            } else if (error instanceof ParseError) {

            } else if (error instanceof TimeoutError) {

            }
        });
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

//    Recently Viewed

    private void getRecentlyViewed() {
        // Created per call and captured by the callback, so each reply fills its own list and
        // repeated resumes never mix entries.
        List<RecentlyViewed> recentlyVieweds = new ArrayList<>();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://www.mediahub.example/index.php/api/users/HistoryDetails",
                response -> {
                    // Parsing happens inside the callback because this row has no separate show
                    // method and nothing is written to preferences.
                    boolean result = false;

                    try {
                        JSONObject jsonObjectRecentlyViewed = new JSONObject(response);
                        if (jsonObjectRecentlyViewed.getString("status").equals("200")) {

                            result = true;
                            JSONArray jsonArrayRecentlyViewed = new JSONArray(jsonObjectRecentlyViewed.getString("data"));
                            for (int i = 0; i < jsonArrayRecentlyViewed.length(); i++) {

                                JSONObject jsonObject = jsonArrayRecentlyViewed.getJSONObject(i);
                                RecentlyViewed recentlyViewed = new RecentlyViewed();
                                recentlyViewed.setUser_id(jsonObject.getString("user_id"));
                                recentlyViewed.setType(jsonObject.getString("type"));
                                recentlyViewed.setTitle(jsonObject.getString("title"));
                                recentlyViewed.setType_name(jsonObject.getString("type_name"));
                                // "Media_id" and "Date" are capitalized while the other keys are
                                // not, and org.json matches keys exactly.
                                recentlyViewed.setMedia_id(jsonObject.getString("Media_id"));
                                recentlyViewed.setMedia_poster(jsonObject.getString("media_thumb"));
                                recentlyViewed.setMovie_url(jsonObject.getString("movie_url"));
                                recentlyViewed.setTime(jsonObject.getString("time"));
                                recentlyViewed.setTotaltime(jsonObject.getString("totaltime"));
                                recentlyViewed.setDate(jsonObject.getString("Date"));
                                recentlyVieweds.add(recentlyViewed);
                            }

                        } else {
                            result = false;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        result = false;
                    }

                    // This row toggles both the recycler and its container, so a later success has
                    // to make both visible again.
                    if (result) {
                        recentlyViewedAdapter = new RecentlyViewedAdapter(getActivity(), recentlyVieweds);
                        recyclerViewRecentlyViewed.setAdapter(recentlyViewedAdapter);
                        recyclerViewRecentlyViewed.setVisibility(View.VISIBLE);
                        rlRecentlyViewed.setVisibility(View.VISIBLE);
                    } else {
                        recyclerViewRecentlyViewed.setAdapter(null);
                        recyclerViewRecentlyViewed.setVisibility(View.GONE);
                        rlRecentlyViewed.setVisibility(View.GONE);
                    }
                }, error -> {
            if (error instanceof NetworkError) {

            } else if (error instanceof ServerError) {

            } else if (error instanceof AuthFailureError) {

            } else if (error instanceof ParseError) {

            } else if (error instanceof TimeoutError) {

            }
        })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The id comes from preferences at the moment Volley builds the body, so a user id
                // saved after the request was queued is still used.
                params.put("user_id", PreferenceServices.getInstance().getUserId());
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Opens one list activity per "see all" label; no extras are passed, so each activity loads
     * its own data.
     */
    @Override
    public void onClick(View v) {
        // The cases match only the six ids registered in Initialize; any other view reaching here
        // does nothing.
        switch (v.getId()) {
            case R.id.tvSeeAllAwardWinningMovies:
            startActivity(new Intent(getActivity(), ViewAllAwardWinningMovies.class));
            break;
            case R.id.tvSeeAllTodaysMovie:
                startActivity(new Intent(getActivity(), ViewAllTodaysMoviesActivity.class));
                break;
            case R.id.tvSeeAllComingSoon:
                startActivity(new Intent(getActivity(), ViewAllComingSoonActivity.class));
                break;
            case R.id.tvSeeAllTodaysSeries:
                startActivity(new Intent(getActivity(), ViewAllTodaysSeriesActivity.class));
                break;
            case R.id.tvSeeAllPopularMovies:
                startActivity(new Intent(getActivity(), ViewAllPopularMoviesActivity.class));
                break;
            case R.id.tvSeeAllPopularSeries:
                startActivity(new Intent(getActivity(), ViewAllPopularSeriesActivity.class));
                break;
        }
    }

    /**
     * Turns the slider list into full-width image pages; the fragment creates a new instance each
     * time showHomeSlider succeeds with a non-empty list.
     */
    public class SliderAdapter extends PagerAdapter {
        private Context context;

        private ArrayList<Slider> mItems;

        /**
         * Keeps the caller's list rather than a copy, and getCount, the image loads and the click
         * handlers all read from it.
         */
        SliderAdapter(Context context, ArrayList<Slider> list) {
            this.context = context;
            mItems = list;
        }

        @Override
        public int getCount() {
            // The page count is fixed by the list passed in, since nothing adds to or removes from
            // it after construction.
            return mItems.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.row_slider, container, false);
            ImageView imageView = view.findViewById(R.id.imageView);
            // fit() makes Picasso wait until the ImageView has been measured and then scale the
            // image to its bounds.
            Picasso.with(context).load(mItems.get(position).getSeriesPost()).fit().into(imageView);
            // The page must be added to the container here; the pager shows only views that
            // instantiateItem itself attached.
            container.addView(view);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type "1" opens the movie screen with the id under "MovieId"; every other
                    // type, including unknown ones, opens the series screen under "Seriesid".
                    if (mItems.get(position).getType().equalsIgnoreCase("1")) {
                        // NEW_TASK is set because the context came from getActivity() but is used
                        // as a plain Context here.
                        context.startActivity(new Intent(context, MovieDetailsActivity.class)
                                .putExtra("MovieId", mItems.get(position).getMediaId())
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    } else {
                        context.startActivity(new Intent(context, SeriesDetailsActivity.class)
                                .putExtra("Seriesid", mItems.get(position).getMediaId())
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                }
            });

            // Returning the view itself is what lets isViewFromObject compare by identity.
            return view;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because each page's key is its own view.
            return view == object;
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        getRecentlyViewed();
    }

    @Override
    public void onDestroyView() {
        // The filter accepts every request, which clears the slider, list and recently viewed
        // requests alike before the queue is stopped.
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
        // Called last so the queue is shut down while the fragment's view is still valid.
        super.onDestroyView();
    }
}
