/*
 * Shows one music item, or a coming-soon item when the "comingSoon" extra is "1". It posts the
 * item's id to the server and fills the title, genres, artwork, ratings and descriptions from the
 * reply. It then fetches related items for the returned genre ids into a horizontal list. Both
 * detail loaders store the playable url, the server's id and a comma-separated genre id string in
 * fields that the click handler later passes to the player and to the related-items screen.
 * Subscribed users also trigger a count update at startup. All requests share one Volley queue and
 * one progress dialog, and onDestroy cancels them.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener; onClick dispatches on the view id for the six views registered
 * in Initialize.
 */
public class MusicDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    private LinearLayout  llTabInfo, llTabReviews, llSeeMore;
    private TextView tvInfo, tvReviews, tvMusicGenreType, tvWatchNowOrSubscribe, tvMusicTitle, tvMusicDuration, tvShortDescription, tvLongDescription, tvSeeMoreOrLess, tvRatings, tvSeeAllRelatedMusic;
    private RelativeLayout rlRelatedMusic;
    private ImageView ivMusicThumbnail, ivMoreOrLessArrow;
    private RequestQueue requestQueue;
    private View viewInfo, viewReviews;
    private ProgressDialog progressDialog;
    private MovieAdapter movieAdapter;
    private RecyclerView relatedMusicRecyclerView;
    private NestedScrollView nestedScrollView;
    /**
     * These start empty, but onCreate overwrites strMusicId and strComingSoon with intent extras,
     * which may be null when the extra is absent (a null strComingSoon means regular music). The
     * loaders later replace strMusicId with the id the server returns.
     */
    private String strMusicId = "", strComingSoon = "", strMovieUrl = "", strGenreId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_details);
        // Must run before PreferenceServices.getInstance() is read below for the subscription
        // flag.
        PreferenceServices.init(MusicDetailsActivity.this);
        // One queue per activity instance; onDestroy cancels everything on it and stops it.
        requestQueue = Volley.newRequestQueue(MusicDetailsActivity.this);
        // Clearing translucency and asking to draw system bar backgrounds lets the black colour
        // set below show in the status bar; setStatusBarColor exists only from API 21.
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(getResources().getColor(R.color.black));
        }

        // One non-cancelable dialog is shared by every request that shows progress. The user
        // cannot dismiss it, so the response and error callbacks are what close it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);


        // getIntent() is normally non-null for an activity, so a missing extra is the real edge
        // case. A missing "comingSoon" leaves strComingSoon null, which loads regular music.
        if (getIntent() != null) {
            strMusicId = getIntent().getStringExtra("Musicid");
            strComingSoon = getIntent().getStringExtra("comingSoon");

        }

        // Views must be bound before the subscription branch sets the button text and before any
        // response callback writes to them.
        Initialize();

        // For subscribers, updateMovieCount posts the id taken from the intent, because the detail
        // reply has not yet replaced strMusicId; non-subscribers get a SUBSCRIBE button instead.
        if (PreferenceServices.getInstance().getUserSubscribed().equalsIgnoreCase("1")) {
            tvWatchNowOrSubscribe.setText("WATCH TRAILER");
            updateMovieCount();

        } else {
            tvWatchNowOrSubscribe.setText("SUBSCRIBE");
        }

        // The constant-first comparison keeps a null strComingSoon from throwing; only "1", in any
        // case, selects the coming-soon endpoint and everything else loads regular music.
        if ("1".equalsIgnoreCase(strComingSoon)){

            comingSoonById();
        }
        else {
            musicDetails();

        }

    }


    /**
     * Binds every view used later and registers this activity as the click listener; the related
     * list scrolls horizontally.
     */
    private void Initialize() {
        tvMusicTitle = findViewById(R.id.tvMusicTitle);
        tvMusicDuration = findViewById(R.id.tvMusicDuration);
        tvMusicGenreType = findViewById(R.id.tvMusicGenreType);
        tvWatchNowOrSubscribe = findViewById(R.id.tvWatchNowOrSubscribe);
        tvInfo = findViewById(R.id.tvInfo);
        tvReviews = findViewById(R.id.tvReviews);
        tvShortDescription = findViewById(R.id.tvShortDescription);
        tvRatings = findViewById(R.id.tvRatings);
        tvLongDescription = findViewById(R.id.tvLongDescription);
        tvSeeMoreOrLess = findViewById(R.id.tvSeeMoreOrLess);
        tvSeeAllRelatedMusic = findViewById(R.id.tvSeeAllRelatedMusic);
        ivMusicThumbnail = findViewById(R.id.ivMusicThumbnail);
        ivMoreOrLessArrow = findViewById(R.id.ivMoreOrLessArrow);
        viewInfo = findViewById(R.id.viewInfo);
        viewReviews = findViewById(R.id.viewReviews);
        relatedMusicRecyclerView = findViewById(R.id.relatedMusicRecyclerView);
        relatedMusicRecyclerView.setLayoutManager(new LinearLayoutManager(MusicDetailsActivity.this, RecyclerView.HORIZONTAL, false));
        nestedScrollView = findViewById(R.id.nestedScrollView);
        llTabInfo = findViewById(R.id.llTabInfo);
        llTabReviews = findViewById(R.id.llTabReviews);
        llSeeMore = findViewById(R.id.llSeeMore);
        rlRelatedMusic = findViewById(R.id.rlRelatedMusic);

        ivMusicThumbnail.setOnClickListener(this);
        llTabInfo.setOnClickListener(this);
        llTabReviews.setOnClickListener(this);
        llSeeMore.setOnClickListener(this);
        tvSeeAllRelatedMusic.setOnClickListener(this);
        tvWatchNowOrSubscribe.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.llSeeMore:
                // The label text itself holds the expand state: "SEE LESS" means the long
                // description is open, so a click collapses it, and any other label expands it.
                if (tvSeeMoreOrLess.getText().toString().equalsIgnoreCase("SEE LESS")){
                    tvLongDescription.setVisibility(View.GONE);
                    tvSeeMoreOrLess.setText("SEE MORE");
                    ivMoreOrLessArrow.setBackground(getResources().getDrawable(R.drawable.ic_expand_more_black_24dp));
                }
                else {
                    tvLongDescription.setVisibility(View.VISIBLE);
                    tvSeeMoreOrLess.setText("SEE LESS");
                    ivMoreOrLessArrow.setBackground(getResources().getDrawable(R.drawable.ic_expand_less_black_24dp));

                }

                break;
            case R.id.ivMusicThumbnail:
                // strMovieUrl stays empty until a detail reply arrives, so a tap before then
                // starts the player with an empty url and the intent id. Type "4" here and "1" on
                // the watch button are passed through as given.
                startActivity(new Intent(MusicDetailsActivity.this, VideoPlayActivity.class)
                        .putExtra("Url", strMovieUrl)
                        .putExtra("type","4")
                        .putExtra("Id", strMusicId)
                        .putExtra("time","0")

                );
                break;

            case R.id.tvWatchNowOrSubscribe:
                // Subscription is read again at click time, not taken from the label set in
                // onCreate.
                if (PreferenceServices.getInstance().getUserSubscribed().equalsIgnoreCase("1")) {
                startActivity(new Intent(MusicDetailsActivity.this, VideoPlayActivity.class)
                        .putExtra("Url", strMovieUrl)
                        .putExtra("type","1")
                        .putExtra("Id", strMusicId)
                        .putExtra("time","0"));
                }else {
                    startActivity(new Intent(MusicDetailsActivity.this, SubscriptionActivity.class));
                }
                break;
            case R.id.tvSeeAllRelatedMusic:
                // strGenreId is the comma-separated id string built by the loaders, for example
                // "3, 7", or empty if no reply supplied genres.
                startActivity(new Intent(MusicDetailsActivity.this, ViewAllRelatedMoviesActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("genreId", strGenreId));
                break;

            // Switching to Info always resets the long description to collapsed with a SEE MORE
            // label, whatever state it was in before Reviews was opened.
            case R.id.llTabInfo:
                tvInfo.setTextColor(getResources().getColor(R.color.yellow1));
                viewInfo.setVisibility(View.VISIBLE);
                tvReviews.setTextColor(getResources().getColor(R.color.white));
                viewReviews.setVisibility(View.GONE);
                tvShortDescription.setVisibility(View.VISIBLE);
                tvRatings.setVisibility(View.GONE);
                tvLongDescription.setVisibility(View.GONE);
                tvSeeMoreOrLess.setText("SEE MORE");
                ivMoreOrLessArrow.setBackground(getResources().getDrawable(R.drawable.ic_expand_more_black_24dp));
                llSeeMore.setVisibility(View.VISIBLE);
                break;

            // Reviews shows only the ratings text and hides the see-more control, so the expand
            // state cannot change while this tab is active.
            case R.id.llTabReviews:
                tvReviews.setTextColor(getResources().getColor(R.color.yellow1));
                viewReviews.setVisibility(View.VISIBLE);
                tvInfo.setTextColor(getResources().getColor(R.color.white));
                viewInfo.setVisibility(View.GONE);
                tvShortDescription.setVisibility(View.GONE);
                tvRatings.setVisibility(View.VISIBLE);
                tvLongDescription.setVisibility(View.GONE);
                llSeeMore.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * Posts the current strMusicId to the coming-soon endpoint. The genre lists are local to this
     * call, so each call starts with empty lists.
     */
    private void comingSoonById() {
        ArrayList<String> genreIds = new ArrayList<>();
        ArrayList<String> genreNames = new ArrayList<>();
        showProgressDialog();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.media-api.example/index.php/api/users/comingsoonbyid",
                response -> {
                    // Dismissed first so the dialog closes even if parsing below throws.
                    hideProgressDialog();
                    try {
                        JSONObject jsonObject1 = new JSONObject(response);
                        // Status is compared as a string. Any value other than "200" is treated as
                        // an error, and the text under errors.error_text is shown as a toast.
                        if (jsonObject1.getString("status").equalsIgnoreCase("200")) {
                            // data and genre_id are read with getString and parsed again as JSON.
                            JSONObject jsonObject = new JSONObject(jsonObject1.getString("data"));
                            tvMusicTitle.setText(jsonObject.getString("title"));
                            tvMusicDuration.setText(jsonObject.getString("Duration"));
                            JSONArray genreFetchArray = new JSONArray(jsonObject.getString("genre_id"));
                            for (int i = 0; i < genreFetchArray.length(); i++) {
                                JSONObject jsonObject2 = genreFetchArray.getJSONObject(i);
                                genreIds.add(jsonObject2.getString("id"));
                                genreNames.add(jsonObject2.getString("name"));
                            }

                            // String.valueOf on the list gives "[3, 7]", and cutting off the first
                            // and last characters leaves "3, 7". An empty genre array gives "[]"
                            // and so an empty string, which makes the check below skip the related
                            // fetch.
                            strGenreId = String.valueOf(genreIds).substring(1, String.valueOf(genreIds).length() - 1);
                            // Genre names are shown with their list brackets, for example "[Pop,
                            // Jazz]".
                            tvMusicGenreType.setText(String.valueOf(genreNames));
                            // fit() scales the poster to the ImageView's measured size.
                            Picasso.with(MusicDetailsActivity.this).load(jsonObject.getString("coming_soon_post")).fit().into(ivMusicThumbnail);
                            // Unlike musicDetails, the rating is shown without a "Ratings: "
                            // prefix.
                            tvRatings.setText(jsonObject.getString("rating"));
                            tvLongDescription.setText(jsonObject.getString("description_long"));
                            tvShortDescription.setText(jsonObject.getString("description_short"));
                            strMovieUrl = jsonObject.getString("url");
                            // The server's soon_id replaces the intent id; the player extras and
                            // the related request's music_id send this value from now on.
                            strMusicId = jsonObject.getString("soon_id");

                        } else {
                            // If the errors object or error_text is missing, this throws into the
                            // catch and no message is shown.
                            JSONObject jsonObject = new JSONObject(jsonObject1.getString("errors"));
                            Toast.makeText(MusicDetailsActivity.this, "" + jsonObject.getString("error_text"), Toast.LENGTH_LONG).show();

                        }
                    } catch (JSONException e) {
                        // The dialog was already hidden at the top of the callback; this second
                        // call does nothing because hideProgressDialog checks isShowing. Fields
                        // set before the failing key keep their new values.
                        hideProgressDialog();
                    }
                    // Runs after the try whatever its outcome. A parse failure that comes after
                    // strGenreId was set still loads related items.
                    if (!strGenreId.trim().isEmpty()) {

                        getRelatedMusic(strGenreId);

                    }

                }, error -> {
            // On failure the dialog is closed and the views keep their layout defaults.
            hideProgressDialog();

            if (error instanceof NetworkError) {

            } else if (error instanceof ServerError) {

            } else if (error instanceof AuthFailureError) {

            } else if (error instanceof ParseError) {

            } else if (error instanceof TimeoutError) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("id", strMusicId);
                return params;
            }
        };

        // 30-second initial timeout, with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Same flow as comingSoonById but against the music endpoint, reading music_post, music_id and
     * a rating shown with a prefix.
     */
    private void musicDetails() {
        ArrayList<String> genreIds = new ArrayList<>();
        ArrayList<String> genreNames = new ArrayList<>();
        showProgressDialog();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.media-api.example/index.php/api/users/musicfetch",
                response -> {
                    hideProgressDialog();
                    try {
                        JSONObject jsonObject1 = new JSONObject(response);
                        if (jsonObject1.getString("status").equalsIgnoreCase("200")) {
                            JSONObject jsonObject = new JSONObject(jsonObject1.getString("data"));
                            tvMusicTitle.setText(jsonObject.getString("title"));
                            tvMusicDuration.setText(jsonObject.getString("Duration"));

                            JSONArray genreFetchArray = new JSONArray(jsonObject.getString("genre_id"));
                            for (int i = 0; i < genreFetchArray.length(); i++) {
                                JSONObject jsonObject2 = genreFetchArray.getJSONObject(i);
                                genreIds.add(jsonObject2.getString("id"));
                                genreNames.add(jsonObject2.getString("name"));
                            }

                            // Same bracket stripping as in comingSoonById: ["3","7"] becomes "3,
                            // 7", and an empty array becomes "".
                            strGenreId = String.valueOf(genreIds).substring(1, String.valueOf(genreIds).length() - 1);
                            tvMusicGenreType.setText(String.valueOf(genreNames));
                            Picasso.with(MusicDetailsActivity.this).load(jsonObject.getString("music_post")).fit().into(ivMusicThumbnail);
                            tvRatings.setText("Ratings: " + jsonObject.getString("rating"));
                            tvLongDescription.setText(jsonObject.getString("description_long"));
                            tvShortDescription.setText(jsonObject.getString("description_short"));
                            strMovieUrl = jsonObject.getString("url");
                            // music_id from the reply becomes the id for playback and for the
                            // related request's music_id.
                            strMusicId = jsonObject.getString("music_id");

                        } else {
                            JSONObject jsonObject = new JSONObject(jsonObject1.getString("errors"));
                            Toast.makeText(MusicDetailsActivity.this, "" + jsonObject.getString("error_text"), Toast.LENGTH_LONG).show();

                        }
                    } catch (JSONException e) {
                        hideProgressDialog();
                    }
                    // Reached whether or not parsing succeeded; with no genres, strGenreId is
                    // empty and the related section keeps its layout default.
                    if (!strGenreId.trim().isEmpty()) {

                        getRelatedMusic(strGenreId);

                    }

                }, error -> {
            hideProgressDialog();

            if (error instanceof NetworkError) {

            } else if (error instanceof ServerError) {

            } else if (error instanceof AuthFailureError) {

            } else if (error instanceof ParseError) {

            } else if (error instanceof TimeoutError) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("id", strMusicId);
                return params;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Sends the genre id string as id and the current strMusicId as music_id. It then builds one
     * TodaysMovie per returned item, each with its nested genre and actor list, and shows them in
     * the horizontal list.
     */
    public void getRelatedMusic(String genre_id) {
        List<TodaysMovie> todaysMovielist = new ArrayList<>();
        // The detail callback has already hidden the dialog, so this shows it again for the second
        // request.
        showProgressDialog();
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.media-api.example/index.php/api/users/musicbygenre",

                response -> {
                    hideProgressDialog();

                    // Starts true so that a 200 reply with an empty data array still installs an
                    // empty adapter and shows the section.
                    boolean isSuccess = true;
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

                                // genre_id is read here as a single object, unlike the array in
                                // the detail replies.
                                JSONObject jsonObject2 = jsonObject1.getJSONObject("genre_id");
                                todaysMovie.setId(jsonObject2.getString("id"));
                                todaysMovie.setName(jsonObject2.getString("name"));

                                // actorsid is parsed from JSON text into a new list per item, so
                                // items never share an actor list.
                                JSONArray jsonArray1 = new JSONArray(jsonObject1.getString("actorsid"));
                                List<ActorList> actorListModelArrayList = new ArrayList<>();
                                for (int j = 0; j < jsonArray1.length(); j++) {
                                    JSONObject jsonObject3 = jsonArray1.getJSONObject(j);
                                    ActorList actorListModel = new ActorList();
                                    actorListModel.setActorId(jsonObject3.getString("id"));
                                    actorListModel.setActorName(jsonObject3.getString("name"));

                                    actorListModelArrayList.add(actorListModel);
                                }
                                todaysMovie.setActorListModelArrayList(actorListModelArrayList);
                                todaysMovie.setDuration(jsonObject1.getString("Duration"));
                                todaysMovie.setFeatured(jsonObject1.getString("featured"));
                                todaysMovie.setKids_restriction(jsonObject1.getString("kids_restriction"));
                                todaysMovie.setUrl(jsonObject1.getString("url"));
                                todaysMovie.setReviews(jsonObject1.getString("view"));
                                todaysMovie.setDate(jsonObject1.getString("date"));
                                todaysMovielist.add(todaysMovie);

                            }
                        } else {

                            isSuccess = false;

                        }
                    } catch (JSONException e) {
                        hideProgressDialog();
                        isSuccess = false;
                    }

                    // A non-200 status, or any malformed item, sets the flag false. The whole list
                    // is then discarded, including items parsed before the bad one, and the
                    // related section is hidden.
                    if (isSuccess) {
                        movieAdapter = new MovieAdapter(MusicDetailsActivity.this, todaysMovielist);
                        relatedMusicRecyclerView.setAdapter(movieAdapter);
                        relatedMusicRecyclerView.setVisibility(View.VISIBLE);
                        rlRelatedMusic.setVisibility(View.VISIBLE);
                    } else {
                        // Clearing the adapter drops rows left from any earlier successful load.
                        relatedMusicRecyclerView.setAdapter(null);
                        relatedMusicRecyclerView.setVisibility(View.GONE);
                        rlRelatedMusic.setVisibility(View.GONE);
                    }
                },
                error -> {
                    hideProgressDialog();

                    if (error instanceof NetworkError) {

                    } else if (error instanceof ServerError) {

                    } else if (error instanceof AuthFailureError) {

                    } else if (error instanceof ParseError) {

                    } else if (error instanceof TimeoutError) {

                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("id", genre_id);
                params.put("music_id", strMusicId);
                return params;
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);


    }

    /**
     * The isShowing guard stops overlapping calls from showing the dialog twice. The custom layout
     * and transparent background are applied after show(), and requireNonNull throws if the dialog
     * has no window.
     */
    private void showProgressDialog() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
            progressDialog.setContentView(R.layout.item_progress);
            Objects.requireNonNull(progressDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    /**
     * Repeated calls do nothing once the dialog is gone, so several callbacks may call this
     * freely.
     */
    private void hideProgressDialog() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Posts strMusicId without showing the progress dialog. Only a "400" status surfaces, as a
     * toast of its message; "200" and any other status are ignored, and parse failures are only
     * printed.
     */
    private void updateMovieCount() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.media-api.example/index.php/api/users/updateMoviecount",
                response -> {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String parent_status = jsonObject.getString("status");
                        switch (parent_status) {
                            case "200":

                                break;
                            case "400":
                                Toast.makeText(MusicDetailsActivity.this, "" + jsonObject.getString("message"), Toast.LENGTH_LONG).show();

                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> {
            if (error instanceof NetworkError) {
            } else if (error instanceof ServerError) {
            } else if (error instanceof AuthFailureError) {
            } else if (error instanceof ParseError) {
            } else if (error instanceof TimeoutError) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("id", strMusicId);
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);

    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed first so its window does not outlive the activity. cancelAll
        // with an always-true filter cancels pending requests so their callbacks cannot write to
        // destroyed views, and stop halts the queue's dispatcher threads.
        hideProgressDialog();
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
        super.onDestroy();
    }
}
