/*
 * Shows a three-column grid of upcoming series, fetched once from a remote list endpoint when the
 * screen opens. onCreate styles the status bar, builds a progress dialog, binds the views in
 * Initialize and then calls getComingSoon. The Volley callbacks of getComingSoon turn the JSON
 * into TodaysSeries objects and then either attach a SeriesDetailsAdapter or show a "No Record"
 * message. The dialog, the error text and the grid are fields shared by the setup code and those
 * callbacks, so setup has to finish before the request is sent; onDestroy dismisses the dialog and
 * cancels every queued request.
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
import com.jalsalix.Adapter.SeriesDetailsAdapter;
import com.jalsalix.Model.ActorList;
import com.jalsalix.Model.TodaysSeries;
import com.jalsalix.R;
import com.jalsalix.Util.PreferenceServices;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The back and search icons both register this activity as their click listener, so onClick tells
 * them apart by view id.
 */
public class ViewAllComingSoonActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Created in onCreate before the first request; show and hide both check isShowing first, so
     * repeated calls have no further effect.
     */
    private ProgressDialog progressDialog;
    private RecyclerView recyclerViewComingSoon;
    private RequestQueue requestQueue;
    private TextView tvError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_all_popular_movies);
        PreferenceServices.init(this);

        // One queue per screen instance; onDestroy cancels its requests and stops it, so it is not
        // used after the activity ends.
        requestQueue = Volley.newRequestQueue(this);

        Window window = this.getWindow();
        // Translucent status has to be cleared and the system-bar background flag set, or the
        // setStatusBarColor call below has no visible effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(getResources().getColor(R.color.black));

        }

        // progress dialog
        progressDialog = new ProgressDialog(this);
        // Not cancelable, so back or an outside tap can't dismiss the spinner; it stays until the
        // response or error callback hides it.
        progressDialog.setCancelable(false);

        // Must run before getComingSoon, because the callbacks write to tvError and the grid,
        // which stay null until Initialize assigns them.
        Initialize();

        getComingSoon();
    }

    private void Initialize() {
        ImageView ivBack = findViewById(R.id.ivBack);
        ImageView ivSearch = findViewById(R.id.ivSearch);
        tvError = findViewById(R.id.tvError);
        // The id comes from the popular-movies layout that onCreate sets on this screen.
        recyclerViewComingSoon = findViewById(R.id.recyclerViewPopularMovies);
        // Three columns: for example, 7 items fill rows of 3, 3 and 1.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerViewComingSoon.setLayoutManager(gridLayoutManager);
        recyclerViewComingSoon.setHasFixedSize(true);
        recyclerViewComingSoon.setNestedScrollingEnabled(true);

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
                startActivity(new Intent(ViewAllComingSoonActivity.this, SearchActivity.class));
                break;
        }
    }

    //getting the coming soon movies
    private void getComingSoon() {
        // Filled only inside the response callback; if a later item fails to parse, the items
        // already added are never shown, because the else branch detaches the adapter.
        final List<TodaysSeries> todaysSeriesList = new ArrayList<>();
        showProgressDialog();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://www.streamhub.example/index.php/api/users/todayscomingsoon",
                response -> {
                    // Volley delivers responses on the main thread, so the dialog and views can be
                    // changed here directly.
                    hideProgressDialog();
                    boolean isSuccess = false;
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // The status is compared as text; getString turns a numeric 200 into
                        // "200", so either form passes, while any other status leaves isSuccess
                        // false.
                        if (jsonObject.getString("status").equals("200")) {
                            // data is read as a string and parsed again, which accepts both a
                            // nested array and a string that holds array text.
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                TodaysSeries todaysSeries = new TodaysSeries();
                                todaysSeries.setSeries_id(jsonObject1.getString("soon_id"));
                                todaysSeries.setTitle(jsonObject1.getString("title"));
                                todaysSeries.setSeries_thumb(jsonObject1.getString("coming_soon_thumb"));
                                todaysSeries.setSeries_post(jsonObject1.getString("coming_soon_post"));
                                todaysSeries.setTrailer_url(jsonObject1.getString("trailer_url"));
                                todaysSeries.setDescription_short(jsonObject1.getString("description_short"));
                                todaysSeries.setDescription_long(jsonObject1.getString("description_long"));
                                // Marks every item from this list as upcoming; the popular-series
                                // screen sets "0" on the same model.
                                todaysSeries.setComingSoon("1");

                                // A missing key in any item throws JSONException, which skips
                                // isSuccess and shows "No Record" for the whole list.
                                JSONArray actorsArray = new JSONArray(jsonObject1.getString("actorsid"));
                                List<ActorList> actorsLists = new ArrayList<>();
                                for (int j = 0; j < actorsArray.length(); j++) {
                                    JSONObject actorsObject = actorsArray.getJSONObject(j);
                                    ActorList actorList = new ActorList();
                                    actorList.setActorId(actorsObject.getString("id"));
                                    actorList.setActorName(actorsObject.getString("name"));
                                    actorsLists.add(actorList);
                                }
                                todaysSeries.setActorListModels(actorsLists);
                                todaysSeries.setYear(jsonObject1.getString("year"));
                                todaysSeries.setRating(jsonObject1.getString("rating"));
                                todaysSeries.setFeatured(jsonObject1.getString("featured"));
                                todaysSeries.setKids_restriction(jsonObject1.getString("kids_restriction"));
                                todaysSeries.setDate(jsonObject1.getString("date"));
                                todaysSeriesList.add(todaysSeries);
                            }
                            // Also reached when data is an empty array: zero items still count as
                            // success and show an empty grid rather than the message.
                            isSuccess = true;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (isSuccess) {
                        tvError.setText("");
                        tvError.setVisibility(View.GONE);
                        recyclerViewComingSoon.setVisibility(View.VISIBLE);
                        // A new adapter is built from the finished list on each successful
                        // response.
                        SeriesDetailsAdapter seriesDetailsAdapter = new SeriesDetailsAdapter(ViewAllComingSoonActivity.this, todaysSeriesList);
                        recyclerViewComingSoon.setAdapter(seriesDetailsAdapter);
                    } else {
                        tvError.setText("No Record");
                        tvError.setVisibility(View.VISIBLE);
                        recyclerViewComingSoon.setVisibility(View.GONE);
                        recyclerViewComingSoon.setAdapter(null);
                    }

                },
                error -> {
                    // error
                    hideProgressDialog();
                    // On failure the dialog is dismissed and "No Record" is shown.
                    tvError.setText("No Record");
                    tvError.setVisibility(View.VISIBLE);
                    recyclerViewComingSoon.setVisibility(View.GONE);
                    recyclerViewComingSoon.setAdapter(null);
                    if (error instanceof NetworkError) {

                    } else if (error instanceof ServerError) {

                    } else if (error instanceof AuthFailureError) {

                    } else if (error instanceof ParseError) {

                    } else if (error instanceof TimeoutError) {

                    }
                }
        );
        // 30000 ms initial timeout, with Volley's default retry count and backoff multiplier, so a
        // slow server can take longer than 30 s in total before the error callback runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        // Adding to the queue starts the request asynchronously; getComingSoon returns before
        // either callback runs.
        requestQueue.add(stringRequest);
    }

    private void showProgressDialog() {
        // The guard keeps a second call from showing the dialog again; setContentView comes after
        // show() because the dialog installs its default content when first shown, and only a
        // later call replaces it with item_progress.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
            progressDialog.setContentView(R.layout.item_progress);
            // requireNonNull throws NullPointerException if the dialog has no window; the
            // transparent background leaves only the custom layout visible.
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
        // Dismissing here keeps a showing dialog from outliving the activity's window.
        hideProgressDialog();
        // The always-true filter cancels every pending request, so no callback later touches views
        // of the destroyed activity; stop then halts the queue's dispatch threads.
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
        super.onDestroy();
    }
}
