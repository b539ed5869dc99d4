/*
 * Shows, in a three-column grid, the series a backend lists for today's date. onCreate stores the
 * device's current date and binds the views in Initialize. getTodaySeries then posts that date and
 * builds TodaysSeries objects from the reply. Each series carries its actors and its seasons, and
 * each season carries its episodes, and the finished list is handed to a SeriesDetailsAdapter.
 * Both callbacks close the spinner first and then show either the grid or the No Record label.
 * onDestroy cancels all pending requests and stops this screen's queue.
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
import com.jalsalix.Adapter.SeriesDetailsAdapter;
import com.jalsalix.Model.ActorList;
import com.jalsalix.Model.EpisodeList;
import com.jalsalix.Model.SeriesList;
import com.jalsalix.Model.TodaysSeries;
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
 * The back and search icons share one onClick handler.
 */
public class ViewAllTodaysSeriesActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Made once in onCreate. The helpers check isShowing, so repeated show or hide calls have no
     * extra effect.
     */
    private ProgressDialog progressDialog;
    /**
     * Created and stopped by this screen alone.
     */
    private RequestQueue requestQueue;
    private TextView tvError;

    private RecyclerView recyclerViewTodaysSeries;
    /**
     * Filled once in onCreate and read by getParams when the request body is built. It stays
     * unchanged if the screen is still open after midnight.
     */
    private CharSequence currentDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_all_todays_series);

        PreferenceServices.init(this);
        requestQueue = Volley.newRequestQueue(this);
        Window window = this.getWindow();
        // The translucent flag is cleared and bar backgrounds are enabled so that the status bar
        // colour below is visible. setStatusBarColor needs Lollipop or later.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            window.setStatusBarColor(this.getResources().getColor(R.color.black));

        progressDialog = new ProgressDialog(this);
        // Not cancelable; only the request callbacks, or leaving the screen, dismiss the spinner.
        progressDialog.setCancelable(false);

        // Formats the current time as a zero-padded year-month-day in the device's local time
        // zone. This text is sent as the date field, so it must be set before getTodaySeries
        // queues the request.
        currentDate = DateFormat.format("yyyy-MM-dd", new Date().getTime());
        // Views are bound first, so the callbacks always find tvError and the grid.
        Initialize();
        getTodaySeries();
    }

    private void Initialize() {
        ImageView ivBack = findViewById(R.id.ivBack);
        ImageView ivSearch = findViewById(R.id.ivSearch);
        tvError = findViewById(R.id.tvError);

        recyclerViewTodaysSeries = findViewById(R.id.recyclerViewTodaysSeries);
        // Three columns with one series per cell, so 5 series fill a row of 3 and a row of 2.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerViewTodaysSeries.setLayoutManager(layoutManager);
        // The RecyclerView's size does not follow its content, so item changes can skip a full
        // relayout.
        recyclerViewTodaysSeries.setHasFixedSize(true);
        recyclerViewTodaysSeries.setNestedScrollingEnabled(true);

        ivBack.setOnClickListener(this);
        ivSearch.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks from views other than the two icons match no case and are ignored.
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivSearch:
                startActivity(new Intent(this, SearchActivity.class));
                break;
        }
    }

    private void getTodaySeries() {
        // A new list per call, filled only inside the response lambda.
        List<TodaysSeries> todaysSeriesList = new ArrayList<>();
        showProgressDialog();
        // POSTs the date field to the today-series endpoint. Volley delivers both callbacks on the
        // main thread, so they may change views.
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.app-backend.example/index.php/api/users/todayseries",
                response -> {
                    hideProgressDialog();
                    boolean isSuccess = false;
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // getString returns a numeric 200 as "200", so either form passes. Any
                        // other status gives No Record.
                        if (jsonObject.getString("status").equals("200")) {
                            // data is read as text and parsed again, which accepts a real array or
                            // a string holding one. An empty array counts as success and leaves an
                            // empty grid with the error label hidden.
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject itemObj = jsonArray.getJSONObject(i);
                                TodaysSeries todaysSeries = new TodaysSeries();
                                todaysSeries.setSeries_id(itemObj.getString("series_id"));
                                todaysSeries.setSeries_thumb(itemObj.getString("series_thumb"));
                                // The poster field is taken from the same series_thumb key as the
                                // thumbnail.
                                todaysSeries.setSeries_post(itemObj.getString("series_thumb"));
                                todaysSeries.setTitle(itemObj.getString("title"));
                                todaysSeries.setDescription_short(itemObj.getString("description_short"));
                                todaysSeries.setDescription_long(itemObj.getString("description_long"));
                                todaysSeries.setTrailer_url(itemObj.getString("trailer_url"));
                                // Every series built here gets the fixed comingSoon value "0"; the
                                // reply has no such field.
                                todaysSeries.setComingSoon("0");

                                // Actors are read from the actors key as objects with id and name,
                                // parsed again from their text.
                                JSONArray actorsJsonArray = new JSONArray(itemObj.getString("actors"));
                                List<ActorList> actorListModels = new ArrayList<>();
                                for (int x = 0; x < actorsJsonArray.length(); x++) {
                                    JSONObject actorObj = actorsJsonArray.getJSONObject(x);
                                    ActorList actorListModel = new ActorList();
                                    actorListModel.setActorId(actorObj.getString("id"));
                                    actorListModel.setActorName(actorObj.getString("name"));
                                    actorListModels.add(actorListModel);
                                }
                                todaysSeries.setActorListModels(actorListModels);

                                // Each season object gives season_id, a name and its own
                                // series_id, which is stored as sub_series_id. Its episodes are
                                // read from the nested episode array below.
                                JSONArray seriesJsonArray = new JSONArray(itemObj.getString("series"));
                                List<SeriesList> seriesListModels = new ArrayList<>();
                                for (int s = 0; s < seriesJsonArray.length(); s++) {
                                    JSONObject seriesObj = seriesJsonArray.getJSONObject(s);
                                    SeriesList seriesListModel = new SeriesList();
                                    seriesListModel.setSeason_id(seriesObj.getString("season_id"));
                                    seriesListModel.setSeries_name(seriesObj.getString("name"));
                                    seriesListModel.setSub_series_id(seriesObj.getString("series_id"));

                                    // An empty episode array yields an empty list, so a series
                                    // with two seasons of 3 and 0 episodes ends up with two
                                    // SeriesList entries whose episode lists hold 3 and 0 items.
                                    JSONArray episodeJsonArray = new JSONArray(seriesObj.getString("episode"));
                                    List<EpisodeList> episodeListModels = new ArrayList<>();
                                    for (int e = 0; e < episodeJsonArray.length(); e++) {
                                        JSONObject episodeObj = episodeJsonArray.getJSONObject(e);
                                        EpisodeList episodeListModel = new EpisodeList();
                                        episodeListModel.setEpisodeId(episodeObj.getString("ep_id"));
                                        episodeListModel.setEpisodeTitle(episodeObj.getString("title"));
                                        episodeListModel.setEpisodeURL(episodeObj.getString("url"));
                                        episodeListModel.setEpisodeThumb(episodeObj.getString("thumb"));
                                        episodeListModels.add(episodeListModel);
                                    }
                                    seriesListModel.setEpisodeListModels(episodeListModels);
                                    seriesListModels.add(seriesListModel);
                                }
                                todaysSeries.setSeriesListModels(seriesListModels);
                                // These top-level fields are read after the nested arrays, so a
                                // missing year or date still throws after all the seasons of that
                                // item have been parsed.
                                todaysSeries.setYear(itemObj.getString("year"));
                                todaysSeries.setRating(itemObj.getString("rating"));
                                todaysSeries.setFeatured(itemObj.getString("featured"));
                                todaysSeries.setKids_restriction(itemObj.getString("kids_restriction"));
                                todaysSeries.setDate(itemObj.getString("date"));
                                todaysSeriesList.add(todaysSeries);
                            }
                            isSuccess = true;
                        }
                    } catch (JSONException e) {
                        // A non-JSON body, a missing key at any level or a wrongly typed nested
                        // array lands here. The partly built list is discarded, because isSuccess
                        // is still false.
                        e.printStackTrace();
                    }

                    // isSuccess is set only after the loop ends, so one malformed series, season
                    // or episode anywhere in the reply turns the whole screen into No Record.
                    if (isSuccess) {
                        tvError.setText("");
                        tvError.setVisibility(View.GONE);
                        recyclerViewTodaysSeries.setVisibility(View.VISIBLE);
                        // A new adapter is built for each successful reply.
                        SeriesDetailsAdapter seriesDetailsAdapter = new SeriesDetailsAdapter(this, todaysSeriesList);
                        recyclerViewTodaysSeries.setAdapter(seriesDetailsAdapter);
                    } else {
                        tvError.setText("No Record");
                        tvError.setVisibility(View.VISIBLE);
                        recyclerViewTodaysSeries.setVisibility(View.GONE);
                        // Removing the adapter drops any series shown by an earlier reply.
                        recyclerViewTodaysSeries.setAdapter(null);
                    }
                },
                error -> {
                    hideProgressDialog();
                    // On a Volley error the spinner is dismissed and "No Record" is shown.
                    tvError.setText("No Record");
                    tvError.setVisibility(View.VISIBLE);
                    recyclerViewTodaysSeries.setVisibility(View.GONE);
                    recyclerViewTodaysSeries.setAdapter(null);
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
                // Volley calls this on a worker thread when it encodes the form body. currentDate
                // was assigned in onCreate before the request was queued.
                params.put("date", String.valueOf(currentDate));
                return params;
            }
        };

        // The first attempt times out after 30000 ms. With Volley's default single retry and
        // multiplier 1 the retry waits 60000 ms, so an unresponsive server reaches the error
        // callback after about 90 seconds. The retry sends the POST again.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    private void showProgressDialog() {
        // Prevents showing and inflating the spinner a second time while it is already visible.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
            // Set after show(), once the dialog has built its own content, so this layout replaces
            // it. The transparent background removes the dialog frame.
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
        // Closed before super.onDestroy so the dialog window is not leaked with the finishing
        // activity.
        hideProgressDialog();
        // The always-true filter cancels every request, so no late callback reaches this destroyed
        // screen's views. stop ends this queue's dispatcher threads.
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
        super.onDestroy();
    }
}
