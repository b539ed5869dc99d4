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

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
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
 * Award winning movies in a three-column grid; the same screen and layout as
 * ViewAllPopularMoviesActivity, on the awardwiningmovie list.
 */
public class ViewAllAwardWinningMovies extends AppCompatActivity implements View.OnClickListener {

    private ProgressDialog progressDialog;
    private RecyclerView recyclerViewAwardWinningMovies;
    private TextView tvError;

    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_all_popular_movies);
        PreferenceServices.init(this);

        requestQueue = Volley.newRequestQueue(this);

        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= 21) {
            window.setStatusBarColor(getResources().getColor(R.color.black));
        }

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        Initialize();

        getAwardWinningMovieData();
    }

    private void Initialize() {
        ImageView ivBack = findViewById(R.id.ivBack);
        ImageView ivSearch = findViewById(R.id.ivSearch);
        tvError = findViewById(R.id.tvError);
        recyclerViewAwardWinningMovies = findViewById(R.id.recyclerViewPopularMovies);
        recyclerViewAwardWinningMovies.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerViewAwardWinningMovies.setHasFixedSize(true);
        recyclerViewAwardWinningMovies.setNestedScrollingEnabled(true);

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
                startActivity(new Intent(ViewAllAwardWinningMovies.this, SearchActivity.class));
                break;
        }
    }

    //getting award winning movies list
    private void getAwardWinningMovieData() {
        final List<TodaysMovie> todaysMovieList = new ArrayList<>();
        showProgressDialog();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://www.mediahub.example/index.php/api/users/awardwiningmovie",
                response -> {
                    hideProgressDialog();
                    boolean isSuccess = false;
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getString("status").equals("200")) {
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                TodaysMovie todaysMovie = new TodaysMovie();
                                todaysMovie.setMovie_id(jsonObject1.getString("movie_id"));
                                todaysMovie.setMovie_thumb(jsonObject1.getString("movie_thumb"));
                                todaysMovie.setMovie_post(jsonObject1.getString("movie_thumb"));
                                todaysMovie.setTitle(jsonObject1.getString("title"));
                                todaysMovie.setDescription_short(jsonObject1.getString("description_short"));
                                todaysMovie.setDescription_long(jsonObject1.getString("description_long"));
                                todaysMovie.setYear(jsonObject1.getString("year"));
                                todaysMovie.setRating(jsonObject1.getString("rating"));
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
                                todaysMovie.setDuration(jsonObject1.getString("Duration"));
                                todaysMovie.setFeatured(jsonObject1.getString("featured"));
                                todaysMovie.setKids_restriction(jsonObject1.getString("kids_restriction"));
                                todaysMovie.setUrl(jsonObject1.getString("url"));
                                todaysMovie.setReviews(jsonObject1.getString("view"));
                                todaysMovie.setTrailer_url(jsonObject1.getString("trailer_url"));
                                todaysMovie.setDate(jsonObject1.getString("date"));
                                todaysMovieList.add(todaysMovie);
                            }
                            isSuccess = true;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (isSuccess) {
                        tvError.setText("");
                        tvError.setVisibility(View.GONE);
                        recyclerViewAwardWinningMovies.setVisibility(View.VISIBLE);
                        recyclerViewAwardWinningMovies.setAdapter(new MovieAdapter(ViewAllAwardWinningMovies.this, todaysMovieList));
                    } else {
                        tvError.setText("No Record");
                        tvError.setVisibility(View.VISIBLE);
                        recyclerViewAwardWinningMovies.setVisibility(View.GONE);
                        recyclerViewAwardWinningMovies.setAdapter(null);
                    }
                },
                error -> hideProgressDialog()
        );
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));
        requestQueue.add(stringRequest);
    }

    private void showProgressDialog() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
            progressDialog.setContentView(R.layout.item_progress);
            Objects.requireNonNull(progressDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    private void hideProgressDialog() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
