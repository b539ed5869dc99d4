/*
 * Shows a three-column grid of movies, loaded once from the address returned by listUrl when the
 * screen opens. onCreate colours the status bar, creates a progress dialog, binds the views in
 * Initialize and then calls getPopularMovieData. The Volley callbacks of getPopularMovieData parse
 * each JSON entry into a TodaysMovie with its actor list, then either attach a MovieAdapter or
 * show "No Record". The views and the dialog are fields that setup assigns and the callbacks use
 * later, so the call order in onCreate matters; onDestroy dismisses the dialog and cancels queued
 * requests.
 */
package com.jalsalix.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.jalsalix.Adapter.MovieAdapter;
import com.jalsalix.Model.ActorList;
import com.jalsalix.Model.TodaysMovie;
import com.jalsalix.R;
import com.jalsalix.Util.PreferenceServices;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for both header icons itself; listUrl is the one member meant to be overridden.
 */
public class ViewAllPopularMoviesActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Assigned in onCreate before getPopularMovieData runs, since showProgressDialog reads it at
     * once.
     */
    private ProgressDialog progressDialog;
    private RecyclerView recyclerViewPopularMovies;
    private TextView tvError;

    /**
     * Owned by this activity; onDestroy cancels everything on it and stops it.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_all_popular_movies);
        PreferenceServices.init(this);

        requestQueue = Volley.newRequestQueue(this);

        Window window = this.getWindow();
        // Clearing translucent status and adding the system-bar background flag lets the
        // setStatusBarColor call below take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(getResources().getColor(R.color.black));

        }

        // progress dialog
        progressDialog = new ProgressDialog(this);
        // Not cancelable: the spinner stays until a response or error callback hides it.
        progressDialog.setCancelable(false);

        // Must precede getPopularMovieData, because both callbacks use tvError and the grid
        // assigned here.
        Initialize();

        getPopularMovieData();
    }

    private void Initialize() {
        ImageView ivBack = findViewById(R.id.ivBack);
        ImageView ivSearch = findViewById(R.id.ivSearch);
        tvError = findViewById(R.id.tvError);
        recyclerViewPopularMovies = findViewById(R.id.recyclerViewPopularMovies);
        // Three columns per row; 10 movies give rows of 3, 3, 3 and 1.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerViewPopularMovies.setLayoutManager(gridLayoutManager);
        recyclerViewPopularMovies.setHasFixedSize(true);
        recyclerViewPopularMovies.setNestedScrollingEnabled(true);

        ivBack.setOnClickListener(this);
        ivSearch.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivSearch:
                startActivity(new Intent(ViewAllPopularMoviesActivity.this, SearchActivity.class));
                break;
        }
    }

    /** The list this screen shows; ViewAllAwardWinningMovies shows the award winning one. */
    protected String listUrl() {
        // Read when the request is built, which happens during onCreate, so an override must not
        // rely on state set after super.onCreate returns.
        return "https://www.streamhub.example/index.php/api/users/popularmovie";
    }

    //getting  popular movies list
    private void getPopularMovieData() {
        // Built up only in the response callback and handed to the adapter only when every item
        // parses.
        final List<TodaysMovie> todaysMovieList = new ArrayList<>();
        showProgressDialog();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, listUrl(),
                response -> {
                    // Callbacks arrive on the main thread, so hiding the dialog and changing views
                    // here is allowed.
                    hideProgressDialog();
                    boolean isSuccess = false;
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // getString yields "200" for either a string or a numeric 200; any other
                        // status leaves isSuccess false and shows "No Record".
                        if (jsonObject.getString("status").equals("200")) {
                            // data is fetched as a string and parsed again, so an array or a
                            // string holding array text both work.
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                TodaysMovie todaysMovie = new TodaysMovie();
                                todaysMovie.setMovie_id(jsonObject1.getString("movie_id"));
                                todaysMovie.setMovie_thumb(jsonObject1.getString("movie_thumb"));
                                // Thumb and poster are both filled from the movie_thumb key.
                                todaysMovie.setMovie_post(jsonObject1.getString("movie_thumb"));
                                todaysMovie.setTitle(jsonObject1.getString("title"));
                                todaysMovie.setDescription_short(jsonObject1.getString("description_short"));
                                todaysMovie.setDescription_long(jsonObject1.getString("description_long"));
                                todaysMovie.setYear(jsonObject1.getString("year"));
                                todaysMovie.setRating(jsonObject1.getString("rating"));
                                // Actor entries need both id and name; a missing one throws and
                                // abandons the entire list.
                                JSONArray actorsIdsArray = new JSONArray(jsonObject1.getString("actorsid"));
                                List<ActorList> actorListList = new ArrayList<>();
                                for (int j = 0; j < actorsIdsArray.length(); j++) {
                                    JSONObject actorsObject = actorsIdsArray.getJSONObject(j);
                                    ActorList actorList = new ActorList();
                                    actorList.setActorId(actorsObject.getString("id"));
                                    actorList.setActorName(actorsObject.getString("name"));
                                    actorListList.add(actorList);
                                }
                                todaysMovie.setActorListModelArrayList(actorListList);
                                // Keys are case-sensitive, so this one must arrive as "Duration"
                                // with a capital D.
                                todaysMovie.setDuration(jsonObject1.getString("Duration"));
                                todaysMovie.setFeatured(jsonObject1.getString("featured"));
                                todaysMovie.setKids_restriction(jsonObject1.getString("kids_restriction"));
                                todaysMovie.setUrl(jsonObject1.getString("url"));
                                // Reviews are filled from the view key.
                                todaysMovie.setReviews(jsonObject1.getString("view"));
                                todaysMovie.setTrailer_url(jsonObject1.getString("trailer_url"));
                                todaysMovie.setDate(jsonObject1.getString("date"));
                                todaysMovieList.add(todaysMovie);

                            }
                            // Set even when the data array is empty, which gives an empty grid and
                            // hides the message.
                            isSuccess = true;
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // The dialog is already hidden at the top of the callback, so the
                        // isShowing guard makes this call do nothing.
                        hideProgressDialog();
                    }
                    if (isSuccess) {
                        tvError.setText("");
                        tvError.setVisibility(View.GONE);
                        recyclerViewPopularMovies.setVisibility(View.VISIBLE);
                        // A fresh adapter receives the complete list built above.
                        MovieAdapter movieAdapter = new MovieAdapter(ViewAllPopularMoviesActivity.this, todaysMovieList);
                        recyclerViewPopularMovies.setAdapter(movieAdapter);
                    } else {
                        tvError.setText("No Record");
                        tvError.setVisibility(View.VISIBLE);
                        recyclerViewPopularMovies.setVisibility(View.GONE);
                        recyclerViewPopularMovies.setAdapter(null);
                    }
                },
                error -> {
                    // error
                    hideProgressDialog();
                    // The dialog is dismissed and "No Record" is shown.
                    tvError.setText("No Record");
                    tvError.setVisibility(View.VISIBLE);
                    recyclerViewPopularMovies.setVisibility(View.GONE);
                    recyclerViewPopularMovies.setAdapter(null);
                    if (error instanceof NetworkError) {

                    } else if (error instanceof ServerError) {

                    } else if (error instanceof AuthFailureError) {

                    } else if (error instanceof ParseError) {

                    } else if (error instanceof TimeoutError) {

                    }
                }
        );
        // 30000 ms initial timeout plus Volley's default retry count and backoff, so the error
        // callback can come well after 30 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        // Queued asynchronously; the method returns before any callback runs.
        requestQueue.add(stringRequest);
    }

    private void showProgressDialog() {
        // Only shows once; the custom item_progress layout is set after show() because the dialog
        // installs its default content when first shown.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
            progressDialog.setContentView(R.layout.item_progress);
            // Throws NullPointerException if no window exists; the transparent background leaves
            // only the custom layout visible.
            Objects.requireNonNull(progressDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    private void hideProgressDialog() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses a showing dialog before the window it belongs to goes away.
        hideProgressDialog();
        // Cancelling every request with an always-true filter stops later callbacks from touching
        // destroyed views; stop then ends the queue's threads.
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
        super.onDestroy();
    }
}
