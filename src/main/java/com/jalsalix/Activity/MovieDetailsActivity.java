/*
 * Shows the details of one movie and lets the user play it, watch its trailer or subscribe.
 * onCreate reads the movie id from the intent, binds the views and sets the main button from the
 * stored subscription flag. It then calls movieFetch, which fills the views, stores one stream URL
 * per quality and picks the starting stream. When genre ids were parsed, movieFetch goes on to
 * call getRelatedMovie to fill a horizontal list with movies of the same genres. Every tap goes
 * through a single onClick, which switches tabs, expands the description, opens the quality bottom
 * sheet or starts another activity. All requests share one Volley queue and one progress dialog,
 * and onDestroy cancels and stops that queue.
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
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.jalsalix.Adapter.MovieAdapter;
import com.jalsalix.Model.ActorList;
import com.jalsalix.Model.TodaysMovie;
import com.jalsalix.R;
import com.jalsalix.Util.PreferenceServices;
import com.google.android.material.bottomsheet.BottomSheetDialog;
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
 * Acts as its own click listener, so the views registered in Initialize and the rows of the
 * quality bottom sheet all arrive in the single onClick switch.
 */
public class MovieDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView tvMovieTitle, tvMovieDuration, tvMovieGenreType, tvWatchNowOrSubscribe, tvSeeMoreOrLess, tvInfo, tvReviews, tvRatings,
            tvShortDescription, tvMovieQuality, tvSeeAllRelatedMovies, tvLongDescription;
    private LinearLayout llTabInfo, llTabReviews, llMovieQuality, llSeeMore;
    private ImageView ivMovieThumbnail, ivMoreOrLessArrow;
    /**
     * One progress dialog serves movieFetch and getRelatedMovie, and the show and hide helpers
     * check isShowing before changing it.
     */
    private ProgressDialog progressDialog;
    private View viewInfo, viewReviews;

    /**
     * strMovieId starts as the intent extra and is replaced by the server's movie_id once
     * movieFetch succeeds. strGenreId holds the parsed genre ids joined with ", ". strMovieUrl is
     * the stream that a thumbnail tap plays.
     */
    private String strMovieId = "", strGenreId = "", strMovieUrl = "", strMovieTrailerUrl = "";
    private RequestQueue requestQueue;
    private RecyclerView relatedMoviesRecyclerView;
    private RelativeLayout rlRelatedMovies;
    private MovieAdapter movieAdapter;
    /**
     * A new bottom sheet is built each time the quality row is tapped, and the rl and iv fields
     * below point into the newest sheet. The rl240 to rl1080 cases can only come from that sheet,
     * so these fields are set before those cases run.
     */
    private BottomSheetDialog movieQualityBottomSheetDialog;
    private RelativeLayout rl240, rl360, rl720, rl1080, rl480;
    /**
     * An empty string means the movie has no stream at that quality. movieFetch fills these
     * fields, and the server field "url" is stored as the 720p entry.
     */
    private String url_240p = "", url_360p = "", url_480p = "", url_720p = "", url_1080p = "";
    private ImageView iv240, iv360, iv720, iv1080, iv480;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_details);
        // Initialises the preference store before any getInstance call below and in the other
        // methods.
        PreferenceServices.init(MovieDetailsActivity.this);
        // One queue serves the whole life of the activity; onDestroy cancels and stops it.
        requestQueue = Volley.newRequestQueue(this);
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // setStatusBarColor exists only from API 21, so older devices keep the default status bar
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(getResources().getColor(R.color.black));
        }
        progressDialog = new ProgressDialog(this);
        // Not cancelable, so the user cannot close the spinner while a request is still running.
        progressDialog.setCancelable(false);
        if (getIntent() != null) {
            strMovieId = getIntent().getStringExtra("MovieId");
        }
        // Must run before the subscription check below, because that check writes to
        // tvWatchNowOrSubscribe, which Initialize looks up.
        Initialize();
        // A stored flag of "1" means subscribed. Subscribers get the trailer label and have the
        // view count reported at once, using the id from the intent because movieFetch has not
        // answered yet.
        if (PreferenceServices.getInstance().getUserSubscribed().equalsIgnoreCase("1")) {
            tvWatchNowOrSubscribe.setText("WATCH TRAILER");
            updateMovieCount();
        } else {
            tvWatchNowOrSubscribe.setText("SUBSCRIBE");
        }
        // Sends the request without waiting; the views are filled later in the response callback
        // on the main thread.
        movieFetch();
    }

    /**
     * Looks up the views and sets this activity as their click listener. The quality rows are
     * wired later in the llMovieQuality case, because they live in the bottom sheet layout, not in
     * this one.
     */
    private void Initialize() {
        tvMovieTitle = findViewById(R.id.tvMovieTitle);
        tvMovieDuration = findViewById(R.id.tvMovieDuration);
        tvMovieGenreType = findViewById(R.id.tvMovieGenreType);
        tvWatchNowOrSubscribe = findViewById(R.id.tvWatchNowOrSubscribe);
        tvShortDescription = findViewById(R.id.tvShortDescription);
        tvRatings = findViewById(R.id.tvRatings);
        tvMovieQuality = findViewById(R.id.tvMovieQuality);
        tvLongDescription = findViewById(R.id.tvLongDescription);
        tvSeeMoreOrLess = findViewById(R.id.tvSeeMoreOrLess);
        tvSeeAllRelatedMovies = findViewById(R.id.tvSeeAllRelatedMovies);
        tvInfo = findViewById(R.id.tvInfo);
        tvReviews = findViewById(R.id.tvReviews);
        ivMovieThumbnail = findViewById(R.id.ivMovieThumbnail);
        ivMoreOrLessArrow = findViewById(R.id.ivMoreOrLessArrow);
        llTabInfo = findViewById(R.id.llTabInfo);
        llTabReviews = findViewById(R.id.llTabReviews);
        llMovieQuality = findViewById(R.id.llMovieQuality);
        llSeeMore = findViewById(R.id.llSeeMore);
        rlRelatedMovies = findViewById(R.id.rlRelatedMovies);
        viewInfo = findViewById(R.id.viewInfo);
        viewReviews = findViewById(R.id.viewReviews);
        relatedMoviesRecyclerView = findViewById(R.id.relatedMoviesRecyclerView);
        // The related movies scroll sideways, in normal (not reversed) order.
        relatedMoviesRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        ivMovieThumbnail.setOnClickListener(this);
        tvSeeAllRelatedMovies.setOnClickListener(this);
        tvWatchNowOrSubscribe.setOnClickListener(this);
        llTabInfo.setOnClickListener(this);
        llTabReviews.setOnClickListener(this);
        llMovieQuality.setOnClickListener(this);
        llSeeMore.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Routes each tap by view id. An id with no matching case does nothing.
        switch (v.getId()) {
            case R.id.tvWatchNowOrSubscribe:
                // Subscribers start the player with the trailer URL and type "4". Everyone else
                // goes to the subscription screen.
                if (PreferenceServices.getInstance().getUserSubscribed().equalsIgnoreCase("1")) {
                    startActivity(new Intent(MovieDetailsActivity.this, VideoPlayActivity.class)
                            .putExtra("Url", strMovieTrailerUrl).putExtra("type", "4").putExtra("Id", strMovieId).putExtra("time", "0"));
                } else {
                    startActivity(new Intent(MovieDetailsActivity.this, SubscriptionActivity.class));
                }
                break;

            // The Info tab highlights itself, shows the short description and hides ratings and
            // the long description. It also resets the see-more toggle to its collapsed state, so
            // switching tabs always collapses the text.
            case R.id.llTabInfo: {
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
            }
            break;

            // The Reviews tab shows only the ratings text and hides the see-more toggle, because
            // that toggle only works on the description.
            case R.id.llTabReviews: {
                tvReviews.setTextColor(getResources().getColor(R.color.yellow1));
                viewReviews.setVisibility(View.VISIBLE);
                tvInfo.setTextColor(getResources().getColor(R.color.white));
                viewInfo.setVisibility(View.GONE);
                tvShortDescription.setVisibility(View.GONE);
                tvRatings.setVisibility(View.VISIBLE);
                tvLongDescription.setVisibility(View.GONE);
                llSeeMore.setVisibility(View.GONE);
            }
            break;

            // The toggle's state is kept in its own label. "SEE LESS" means the text is expanded,
            // so a tap collapses it; any other label expands it and changes the label to "SEE
            // LESS".
            case R.id.llSeeMore:
                if (tvSeeMoreOrLess.getText().toString().equalsIgnoreCase("SEE LESS")) {
                    tvLongDescription.setVisibility(View.GONE);
                    tvSeeMoreOrLess.setText("SEE MORE");
                    ivMoreOrLessArrow.setBackground(getResources().getDrawable(R.drawable.ic_expand_more_black_24dp));
                } else {
                    tvLongDescription.setVisibility(View.VISIBLE);
                    tvSeeMoreOrLess.setText("SEE LESS");
                    ivMoreOrLessArrow.setBackground(getResources().getDrawable(R.drawable.ic_expand_less_black_24dp));
                }
                break;

            // Builds a fresh sheet on every tap. Only rows whose URL is non-empty are made visible
            // here; the other rows keep the visibility set in the layout.
            case R.id.llMovieQuality: {
                final View view = getLayoutInflater().inflate(R.layout.bottom_sheet_quality, null);
                movieQualityBottomSheetDialog = new BottomSheetDialog(this);
                movieQualityBottomSheetDialog.setContentView(view);
                movieQualityBottomSheetDialog.setCanceledOnTouchOutside(false);
                movieQualityBottomSheetDialog.setCancelable(true);

                iv240 = view.findViewById(R.id.iv240);
                iv360 = view.findViewById(R.id.iv360);
                iv720 = view.findViewById(R.id.iv720);
                iv1080 = view.findViewById(R.id.iv1080);
                iv480 = view.findViewById(R.id.iv480);
                rl240 = view.findViewById(R.id.rl240);
                rl360 = view.findViewById(R.id.rl360);
                rl720 = view.findViewById(R.id.rl720);
                rl1080 = view.findViewById(R.id.rl1080);
                rl480 = view.findViewById(R.id.rl480);
                rl240.setOnClickListener(this);
                rl360.setOnClickListener(this);
                rl720.setOnClickListener(this);
                rl1080.setOnClickListener(this);
                rl480.setOnClickListener(this);

                if (!url_720p.equalsIgnoreCase("")) {
                    rl720.setVisibility(View.VISIBLE);
                }
                if (!url_240p.equalsIgnoreCase("")) {
                    rl240.setVisibility(View.VISIBLE);
                }
                if (!url_360p.equalsIgnoreCase("")) {
                    rl360.setVisibility(View.VISIBLE);
                }
                if (!url_480p.equalsIgnoreCase("")) {
                    rl480.setVisibility(View.VISIBLE);
                }
                if (!url_1080p.equalsIgnoreCase("")) {
                    rl1080.setVisibility(View.VISIBLE);
                }

                // Shows the check mark for the stored quality only. If the stored value matches
                // none of the five, no check mark appears.
                if (PreferenceServices.getInstance().getQuality().equalsIgnoreCase("240")) {
                    iv240.setVisibility(View.VISIBLE);
                } else if (PreferenceServices.getInstance().getQuality().equalsIgnoreCase("360")) {
                    iv360.setVisibility(View.VISIBLE);
                } else if (PreferenceServices.getInstance().getQuality().equalsIgnoreCase("720")) {
                    iv720.setVisibility(View.VISIBLE);
                } else if (PreferenceServices.getInstance().getQuality().equalsIgnoreCase("1080")) {
                    iv1080.setVisibility(View.VISIBLE);
                } else if (PreferenceServices.getInstance().getQuality().equalsIgnoreCase("480")) {
                    iv480.setVisibility(View.VISIBLE);
                }

                movieQualityBottomSheetDialog.show();
            }
            break;

            // Each quality row saves its choice, points strMovieUrl at that stream, updates the
            // label, leaves only its own check mark visible and closes the sheet. The next
            // thumbnail tap plays the new stream.
            case R.id.rl240:
                PreferenceServices.getInstance().setQuality("240");
                strMovieUrl = url_240p;
                tvMovieQuality.setText("240p");
                iv240.setVisibility(View.VISIBLE);
                iv360.setVisibility(View.INVISIBLE);
                iv720.setVisibility(View.INVISIBLE);
                iv1080.setVisibility(View.INVISIBLE);
                iv480.setVisibility(View.INVISIBLE);
                movieQualityBottomSheetDialog.dismiss();
                break;

            case R.id.rl360:
                PreferenceServices.getInstance().setQuality("360");
                strMovieUrl = url_360p;
                tvMovieQuality.setText("360p");
                iv240.setVisibility(View.INVISIBLE);
                iv360.setVisibility(View.VISIBLE);
                iv720.setVisibility(View.INVISIBLE);
                iv1080.setVisibility(View.INVISIBLE);
                iv480.setVisibility(View.INVISIBLE);
                movieQualityBottomSheetDialog.dismiss();
                break;

            case R.id.rl480:
                PreferenceServices.getInstance().setQuality("480");
                strMovieUrl = url_480p;
                tvMovieQuality.setText("480p");
                iv240.setVisibility(View.INVISIBLE);
                iv360.setVisibility(View.INVISIBLE);
                iv720.setVisibility(View.INVISIBLE);
                iv1080.setVisibility(View.INVISIBLE);
                iv480.setVisibility(View.VISIBLE);
                movieQualityBottomSheetDialog.dismiss();
                break;

            case R.id.rl720:
                PreferenceServices.getInstance().setQuality("720");
                strMovieUrl = url_720p;
                tvMovieQuality.setText("720p");
                iv240.setVisibility(View.INVISIBLE);
                iv360.setVisibility(View.INVISIBLE);
                iv720.setVisibility(View.VISIBLE);
                iv1080.setVisibility(View.INVISIBLE);
                iv480.setVisibility(View.INVISIBLE);
                movieQualityBottomSheetDialog.dismiss();
                break;

            case R.id.rl1080:
                PreferenceServices.getInstance().setQuality("1080");
                strMovieUrl = url_1080p;
                tvMovieQuality.setText("1080p");
                iv240.setVisibility(View.INVISIBLE);
                iv360.setVisibility(View.INVISIBLE);
                iv720.setVisibility(View.INVISIBLE);
                iv1080.setVisibility(View.VISIBLE);
                iv480.setVisibility(View.INVISIBLE);
                movieQualityBottomSheetDialog.dismiss();
                break;

            // Passes the comma-separated genre ids built in movieFetch, for example "3, 7", to the
            // list screen.
            case R.id.tvSeeAllRelatedMovies:
                startActivity(new Intent(this, ViewAllRelatedMoviesActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("genreId", strGenreId));
                break;

            // Subscribers play the selected quality with type "1". Non-subscribers play the
            // trailer with type "4" instead of being sent to the subscription screen.
            case R.id.ivMovieThumbnail:
                if (PreferenceServices.getInstance().getUserSubscribed().equalsIgnoreCase("1")) {
                    startActivity(new Intent(MovieDetailsActivity.this, VideoPlayActivity.class)
                            .putExtra("Url", strMovieUrl).putExtra("type", "1").putExtra("Id", strMovieId).putExtra("time", "0"));
                } else {
                    startActivity(new Intent(MovieDetailsActivity.this, VideoPlayActivity.class)
                            .putExtra("Url", strMovieTrailerUrl).putExtra("type", "4").putExtra("Id", strMovieId).putExtra("time", "0"));
                }
                break;
        }
    }

    /**
     * Posts the movie id, then fills the screen from the response. The genre lists are local, so
     * each call starts with empty lists.
     */
    private void movieFetch() {
        List<String> genre_id = new ArrayList<>();
        List<String> genre_name = new ArrayList<>();
        // The spinner stays up until the response or error callback hides it.
        showProgressDialog();
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.media-portal.example/index.php/api/users/moviefetch", response -> {
            hideProgressDialog();
            try {
                JSONObject jsonObj = new JSONObject(response);
                // Status arrives as a string. Any value other than "200" is treated as a failure,
                // and its "errors" object supplies the toast text.
                if (jsonObj.getString("status").equalsIgnoreCase("200")) {
                    // "data" is read as a string and parsed again, so the server may send it
                    // either as a nested object or as JSON text.
                    JSONObject dataJsonObject = new JSONObject(jsonObj.getString("data"));
                    tvMovieTitle.setText(dataJsonObject.getString("title"));
                    tvMovieDuration.setText(dataJsonObject.getString("Duration"));
                    JSONArray movieGenreArray = new JSONArray(dataJsonObject.getString("genre_id"));
                    for (int i = 0; i < movieGenreArray.length(); i++) {
                        JSONObject obj = movieGenreArray.getJSONObject(i);
                        genre_id.add(obj.getString("id"));
                        genre_name.add(obj.getString("name"));
                    }
                    // String.valueOf on a list gives the bracketed form, for example "[Action,
                    // Drama]", and that text is shown as is.
                    tvMovieGenreType.setText(String.valueOf(genre_name));
                    // Cuts off the first and last characters, the brackets: "[3, 7]" becomes "3,
                    // 7". With no genres, "[]" becomes "", so no related movies are requested.
                    strGenreId = String.valueOf(genre_id).substring(1, String.valueOf(genre_id).length() - 1);
                    // fit() scales the poster to the size of the thumbnail view.
                    Picasso.with(MovieDetailsActivity.this).load(dataJsonObject.getString("movie_post")).fit().
                            into(ivMovieThumbnail);
                    tvRatings.setText("Ratings: " + dataJsonObject.getString("rating"));
                    tvLongDescription.setText(dataJsonObject.getString("description_long"));
                    tvShortDescription.setText(dataJsonObject.getString("description_short"));

                    // A 240p stream, if present, becomes the starting stream and is saved as the
                    // quality. This overwrites any quality the user chose before.
                    if (!dataJsonObject.getString("url_240p").equalsIgnoreCase("")) {
                        url_240p = dataJsonObject.getString("url_240p");
                        strMovieUrl = dataJsonObject.getString("url_240p");
                        tvMovieQuality.setText("240p");
                        PreferenceServices.getInstance().setQuality("240");
                    }
                    if (!dataJsonObject.getString("url_360p").equalsIgnoreCase("")) {
                        url_360p = dataJsonObject.getString("url_360p");
                    }
                    if (!dataJsonObject.getString("url_480p").equalsIgnoreCase("")) {
                        url_480p = dataJsonObject.getString("url_480p");
                    }
                    // The plain "url" field is treated as the 720p stream.
                    if (!dataJsonObject.getString("url").equalsIgnoreCase("")) {
                        url_720p = dataJsonObject.getString("url");
                    }
                    if (!dataJsonObject.getString("url_1080p").equalsIgnoreCase("")) {
                        url_1080p = dataJsonObject.getString("url_1080p");
                    }
                    // Without a 240p url, the lowest quality the movie has plays first.
                    String[] urls = {url_360p, url_480p, url_720p, url_1080p};
                    String[] qualities = {"360", "480", "720", "1080"};
                    // The loop stops as soon as strMovieUrl is non-empty. Example: 240p and 360p
                    // are empty and 480p is set, so i=0 is skipped and i=1 picks 480p. If every
                    // URL is empty, strMovieUrl stays "" and the label keeps its layout text.
                    for (int i = 0; strMovieUrl.isEmpty() && i < urls.length; i++) {
                        if (!urls[i].isEmpty()) {
                            strMovieUrl = urls[i];
                            tvMovieQuality.setText(qualities[i] + "p");
                            PreferenceServices.getInstance().setQuality(qualities[i]);
                        }
                    }
                    strMovieTrailerUrl = dataJsonObject.getString("trailer_url");
                    // From here on, getRelatedMovie and the player use the server's id rather than
                    // the intent extra.
                    strMovieId = dataJsonObject.getString("movie_id");
                } else {
                    hideProgressDialog();
                    JSONObject jsonObject = new JSONObject(jsonObj.getString("errors"));
                    Toast.makeText(this, "" + jsonObject.getString("error_text"), Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                hideProgressDialog();
            }
            // Runs after the try block whatever the status was. It needs strGenreId to be
            // non-blank, which happens once genre ids have been parsed.
            if (!strGenreId.trim().isEmpty()) {
                getRelatedMovie(strGenreId);
            }
        }, (VolleyError error) -> {
            // Hides the spinner so the screen is not left blocked after a failed request.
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
                params.put("id", strMovieId);
                return params;
            }
        };
        // Waits 30 seconds before timing out and uses Volley's default retry count and backoff
        // multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    /**
     * Posts the genre ids together with the current movie id and turns each returned item into a
     * TodaysMovie for the adapter.
     */
    public void getRelatedMovie(final String genre_id) {
        // A new list on each call, so results from an earlier call are never mixed in.
        List<TodaysMovie> listMovie = new ArrayList<>();
        showProgressDialog();
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.media-portal.example/index.php/api/users/moviebygenre", response -> {
            hideProgressDialog();
            // Becomes true only when the status is "200" and every item parses. One bad item
            // throws, which hides the whole related section.
            boolean isDataAvail = false;
            try {
                JSONObject jsonObj = new JSONObject(response);
                // Uses case-sensitive equals, whereas movieFetch compares the status ignoring
                // case.
                if (jsonObj.getString("status").equals("200")) {
                    JSONArray jsonArray = new JSONArray(jsonObj.getString("data"));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject dataJsonObject = jsonArray.getJSONObject(i);
                        TodaysMovie todaysMovie = new TodaysMovie();
                        todaysMovie.setMovie_id(dataJsonObject.getString("movie_id"));
                        todaysMovie.setMovie_thumb(dataJsonObject.getString("movie_thumb"));
                        // The post image is filled from the same movie_thumb field as the
                        // thumbnail.
                        todaysMovie.setMovie_post(dataJsonObject.getString("movie_thumb"));
                        todaysMovie.setTitle(dataJsonObject.getString("title"));
                        todaysMovie.setDescription_short(dataJsonObject.getString("description_short"));
                        todaysMovie.setDescription_long(dataJsonObject.getString("description_long"));
                        todaysMovie.setYear(dataJsonObject.getString("year"));
                        todaysMovie.setRating(dataJsonObject.getString("rating"));
                        // actorsid is parsed from a string into id and name pairs, one ActorList
                        // per actor.
                        JSONArray actorListArray = new JSONArray(dataJsonObject.getString("actorsid"));
                        List<ActorList> actorListModelList = new ArrayList<>();
                        for (int j = 0; j < actorListArray.length(); j++) {
                            JSONObject actor_object = actorListArray.getJSONObject(j);
                            ActorList actorListModel = new ActorList();
                            actorListModel.setActorId(actor_object.getString("id"));
                            actorListModel.setActorName(actor_object.getString("name"));
                            actorListModelList.add(actorListModel);
                        }
                        todaysMovie.setActorListModelArrayList(actorListModelList);
                        todaysMovie.setDuration(dataJsonObject.getString("Duration"));
                        todaysMovie.setFeatured(dataJsonObject.getString("featured"));
                        todaysMovie.setKids_restriction(dataJsonObject.getString("kids_restriction"));
                        todaysMovie.setUrl(dataJsonObject.getString("url"));
                        // The reviews value comes from the server's "view" field.
                        todaysMovie.setReviews(dataJsonObject.getString("view"));
                        todaysMovie.setTrailer_url(dataJsonObject.getString("trailer_url"));
                        todaysMovie.setDate(dataJsonObject.getString("date"));
                        listMovie.add(todaysMovie);
                    }
                    isDataAvail = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                hideProgressDialog();
                isDataAvail = false;
            }

            // A "200" response with an empty data array still shows the section, with an empty
            // adapter.
            if (isDataAvail) {
                movieAdapter = new MovieAdapter(MovieDetailsActivity.this, listMovie);
                relatedMoviesRecyclerView.setAdapter(movieAdapter);
                relatedMoviesRecyclerView.setVisibility(View.VISIBLE);
                rlRelatedMovies.setVisibility(View.VISIBLE);
            } else {
                // Removes the adapter and hides both the list and its header, so no old items stay
                // on screen.
                relatedMoviesRecyclerView.setAdapter(null);
                relatedMoviesRecyclerView.setVisibility(View.GONE);
                rlRelatedMovies.setVisibility(View.GONE);
            }

        }, (VolleyError error) -> {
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
                // Sends the current movie id next to the genre ids, so the server knows which
                // movie is being viewed.
                params.put("movie_id", strMovieId);
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    /**
     * Reports a view of this movie for subscribers. It shows no spinner, and only a "400" status
     * shows the server's message.
     */
    private void updateMovieCount() {
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.media-portal.example/index.php/api/users/updateMoviecount", response -> {
            try {
                JSONObject jsonObj = new JSONObject(response);
                // Any status other than "200" or "400" falls through the switch and nothing
                // happens.
                switch (jsonObj.getString("status")) {
                    case "200":
                        break;

                    case "400":
                        Toast.makeText(this, "" + jsonObj.getString("message"), Toast.LENGTH_LONG).show();
                        break;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, (VolleyError error) -> {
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
                params.put("id", strMovieId);
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    /**
     * The isShowing check keeps a second call from stacking dialogs. After showing, it puts in the
     * item_progress layout and makes the window background transparent, so only that layout is
     * visible.
     */
    private void showProgressDialog() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
            progressDialog.setContentView(R.layout.item_progress);
            Objects.requireNonNull(progressDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    /**
     * The check makes this safe to call more than once, as the callbacks above do.
     */
    private void hideProgressDialog() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the spinner before the window goes away.
        hideProgressDialog();
        // The predicate matches every request, so all pending callbacks are dropped and none of
        // them reach views that no longer exist. Stopping the queue then halts its dispatch
        // threads.
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
        super.onDestroy();
    }
}
