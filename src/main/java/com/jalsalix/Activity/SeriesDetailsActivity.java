/*
 * Shows one series: the series id from the launching intent is posted to a fetch endpoint, and the
 * JSON reply fills the title, genres, rating, descriptions, thumbnail and a season pager. A
 * thumbnail click plays the trailer at once. Watch Now sends subscribed users through a
 * count-update request and opens the player only on status 200; other users go to the subscription
 * screen. The nested SeriesAdapter does the same count-then-play for an episode through this
 * activity's request queue. onDestroy cancels every pending request and stops the queue.
 */
package com.jalsalix.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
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
import com.jalsalix.Adapter.SeasonPagerAdapter;
import com.jalsalix.Model.ActorList;
import com.jalsalix.Model.EpisodeList;
import com.jalsalix.Model.SeriesList;
import com.jalsalix.Model.TodaysSeries;
import com.jalsalix.R;
import com.jalsalix.Util.PreferenceServices;
import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SeriesDetailsActivity extends AppCompatActivity implements View.OnClickListener {

  private TextView tvSeriesTitle, tvSeriesType, tvWatchNow, tvShortDescription, tvRatings, tvLongDescription, tvSeeMoreOrLess,
      tvInfo, tvReviews;
  private ImageView ivMovieThumbnail, ivMoreOrLessArrow;
  private LinearLayout llSeeMore;
  private View viewInfo, viewReviews;
  /**
   * The series id comes from the intent. The trailer URL stays empty until a fetch reply with
   * status 200 sets it. onClick and updateSeriesCount both read these fields.
   */
  private String strSeriesId = "", strTrailerUrl = "";
  /**
   * Season models from the latest reply, in the order the reply lists them; seriesListList is
   * rebuilt from this list before it reaches the pager adapter.
   */
  private List<SeriesList> seriesLists;
  private List<SeriesList> seriesListList;
  private List<EpisodeList> episodeLists;
  private List<ActorList> actorLists;
  /**
   * One queue per screen, shared with SeriesAdapter and torn down in onDestroy.
   */
  private RequestQueue requestQueue;
  /**
   * One dialog covers the fetch and the series count request; the show and hide helpers guard it
   * against double show and double dismiss.
   */
  private ProgressDialog progressDialog;
  private SeasonPagerAdapter seasonPagerAdapter;
  private ViewPager viewPager;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_series_details);
    // Must run before any PreferenceServices.getInstance() call, such as the subscription check
    // below and the one in onClick.
    PreferenceServices.init(this);
    requestQueue = Volley.newRequestQueue(this);
    Window window = getWindow();
    // setStatusBarColor only takes effect when the translucent flag is cleared and system bar
    // backgrounds are drawn, hence these two steps before the API 21 guarded call.
    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      window.setStatusBarColor(getResources().getColor(R.color.black));
    }

    progressDialog = new ProgressDialog(this);
    // Not cancelable, so the user cannot dismiss it mid-request; only hideProgressDialog closes
    // it.
    progressDialog.setCancelable(false);


    if (getIntent() != null) {
      // Reads the "Seriesid" extra; getStringExtra returns null when the extra is absent.
      strSeriesId = getIntent().getStringExtra("Seriesid");

    }
    // Views must be bound before tvWatchNow is labelled below.
    Initialize();
    // The label is set once here, while onClick reads the subscription flag again at click time to
    // choose the action.
    if (PreferenceServices.getInstance().getUserSubscribed().equalsIgnoreCase("1")) {
      tvWatchNow.setText("WATCH TRAILER");
    } else {
      tvWatchNow.setText("SUBSCRIBE");
    }
    // Until this reply arrives the trailer URL is empty and the pager has no adapter.
    seriesFetch(strSeriesId);


  }

  private void Initialize() {
    tvSeriesTitle = findViewById(R.id.tvSeriesTitle);
    tvSeriesType = findViewById(R.id.tvSeriesType);
    tvWatchNow = findViewById(R.id.tvWatchNow);
    tvShortDescription = findViewById(R.id.tvShortDescription);
    tvRatings = findViewById(R.id.tvRatings);
    tvLongDescription = findViewById(R.id.tvLongDescription);
    tvSeeMoreOrLess = findViewById(R.id.tvSeeMoreOrLess);
    tvInfo = findViewById(R.id.tvInfo);
    tvReviews = findViewById(R.id.tvReviews);
    ivMovieThumbnail = findViewById(R.id.ivMovieThumbnail);
    ivMoreOrLessArrow = findViewById(R.id.ivMoreOrLessArrow);
    LinearLayout llTabInfo = findViewById(R.id.llTabInfo);
    LinearLayout llTabReviews = findViewById(R.id.llTabReviews);
    llSeeMore = findViewById(R.id.llSeeMore);
    viewInfo = findViewById(R.id.viewInfo);
    viewReviews = findViewById(R.id.viewReviews);
    TabLayout tabLayout = findViewById(R.id.tabLayout);
    viewPager = findViewById(R.id.viewPager);
    // Tabs are built from the pager adapter's page titles and refresh whenever a new adapter is
    // set during the fetch.
    tabLayout.setupWithViewPager(viewPager);

    ivMovieThumbnail.setOnClickListener(this);
    tvWatchNow.setOnClickListener(this);
    llTabInfo.setOnClickListener(this);
    llTabReviews.setOnClickListener(this);
    llSeeMore.setOnClickListener(this);

  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.ivMovieThumbnail:
        // Opens the player with whatever trailer URL is loaded, with no subscription check or
        // count update.
        startActivity(new Intent(this, VideoPlayActivity.class).putExtra("Url", strTrailerUrl).putExtra("type", "2").putExtra("Id", strSeriesId).putExtra("time", "0"));
        break;

      case R.id.tvWatchNow:
        if (PreferenceServices.getInstance().getUserSubscribed().equalsIgnoreCase("1")) {
          // The player opens only after the server answers the count update with status 200.
          updateSeriesCount();
        } else {
          startActivity(new Intent(this, SubscriptionActivity.class));
        }
        break;

      case R.id.llSeeMore:
        // The expanded state lives in the label text: only "SEE LESS" counts as expanded, and any
        // other text is treated as collapsed.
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

      // Switching to Info always resets the long description to collapsed, so the label and arrow
      // match the hidden text.
      case R.id.llTabInfo:
        tvInfo.setTextColor(getResources().getColor(R.color.yellow1));
        viewInfo.setVisibility(View.VISIBLE);
        tvReviews.setTextColor(getResources().getColor(R.color.white));
        viewReviews.setVisibility(View.GONE);
        tvRatings.setVisibility(View.GONE);
        tvShortDescription.setVisibility(View.VISIBLE);
        tvLongDescription.setVisibility(View.GONE);
        tvSeeMoreOrLess.setText("SEE MORE");

        ivMoreOrLessArrow.setBackground(getResources().getDrawable(R.drawable.ic_expand_more_black_24dp));
        llSeeMore.setVisibility(View.VISIBLE);
        break;

      // Reviews shows only the rating line and hides both descriptions and the see-more row.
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

  private void seriesFetch(final String seriesId) {
    // Local to each call, so a second fetch starts with empty genre lists.
    final List<String> genreid = new ArrayList<>();
    final List<String> genreName = new ArrayList<>();
    showProgressDialog();
    // Sends a form POST with the id parameter. Volley runs these callbacks on the main thread, so
    // views are updated directly.
    StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.media-api.example/index.php/api/users/seriesfetch", response -> {
      hideProgressDialog();
      try {
        JSONObject jsonObject = new JSONObject(response);
        // org.json getString turns a numeric 200 into "200", so a numeric or a string status both
        // match.
        if (jsonObject.getString("status").equalsIgnoreCase("200")) {
          // Re-parsing the string form accepts "data" either as a nested object or as a
          // JSON-encoded string; the array fields below are read the same way.
          JSONObject object = new JSONObject(jsonObject.getString("data"));

          tvSeriesTitle.setText(object.getString("title"));
          strTrailerUrl = object.getString("trailer_url");
          tvRatings.setText("Ratings: " + object.getString("rating"));
          // fit() scales the image to the ImageView's measured size, waiting for layout if needed.
          Picasso.with(this).load(object.getString("series_thumb")).fit().into(ivMovieThumbnail);
          tvShortDescription.setText(object.getString("description_short"));
          tvLongDescription.setText(object.getString("description_long"));

          JSONArray array = new JSONArray(object.getString("genre_id"));
          for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject1 = array.getJSONObject(i);
            genreid.add(jsonObject1.getString("id"));
            genreName.add(jsonObject1.getString("name"));
          }
          // A List prints in bracket form, so names "Drama" and "Thriller" show as "[Drama,
          // Thriller]".
          tvSeriesType.setText(String.valueOf(genreName));

          JSONArray jsonArray = new JSONArray(object.getString("actors"));
          actorLists = new ArrayList<>();
          TodaysSeries todaysSeries = new TodaysSeries();
          for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject2 = jsonArray.getJSONObject(i);
            ActorList actorList = new ActorList();
            actorList.setActorId(jsonObject2.getString("id"));
            actorList.setActorName(jsonObject2.getString("name"));
            actorLists.add(actorList);
          }
          todaysSeries.setActorListModels(actorLists);

          JSONArray jsonArray1 = new JSONArray(object.getString("series"));
          seriesLists = new ArrayList<>();
          for (int i = 0; i < jsonArray1.length(); i++) {
            JSONObject object1 = jsonArray1.getJSONObject(i);
            SeriesList seriesList = new SeriesList();
            seriesList.setSeason_id(object1.getString("season_id"));
            seriesList.setSeries_name(object1.getString("name"));
            seriesList.setSub_series_id(object1.getString("series_id"));

            JSONArray jsonArray2 = new JSONArray(object1.getString("episode"));
            // Each season gets a fresh episode list, so seasons never share one list.
            episodeLists = new ArrayList<>();
            for (int j = 0; j < jsonArray2.length(); j++) {
              JSONObject jsonObject3 = jsonArray2.getJSONObject(j);
              EpisodeList episodeList = new EpisodeList();
              episodeList.setEpisodeId(jsonObject3.getString("ep_id"));
              episodeList.setEpisodeTitle(jsonObject3.getString("title"));
              episodeList.setEpisodeURL(jsonObject3.getString("url"));
              episodeList.setEpisodeThumb(jsonObject3.getString("thumb"));
              episodeList.setEpisodeView(jsonObject3.getString("view"));
              episodeList.setEpisodeDuration(jsonObject3.getString("duration"));
              episodeLists.add(episodeList);
            }

            seriesList.setEpisodeListModels(episodeLists);
            seriesLists.add(seriesList);
            // After each season is added, the pager gets an adapter over all seasons read so far.
            // With three seasons, the final adapter holds all three pages in reply order.
            seriesListList = new ArrayList<>();
            for (int j = 0; j < seriesLists.size(); j++) {

              seriesListList.add(seriesLists.get(j));
              episodeLists = new ArrayList<>();
              episodeLists.addAll(seriesListList.get(0).getEpisodeListModels());

              seasonPagerAdapter = new SeasonPagerAdapter(getSupportFragmentManager(), seriesListList);
              viewPager.setAdapter(seasonPagerAdapter);

            }

          }
        } else {
          // A non-200 status shows errors.error_text in a toast; a missing key throws and falls
          // into the catch below.
          JSONObject object = new JSONObject(jsonObject.getString("errors"));
          String strError = object.getString("error_text");
          Toast.makeText(this, "" + strError, Toast.LENGTH_LONG).show();
        }
      } catch (JSONException e) {
        // A malformed reply ends with the dialog closed and no message.
        hideProgressDialog();
      }
    }, error -> {
      // Closes the dialog whatever the error type.
      hideProgressDialog();
      if (error instanceof NetworkError) {
      } else if (error instanceof ServerError) {
      } else if (error instanceof AuthFailureError) {
      } else if (error instanceof ParseError) {
      } else if (error instanceof TimeoutError) {
      }


    }) {
      @Override
      protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> map = new HashMap<>();
        // Uses the id passed to seriesFetch, not the field.
        map.put("id", seriesId);
        return map;
      }
    };
    // 30-second initial timeout with Volley's default retry count and backoff; a retry sends the
    // same POST again.
    stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    requestQueue.add(stringRequest);
  }

  private void showProgressDialog() {
    if (!progressDialog.isShowing()) {
      progressDialog.show();
      // The layout is replaced after show(), because a ProgressDialog builds its own layout when
      // first shown, which would override one set earlier.
      progressDialog.setContentView(R.layout.item_progress);
      Objects.requireNonNull(progressDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
    }
  }

  private void hideProgressDialog() {
    // Dismisses only when showing, so it can be called from every response path, even twice.
    if (progressDialog.isShowing()) progressDialog.dismiss();
  }

  /**
   * Static adapter for one season's episodes. It holds its own progress dialog and sends through
   * the screen's request queue, so the context passed in must be the SeriesDetailsActivity.
   */
  public static class SeriesAdapter extends RecyclerView.Adapter<SeriesAdapter.MyViewHolder> {
    /**
     * Used for Picasso, toasts, starting the player and the cast to SeriesDetailsActivity.
     */
    private Context context;
    private List<EpisodeList> episodeLists;
    private ProgressDialog pDialog;

    public SeriesAdapter(Context context, List<EpisodeList> episodeLists) {
      this.context = context;
      this.episodeLists = episodeLists;
      // A dialog separate from the activity's, so episode requests do not touch the screen's
      // dialog.
      this.pDialog = new ProgressDialog(context);
      this.pDialog.setCancelable(false);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_series, parent, false);
      return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
      holder.tvTitle.setText(episodeLists.get(position).getEpisodeTitle());
      Picasso.with(context).load(episodeLists.get(position).getEpisodeThumb()).fit().into(holder.ivVideoThumbnail);
      // The listener is replaced on every bind, so a recycled holder always uses the position it
      // was last bound to.
      holder.itemView.setOnClickListener(view -> {
        // Clicks by users whose stored flag is not "1" do nothing.
        if (PreferenceServices.getInstance().getUserSubscribed().equalsIgnoreCase("1")) {
          updateEpisodeCount(position);
        }

      });
    }

    private void updateEpisodeCount(final int position) {
      showDialog();
      StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.media-api.example/index.php/api/users/updateepisodecount", response -> {
        hideDialog();
        try {
          JSONObject jsonObject = new JSONObject(response);
          String status = jsonObject.getString("status");
          // Only "200" and "400" act; any other status just leaves the dialog closed.
          switch (status) {
            case "200":
              // Started from the adapter's context; that context is the activity, so no new-task
              // flag is needed.
              context.startActivity(new Intent(context, VideoPlayActivity.class)
                  .putExtra("Url", episodeLists.get(position).getEpisodeURL())
                  .putExtra("type", "3")
                  .putExtra("Id", episodeLists.get(position).getEpisodeId())
                  .putExtra("time", "0"));

              break;

            case "400":
              // A 400 reply shows its "message" in a toast; a missing key throws and is caught
              // below.
              String strNotFound = jsonObject.getString("message");
              Toast.makeText(context, "" + strNotFound, Toast.LENGTH_LONG).show();
              break;
          }

        } catch (JSONException e) {
          hideDialog();
        }

      }, error -> {
        hideDialog();
        if (error instanceof NetworkError) {
        } else if (error instanceof ServerError) {
        } else if (error instanceof AuthFailureError) {
        } else if (error instanceof ParseError) {
        } else if (error instanceof TimeoutError) {
        }


      }) {
        @Override
        protected Map<String, String> getParams() throws AuthFailureError {
          Map<String, String> params = new HashMap<>();
          // Reads the episode id when the request is sent, from the list held by the adapter.
          params.put("id", episodeLists.get(position).getEpisodeId());
          return params;
        }
      };

      stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
      // The screen's own queue, which it stops when it is destroyed.
      ((SeriesDetailsActivity) context).requestQueue.add(stringRequest);

    }

    private void showDialog() {
      if (!pDialog.isShowing()) {
        pDialog.show();
        pDialog.setContentView(R.layout.item_progress);
        Objects.requireNonNull(pDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
      }
    }

    private void hideDialog() {
      if (pDialog.isShowing()) pDialog.dismiss();
    }

    @Override
    public int getItemCount() {
      // Counts the list as passed in; the adapter keeps that same list.
      return episodeLists.size();
    }

    /**
     * Caches the row's title and thumbnail views so binding does not search the layout again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
      TextView tvTitle;
      ImageView ivVideoThumbnail;

      MyViewHolder(@NonNull View itemView) {
        super(itemView);
        tvTitle = itemView.findViewById(R.id.tvTitle);
        ivVideoThumbnail = itemView.findViewById(R.id.ivVideoThumbnail);
      }
    }
  }

  /**
   * Counts a series view on the server and, on status 200, plays the trailer.
   */
  private void updateSeriesCount() {
    showProgressDialog();
    StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.media-api.example/index.php/api/users/updateSeriescount", response -> {
      hideProgressDialog();
      try {
        JSONObject jsonObject = new JSONObject(response);
        String strStatus = jsonObject.getString("status");
        switch (strStatus) {
          case "200":
            // Same extras as the thumbnail click: the loaded trailer URL, type "2", the series id
            // and time "0".
            startActivity(new Intent(this, VideoPlayActivity.class)
                .putExtra("Url", strTrailerUrl)
                .putExtra("type", "2")
                .putExtra("Id", strSeriesId)
                .putExtra("time", "0"));
            break;

          case "400":
            String strNotFound = jsonObject.getString("message");
            Toast.makeText(this, "" + strNotFound, Toast.LENGTH_LONG).show();
            break;
        }

      } catch (JSONException e) {
        hideProgressDialog();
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
      protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> map = new HashMap<>();
        map.put("id", strSeriesId);
        return map;
      }
    };

    stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    requestQueue.add(stringRequest);
  }

  @Override
  protected void onDestroy() {
    // The dialog is dismissed before the window goes away, so it does not leak.
    hideProgressDialog();
    // The filter matches every request, and Volley delivers no callbacks for cancelled requests,
    // so no reply reaches this destroyed screen; stop() then halts the queue's dispatcher threads.
    requestQueue.cancelAll(request -> true);
    requestQueue.stop();
    super.onDestroy();
  }
}
