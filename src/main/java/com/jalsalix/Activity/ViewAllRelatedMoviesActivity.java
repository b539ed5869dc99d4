/*
 * Shows a three-column grid of the movies a backend returns for one genre. onCreate reads the
 * genre id from the launching intent and binds the views in Initialize. getRelatedMovie then posts
 * that id and turns the JSON reply into TodaysMovie objects for a MovieAdapter. The spinner opens
 * before the request and is closed first thing in both callbacks. After any reply, either the grid
 * or the No Record label is visible, never both, and onDestroy cancels pending requests and stops
 * this screen's own queue.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick handler serves both the back and the search icons.
 */
public class ViewAllRelatedMoviesActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Created once in onCreate and reused for every request. showProgressDialog and
     * hideProgressDialog check isShowing, so repeated calls neither stack dialogs nor dismiss one
     * that is already closed.
     */
    private ProgressDialog progressDialog;
    /**
     * A queue made by this screen alone. onDestroy cancels and stops it, so it must not be handed
     * to other screens.
     */
    private RequestQueue requestQueue;
    private TextView tvError;

    /**
     * Starts empty but is overwritten from the intent, which gives null when the launcher passed
     * no genreId extra. getParams sends whatever this holds when Volley builds the request body.
     */
    private String strGenreId = "";
    private RecyclerView recyclerViewRelatedMovies;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_all_related_movies);

        PreferenceServices.init(this);
        requestQueue = Volley.newRequestQueue(this);
        Window window = this.getWindow();
        // Clearing the translucent flag and letting the window draw system bar backgrounds allows
        // the colour set below to show. setStatusBarColor exists only from Lollipop onward, hence
        // the version check.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            window.setStatusBarColor(this.getResources().getColor(R.color.black));

        // Must exist before getRelatedMovie runs, because showProgressDialog uses it at once.
        progressDialog = new ProgressDialog(this);
        // Not cancelable, so the user cannot dismiss the spinner while a request is pending. Only
        // the response or error callback, or leaving the screen, closes it.
        progressDialog.setCancelable(false);

        if (getIntent() != null)
            strGenreId = getIntent().getStringExtra("genreId");
        // Initialize runs before the request so that tvError and the grid are bound before any
        // callback touches them.
        Initialize();
        getRelatedMovie();
    }

    private void Initialize() {
        ImageView ivBack = findViewById(R.id.ivBack);
        ImageView ivSearch = findViewById(R.id.ivSearch);
        tvError = findViewById(R.id.tvError);

        recyclerViewRelatedMovies = findViewById(R.id.recyclerViewRelatedMovies);
        // Three equal columns with one movie per cell, so a list of 7 movies fills rows of 3, 3
        // and 1.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerViewRelatedMovies.setLayoutManager(layoutManager);
        // Declares that changes to the adapter's content never change the RecyclerView's own size,
        // which lets it skip a full layout pass when items change.
        recyclerViewRelatedMovies.setHasFixedSize(true);
        recyclerViewRelatedMovies.setNestedScrollingEnabled(true);

        ivBack.setOnClickListener(this);
        ivSearch.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Back finishes only this screen, and search opens SearchActivity on top of it. A click
        // from any other view matches no case and does nothing.
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivSearch:
                startActivity(new Intent(this, SearchActivity.class));
                break;
        }
    }

    private void getRelatedMovie() {
        // A fresh list for each call, captured by the response lambda and filled only there.
        List<TodaysMovie> todaysMovieList = new ArrayList<>();
        showProgressDialog();
        // POSTs to the genre endpoint with the form field from getParams. Volley delivers both
        // callbacks on the main thread, which is why they can change views directly.
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.app-backend.example/index.php/api/users/moviebygenre",
                response -> {
                    hideProgressDialog();
                    boolean isSuccess = false;
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // getString turns a numeric status into text, so both 200 and "200" pass.
                        // Any other status skips parsing and ends in No Record.
                        if (jsonObject.getString("status").equals("200")) {
                            // Reading data as a string and parsing it again accepts either a real
                            // JSON array or a string that holds one. An empty array still sets
                            // isSuccess, so the grid is shown empty and the error label is hidden.
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject itemObj = jsonArray.getJSONObject(i);
                                TodaysMovie todaysMovie = new TodaysMovie();
                                todaysMovie.setMovie_id(itemObj.getString("movie_id"));
                                todaysMovie.setMovie_thumb(itemObj.getString("movie_thumb"));
                                // The poster field is filled from the same movie_thumb key as the
                                // thumbnail.
                                todaysMovie.setMovie_post(itemObj.getString("movie_thumb"));
                                todaysMovie.setTitle(itemObj.getString("title"));
                                todaysMovie.setDescription_short(itemObj.getString("description_short"));
                                todaysMovie.setDescription_long(itemObj.getString("description_long"));
                                todaysMovie.setYear(itemObj.getString("year"));
                                todaysMovie.setRating(itemObj.getString("rating"));
                                // Actors come under actorsid as an array of objects with id and
                                // name. That array is parsed again from its text in the same way
                                // as data.
                                JSONArray actorJsonArray = new JSONArray(itemObj.getString("actorsid"));
                                List<ActorList> actorListModels = new ArrayList<>();
                                for (int x = 0; x < actorJsonArray.length(); x++) {
                                    JSONObject actorObj = actorJsonArray.getJSONObject(x);
                                    ActorList actorListModel = new ActorList();
                                    actorListModel.setActorId(actorObj.getString("id"));
                                    actorListModel.setActorName(actorObj.getString("name"));
                                    actorListModels.add(actorListModel);
                                }
                                todaysMovie.setActorListModelArrayList(actorListModels);
                                todaysMovie.setDuration(itemObj.getString("Duration"));
                                todaysMovie.setFeatured(itemObj.getString("featured"));
                                todaysMovie.setKids_restriction(itemObj.getString("kids_restriction"));
                                todaysMovie.setUrl(itemObj.getString("url"));
                                // The review count is read from the view key.
                                todaysMovie.setReviews(itemObj.getString("view"));
                                todaysMovie.setTrailer_url(itemObj.getString("trailer_url"));
                                todaysMovie.setDate(itemObj.getString("date"));
                                todaysMovieList.add(todaysMovie);
                            }
                            isSuccess = true;
                        }
                    } catch (JSONException e) {
                        // A reply that is not JSON, or that lacks status or data, also ends here.
                        // Any items already added are dropped, because isSuccess is still false.
                        e.printStackTrace();
                    }

                    // Any missing key in any item leaves isSuccess false. One bad item therefore
                    // hides all the others instead of being skipped.
                    if (isSuccess) {
                        tvError.setText("");
                        tvError.setVisibility(View.GONE);
                        recyclerViewRelatedMovies.setVisibility(View.VISIBLE);
                        // A new adapter is built for each reply instead of updating an earlier
                        // one.
                        MovieAdapter movieAdapter = new MovieAdapter(this, todaysMovieList);
                        recyclerViewRelatedMovies.setAdapter(movieAdapter);
                    } else {
                        tvError.setText("No Record");
                        tvError.setVisibility(View.VISIBLE);
                        recyclerViewRelatedMovies.setVisibility(View.GONE);
                        // Removing the adapter also drops any list left from an earlier reply.
                        recyclerViewRelatedMovies.setAdapter(null);
                    }
                },
                error -> {
                    hideProgressDialog();
                    // On any Volley error the spinner closes and the screen shows "No Record".
                    tvError.setText("No Record");
                    tvError.setVisibility(View.VISIBLE);
                    recyclerViewRelatedMovies.setVisibility(View.GONE);
                    recyclerViewRelatedMovies.setAdapter(null);
                    if (error instanceof NetworkError) {
                    } else if (error instanceof ServerError) {
                    } else if (error instanceof AuthFailureError) {
                    } else if (error instanceof ParseError) {
                    } else if (error instanceof TimeoutError) {
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this on its own thread when it encodes the body, so it reads
                // strGenreId at that moment. The map becomes the form-encoded field id.
                Map<String, String> params = new HashMap<String, String>();
                params.put("id", strGenreId);
                return params;
            }
        };

        // The first try waits 30000 ms. Volley's defaults allow one retry with a backoff
        // multiplier of 1, so the retry waits 30000 + 30000 = 60000 ms, and an unresponsive server
        // reaches the error callback after about 90 seconds. A retry sends the POST again.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    private void showProgressDialog() {
        // The guard keeps a second call from showing and inflating a spinner that is already
        // visible.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
            // The custom layout is set after show(), once the dialog has built its own content, so
            // it replaces that content. The transparent window background removes the default
            // dialog frame around it.
            progressDialog.setContentView(R.layout.item_progress);
            Objects.requireNonNull(progressDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    private void hideProgressDialog() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog window is not left attached to an
        // activity that is finishing.
        hideProgressDialog();
        // The always-true filter cancels every queued or running request, so Volley delivers no
        // callback that would touch the views of a destroyed screen. stop then halts this queue's
        // dispatcher threads.
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
        super.onDestroy();
    }
}
