/*
 * Shows a three-column grid of series, each with actors, seasons and episodes, loaded once from a
 * remote list endpoint when the screen opens. onCreate colours the status bar, creates a progress
 * dialog, binds the views in Initialize and then calls getPopularSeriesData. That method's Volley
 * callbacks turn each JSON entry into a TodaysSeries holding nested SeriesList and EpisodeList
 * objects, then attach a SeriesDetailsAdapter or show "No Record". The dialog and views are fields
 * shared by the setup code and the callbacks, and onDestroy dismisses the dialog and cancels every
 * queued request.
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
import com.jalsalix.Model.EpisodeList;
import com.jalsalix.Model.SeriesList;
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
 * Both header icons use this activity as their listener, so onClick picks the action by view id.
 */
public class ViewAllPopularSeriesActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Created before the request starts, since showProgressDialog is the first thing
     * getPopularSeriesData does.
     */
    private ProgressDialog progressDialog;
    private RecyclerView recyclerViewPopularSeries;
    /**
     * Created per activity; onDestroy cancels all its requests and stops it.
     */
    private RequestQueue requestQueue;
    private TextView tvError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_all_popular_series);
        PreferenceServices.init(this);

        requestQueue = Volley.newRequestQueue(this);
        Window window = this.getWindow();
        // Translucent status is cleared and the bar-background flag added so that the
        // setStatusBarColor call below is visible.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(getResources().getColor(R.color.black));

        }

        // progress dialog
        progressDialog = new ProgressDialog(this);
        // Not cancelable, so the user can't dismiss the spinner; the response or error callback
        // hides it.
        progressDialog.setCancelable(false);

        // Must run before getPopularSeriesData, because the callbacks write to tvError and the
        // grid assigned here.
        Initialize();

        getPopularSeriesData();
    }

    private void Initialize() {
        ImageView ivBack = findViewById(R.id.ivBack);
        ImageView ivSearch = findViewById(R.id.ivSearch);
        tvError = findViewById(R.id.tvError);
        // This screen has its own layout and grid id, unlike the movie and coming-soon screens.
        recyclerViewPopularSeries = findViewById(R.id.recyclerViewPopularSeries);
        // Three columns; 5 series fill one full row and a second row of 2.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerViewPopularSeries.setLayoutManager(gridLayoutManager);
        recyclerViewPopularSeries.setHasFixedSize(true);
        recyclerViewPopularSeries.setNestedScrollingEnabled(true);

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
                startActivity(new Intent(ViewAllPopularSeriesActivity.this, SearchActivity.class));
                break;
        }
    }

    //getting all the popular series list
    private void getPopularSeriesData() {
        showProgressDialog();
        // Filled only by the response callback and shown only when every series, season and
        // episode parses.
        final List<TodaysSeries> todaysSeries = new ArrayList<>();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://www.streamhub.example/index.php/api/users/popularseries",
                response -> {
                    // Callbacks run on the main thread, so the dialog and views can be changed
                    // here.
                    hideProgressDialog();
                    boolean isSuccess = false;
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // getString makes "200" from either a string or a number; any other status
                        // leaves isSuccess false and shows "No Record".
                        if (jsonObject.getString("status").equals("200")) {
                            // data is read as text and parsed again, so both a real array and a
                            // string of array text are accepted.
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                TodaysSeries series = new TodaysSeries();
                                series.setSeries_id(jsonObject1.getString("series_id"));
                                series.setSeries_thumb(jsonObject1.getString("series_thumb"));
                                // Thumb and poster both come from the series_thumb key.
                                series.setSeries_post(jsonObject1.getString("series_thumb"));
                                series.setTitle(jsonObject1.getString("title"));
                                series.setDescription_short(jsonObject1.getString("description_short"));
                                series.setDescription_long(jsonObject1.getString("description_long"));
                                series.setTrailer_url(jsonObject1.getString("trailer_url"));
                                // "0" marks the item as released; the coming-soon screen sets "1"
                                // on the same model.
                                series.setComingSoon("0");

                                // This list reads actors from the key "actors", where the movie
                                // and coming-soon lists use "actorsid".
                                JSONArray actorArray = new JSONArray(jsonObject1.getString("actors"));
                                List<ActorList> actorsList = new ArrayList<>();
                                for (int j = 0; j < actorArray.length(); j++) {
                                    JSONObject actorObject = actorArray.getJSONObject(j);
                                    ActorList actorListModel = new ActorList();
                                    actorListModel.setActorId(actorObject.getString("id"));
                                    actorListModel.setActorName(actorObject.getString("name"));
                                    actorsList.add(actorListModel);
                                }
                                series.setActorListModels(actorsList);

                                // Three levels deep: each series holds seasons under "series", and
                                // each season holds episodes under "episode". A missing key at any
                                // level throws and drops the whole response.
                                JSONArray seriesArray = new JSONArray(jsonObject1.getString("series"));
                                List<SeriesList> seriesLists = new ArrayList<>();
                                for (int k = 0; k < seriesArray.length(); k++) {
                                    JSONObject object = seriesArray.getJSONObject(k);
                                    SeriesList seriesListModel = new SeriesList();
                                    seriesListModel.setSeason_id(object.getString("season_id"));
                                    seriesListModel.setSeries_name(object.getString("name"));
                                    // Inside a season object, series_id is stored as the
                                    // sub-series id, apart from the outer series_id.
                                    seriesListModel.setSub_series_id(object.getString("series_id"));

                                    JSONArray episodeArray = new JSONArray(object.getString("episode"));
                                    List<EpisodeList> episodeLists = new ArrayList<>();
                                    // An empty episode array gives a season with an empty episode
                                    // list rather than an error.
                                    for (int l = 0; l < episodeArray.length(); l++) {
                                        JSONObject episodeObject = episodeArray.getJSONObject(l);
                                        EpisodeList episodeList = new EpisodeList();
                                        episodeList.setEpisodeId(episodeObject.getString("ep_id"));
                                        episodeList.setEpisodeTitle(episodeObject.getString("title"));
                                        episodeList.setEpisodeURL(episodeObject.getString("url"));
                                        episodeList.setEpisodeThumb(episodeObject.getString("thumb"));
                                        episodeList.setEpisodeView(episodeObject.getString("view"));
                                        episodeList.setEpisodeDuration(episodeObject.getString("duration"));
                                        episodeLists.add(episodeList);
                                    }
                                    // The episode list is attached before the season is added, so
                                    // each season is complete once it is in seasonLists.
                                    seriesListModel.setEpisodeListModels(episodeLists);
                                    seriesLists.add(seriesListModel);
                                }
                                series.setSeriesListModels(seriesLists);
                                series.setView(jsonObject1.getString("view"));
                                series.setYear(jsonObject1.getString("year"));
                                series.setRating(jsonObject1.getString("rating"));
                                series.setFeatured(jsonObject1.getString("featured"));
                                series.setKids_restriction(jsonObject1.getString("kids_restriction"));
                                series.setDate(jsonObject1.getString("date"));
                                todaysSeries.add(series);
                            }
                            // Reached even for an empty data array, which shows an empty grid
                            // instead of the message.
                            isSuccess = true;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (isSuccess) {
                        // The text is only hidden here, not cleared, which is enough because it is
                        // always hidden on success.
                        tvError.setVisibility(View.GONE);
                        recyclerViewPopularSeries.setVisibility(View.VISIBLE);
                        // A new adapter takes the fully parsed list.
                        SeriesDetailsAdapter seriesDetailsAdapter = new SeriesDetailsAdapter(ViewAllPopularSeriesActivity.this, todaysSeries);
                        recyclerViewPopularSeries.setAdapter(seriesDetailsAdapter);
                    } else {
                        tvError.setText("No Record");
                        tvError.setVisibility(View.VISIBLE);
                        recyclerViewPopularSeries.setVisibility(View.GONE);
                        recyclerViewPopularSeries.setAdapter(null);
                    }
                },
                error -> {
                    // error
                    hideProgressDialog();
                    // The dialog is dismissed and "No Record" is shown.
                    tvError.setText("No Record");
                    tvError.setVisibility(View.VISIBLE);
                    recyclerViewPopularSeries.setVisibility(View.GONE);
                    recyclerViewPopularSeries.setAdapter(null);
                    if (error instanceof NetworkError) {

                    } else if (error instanceof ServerError) {

                    } else if (error instanceof AuthFailureError) {

                    } else if (error instanceof ParseError) {

                    } else if (error instanceof TimeoutError) {

                    }
                }
        );
        // 30000 ms initial timeout with Volley's default retry count and backoff multiplier, so
        // the error callback may come later than 30 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        // Queued asynchronously; results come only through the two callbacks above.
        requestQueue.add(stringRequest);
    }

    private void showProgressDialog() {
        // Shows only once; the custom item_progress layout is set after show() because the dialog
        // installs its default content on first show.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
            progressDialog.setContentView(R.layout.item_progress);
            // Throws NullPointerException if the dialog has no window; the transparent background
            // leaves only the custom layout visible.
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
        // Dismissing here keeps a showing dialog from outliving the activity window.
        hideProgressDialog();
        // The always-true filter cancels every pending request, so no callback reaches the
        // destroyed views; stop then halts the queue's threads.
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
        super.onDestroy();
    }
}
