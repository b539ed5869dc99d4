/*
 * Lists, in a three-column grid, the movies a backend reports for today's date. onCreate formats
 * the device's current date and binds the views in Initialize. getTodayMovies then posts that date
 * and converts the JSON reply into TodaysMovie items for a MovieAdapter. Both callbacks first
 * dismiss the shared spinner and then show either the grid or the No Record label. onDestroy
 * cancels every pending request and stops the queue this screen owns.
 */
package com.jalsalix.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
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
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so that one handler covers the back and search icons.
 */
public class ViewAllTodaysMoviesActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Built once in onCreate. The show and hide helpers check isShowing, so calling either twice
     * is harmless.
     */
    private ProgressDialog progressDialog;
    /**
     * Owned by this screen only. onDestroy cancels and stops it.
     */
    private RequestQueue requestQueue;
    private TextView tvError;

    private RecyclerView recyclerViewTodaysMovies;
    /**
     * Set once in onCreate and read later by getParams. It is not refreshed if the screen stays
     * open past midnight.
     */
    private CharSequence currentDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the series layout, so the grid is looked up below by the recyclerViewTodaysSeries
        // id.
        setContentView(R.layout.activity_view_all_todays_series);

        PreferenceServices.init(this);
        requestQueue = Volley.newRequestQueue(this);
        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // With the translucent flag cleared and bar backgrounds drawn by the window, the colour
        // applied below becomes visible. That call needs Lollipop or later.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            window.setStatusBarColor(this.getResources().getColor(R.color.black));

        progressDialog = new ProgressDialog(this);
        // Not cancelable; only the response or error callback, or leaving the screen, closes the
        // spinner.
        progressDialog.setCancelable(false);

        // The pattern gives a four-digit year, a two-digit month and a two-digit day in the
        // device's local time zone. This is the text sent as the date field. It must be set before
        // getTodayMovies queues the request.
        currentDate = DateFormat.format("yyyy-MM-dd", new Date().getTime());
        // Views are bound before the request, so the callbacks never find tvError or the grid
        // unset.
        Initialize();
        getTodayMovies();
    }

    private void Initialize() {
        ImageView ivBack = findViewById(R.id.ivBack);
        ImageView ivSearch = findViewById(R.id.ivSearch);
        tvError = findViewById(R.id.tvError);

        recyclerViewTodaysMovies = findViewById(R.id.recyclerViewTodaysSeries);
        // Three cells per row, so 10 movies fill four rows, the last with a single item.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerViewTodaysMovies.setLayoutManager(layoutManager);
        // The RecyclerView's size does not depend on its items, so adapter changes can skip a full
        // relayout.
        recyclerViewTodaysMovies.setHasFixedSize(true);
        recyclerViewTodaysMovies.setNestedScrollingEnabled(true);

        ivBack.setOnClickListener(this);
        ivSearch.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any id other than the two icons is ignored. Back only finishes this activity.
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivSearch:
                startActivity(new Intent(this, SearchActivity.class));
                break;
        }
    }

    private void getTodayMovies() {
        // Each call gets its own list, which only the response lambda fills.
        List<TodaysMovie> todaysMovieList = new ArrayList<>();
        showProgressDialog();
        // POSTs the date form field to the today-movies endpoint. Volley runs both callbacks on
        // the main thread, which lets them update views.
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.app-backend.example/index.php/api/users/todaymovies",
                response -> {
                    hideProgressDialog();
                    boolean isSuccess = false;
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // A numeric 200 also passes, because getString returns it as the text
                        // "200". Any other status leaves isSuccess false.
                        if (jsonObject.getString("status").equals("200")) {
                            // data is read as text and parsed again, which works whether the
                            // server sends an array or a string containing one. An empty array
                            // counts as success and leaves an empty grid with no error text.
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject itemObj = jsonArray.getJSONObject(i);
                                TodaysMovie todaysMovie = new TodaysMovie();
                                todaysMovie.setMovie_id(itemObj.getString("movie_id"));
                                todaysMovie.setMovie_thumb(itemObj.getString("movie_thumb"));
                                // The poster field is filled from the movie_thumb key, the same
                                // key as the thumbnail.
                                todaysMovie.setMovie_post(itemObj.getString("movie_thumb"));
                                todaysMovie.setTitle(itemObj.getString("title"));
                                todaysMovie.setDescription_short(itemObj.getString("description_short"));
                                todaysMovie.setDescription_long(itemObj.getString("description_long"));
                                todaysMovie.setYear(itemObj.getString("year"));
                                todaysMovie.setRating(itemObj.getString("rating"));
                                // The actor list arrives under actorsid as objects with id and
                                // name, and is parsed again from its text.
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
                                // Duration is read with a capital D, matching the key in the
                                // reply.
                                todaysMovie.setDuration(itemObj.getString("Duration"));
                                todaysMovie.setFeatured(itemObj.getString("featured"));
                                todaysMovie.setKids_restriction(itemObj.getString("kids_restriction"));
                                todaysMovie.setUrl(itemObj.getString("url"));
                                todaysMovie.setTrailer_url(itemObj.getString("trailer_url"));
                                todaysMovie.setDate(itemObj.getString("date"));
                                todaysMovieList.add(todaysMovie);
                            }
                            isSuccess = true;
                        }
                    } catch (JSONException e) {
                        // A non-JSON body or a missing status or data key also lands here. The
                        // items parsed so far are discarded, because isSuccess stays false.
                        e.printStackTrace();
                    }

                    // A single malformed item leaves isSuccess false, and the entire response is
                    // shown as "No Record".
                    if (isSuccess) {
                        tvError.setText("");
                        tvError.setVisibility(View.GONE);
                        recyclerViewTodaysMovies.setVisibility(View.VISIBLE);
                        // A new adapter is attached for every successful reply.
                        MovieAdapter movieAdapter = new MovieAdapter(this, todaysMovieList);
                        recyclerViewTodaysMovies.setAdapter(movieAdapter);
                    } else {
                        tvError.setText("No Record");
                        tvError.setVisibility(View.VISIBLE);
                        recyclerViewTodaysMovies.setVisibility(View.GONE);
                        // Removing the adapter clears any movies from an earlier reply.
                        recyclerViewTodaysMovies.setAdapter(null);
                    }
                },
                error -> {
                    hideProgressDialog();
                    // After a network failure the screen shows "No Record".
                    tvError.setText("No Record");
                    tvError.setVisibility(View.VISIBLE);
                    recyclerViewTodaysMovies.setVisibility(View.GONE);
                    recyclerViewTodaysMovies.setAdapter(null);
                    if (error instanceof NetworkError) {
                    } else if (error instanceof ServerError) {
                    } else if (error instanceof AuthFailureError) {
                    } else if (error instanceof ParseError) {
                    } else if (error instanceof TimeoutError) {
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Volley calls getParams on a worker thread when it encodes the body. currentDate
                // is assigned before getTodayMovies is called, so it is set here.
                params.put("date", String.valueOf(currentDate));
                return params;
            }
        };

        // The first attempt times out after 30000 ms. Volley's default single retry with
        // multiplier 1 raises that to 60000 ms, so a silent server reaches the error callback
        // after about 90 seconds. The POST is sent again on that retry.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    private void showProgressDialog() {
        // Skips a second show while the spinner is already up.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
            // Applied after show(), when the dialog's own content exists, so this layout replaces
            // it. The transparent background drops the default dialog frame.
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
        // Closed before super.onDestroy so the dialog window does not outlive its activity.
        hideProgressDialog();
        // Cancelling every request stops Volley from delivering a late callback to this destroyed
        // screen. stop then ends the queue's dispatcher threads.
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
        super.onDestroy();
    }
}
