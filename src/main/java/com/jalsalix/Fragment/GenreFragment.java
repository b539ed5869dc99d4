/*
 * Lists the media of one genre in a RecyclerView and shows a text message when nothing can be
 * listed. newInstance stores a GenreType in the fragment arguments, and onCreateView reads it back
 * and wires up the views through Initialize. It then uses the genre id to pick one loader: movies,
 * series, music, award winners or a general genre query. Each loader sends one Volley request and
 * turns every item of the response's data array into a GenreList. On status 200 it hands the new
 * list to a fresh GenreAdapter; status 404, JSON errors and request errors show NO RECORD instead.
 * onDestroyView cancels pending requests and stops the queue, which onCreateView creates again for
 * each new view.
 */
package com.jalsalix.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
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
import com.jalsalix.Adapter.GenreAdapter;
import com.jalsalix.Model.GenreList;
import com.jalsalix.Model.GenreType;
import com.jalsalix.R;
import com.jalsalix.Util.PreferenceServices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GenreFragment extends Fragment {

    private RequestQueue requestQueue;
    /**
     * Each loader replaces this with a new empty list, and only its response callback fills it.
     * Results from an earlier request therefore never mix with a new one.
     */
    private List<GenreList> genreLists;
    private RecyclerView recyclerViewGenre;
    private GenreAdapter genreAdapter;
    /**
     * Argument key under which newInstance stores the GenreType and onCreateView reads it back.
     */
    public static final String EXTRA_OBJECT = "key.EXTRA_OBJECT";
    private GenreType genreType;
    private TextView tvError;

    /**
     * onCreateView expects the argument set here. A fragment made with the bare constructor has
     * null arguments and fails when its view is created.
     */
    public static Fragment newInstance(GenreType currentCatList) {
        GenreFragment fragment = new GenreFragment();
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_OBJECT, currentCatList);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_genre, container, false);
        PreferenceServices.init(getActivity());
        requestQueue = Volley.newRequestQueue(getActivity());
        // The cast assumes the Serializable stored by newInstance. A missing argument throws here
        // before any view is wired.
        genreType = (GenreType) getArguments().getSerializable(EXTRA_OBJECT);

        // Initialize must run before any loader is called, because every response callback writes
        // to tvError and recyclerViewGenre.
        Initialize(view);

            // Reserved genre ids select the fixed movie, series, music and award lists
            if (genreType.getGenreId().equalsIgnoreCase("9999999999")){
                getMovieListData();
            }else if (genreType.getGenreId().equalsIgnoreCase("99999999")){
                getSeriesListData();
            }else if (genreType.getGenreId().equalsIgnoreCase("9999999")){
                getMusicListData();
            }else if (genreType.getGenreId().equalsIgnoreCase("5555555555")){
                getAwardWinningMovie();
            }else {
                // Any other id, including coming_soon, reaches getGenreListData, which chooses its
                // endpoint from the same id.
                getGenreListData(genreType.getGenreId());
            }

        return view;
    }

    private void Initialize(View view) {
        tvError = view.findViewById(R.id.tvError);

        recyclerViewGenre = view.findViewById(R.id.recyclerViewGenre);
        recyclerViewGenre.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A fixed size tells RecyclerView that adapter changes don't alter the view's own bounds,
        // which saves layout passes.
        recyclerViewGenre.setHasFixedSize(true);

    }

    /**
     * Sends a GET with no parameters for the full movie list. Items carry movie_id, movie_thumb
     * and url keys. The response doesn't say what kind each item is, so each one is stamped with
     * type 1, the reserved movie id as genre id, and a coming-soon flag of 0.
     */
    private void getMovieListData() {
        genreLists = new ArrayList<>();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://www.media-portal.example/index.php/api/users/allmovie",
                response ->
                {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String strCode = jsonObject.getString("status");

                        // Only "200" and "404" are handled. Any other status leaves the list, the
                        // adapter and the error text as they were.
                        switch (strCode) {
                            case "200":

                                JSONArray jArray = jsonObject.getJSONArray("data");
                                // A missing key in any item throws JSONException and drops to NO
                                // RECORD. The items already added are then never shown, because
                                // the adapter is set only after the loop.
                                for (int i = 0; i < jArray.length(); i++) {
                                    JSONObject jsonObject1 = jArray.getJSONObject(i);

                                    GenreList genreLists1 = new GenreList();
                                    genreLists1.setMedia_id(jsonObject1.getString("movie_id"));
                                    genreLists1.setMedia_thumb(jsonObject1.getString("movie_thumb"));
                                    genreLists1.setTitle(jsonObject1.getString("title"));
                                    genreLists1.setDescription(jsonObject1.getString("description_short"));
                                    genreLists1.setDura(jsonObject1.getString("Duration"));
                                    genreLists1.setTrailer_url(jsonObject1.getString("url"));
                                    genreLists1.setRating(jsonObject1.getString("rating"));
                                    genreLists1.setType("1");
                                    genreLists1.setDate(jsonObject1.getString("date"));
                                    // The genre id is set to the reserved id that chose this
                                    // loader, not to a genre from the server.
                                    genreLists1.setGenre_id("9999999999");
                                    genreLists1.setComingSoon("0");

                                    genreLists.add(genreLists1);
                                }

                                tvError.setVisibility(View.GONE);
                                // Each response gets a new adapter instead of a notify on the old
                                // one, so the list shows exactly this response's items.
                                genreAdapter = new GenreAdapter(getActivity(), genreLists);
                                recyclerViewGenre.setAdapter(genreAdapter);

                                break;
                            case "404":
                                tvError.setVisibility(View.VISIBLE);
                                tvError.setText("NO RECORD");
                                break;
                        }


                    } catch (JSONException e) {
                        // Malformed JSON, a missing status or data key, or a bad item all end here
                        // with the same NO RECORD text as a 404.
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText("NO RECORD");

                    }

                },

                error -> {
                    // Every request error shows NO RECORD before its type is checked, so the user
                    // sees the same message for timeouts, server errors and lost connections.
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText("NO RECORD");
                    if (error instanceof NetworkError) {

                    } else if (error instanceof ServerError) {

                    } else if (error instanceof AuthFailureError) {

                    } else if (error instanceof ParseError) {

                    } else if (error instanceof TimeoutError) {

                    }
                });

        // Each attempt waits up to 30000 ms, with Volley's default retry count and backoff
        // multiplier. The same policy is used by every loader here.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(stringRequest);

    }

    /**
     * Works like getMovieListData but against the award endpoint. Items are parsed with the same
     * movie keys and stamped with type 1 and genre id 5555555555, so each item keeps the reserved
     * id that selected this list.
     */
    private void getAwardWinningMovie() {
        genreLists = new ArrayList<>();

        StringRequest stringRequest = new StringRequest(Request.Method.GET,  "https://www.media-portal.example/index.php/api/users/awardwiningmovie",
                response ->
                {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String strCode = jsonObject.getString("status");

                        // As in the movie loader, only "200" fills the list and "404" shows NO
                        // RECORD. Other statuses change nothing on screen.
                        switch (strCode) {
                            case "200":

                                JSONArray jArray = jsonObject.getJSONArray("data");
                                for (int i = 0; i < jArray.length(); i++) {
                                    JSONObject jsonObject1 = jArray.getJSONObject(i);

                                    GenreList genreLists1 = new GenreList();
                                    genreLists1.setMedia_id(jsonObject1.getString("movie_id"));
                                    genreLists1.setMedia_thumb(jsonObject1.getString("movie_thumb"));
                                    genreLists1.setTitle(jsonObject1.getString("title"));
                                    genreLists1.setDescription(jsonObject1.getString("description_short"));
                                    genreLists1.setDura(jsonObject1.getString("Duration"));
                                    genreLists1.setTrailer_url(jsonObject1.getString("url"));
                                    genreLists1.setRating(jsonObject1.getString("rating"));
                                    genreLists1.setType("1");
                                    genreLists1.setDate(jsonObject1.getString("date"));
                                    genreLists1.setGenre_id("5555555555");
                                    genreLists1.setComingSoon("0");

                                    genreLists.add(genreLists1);
                                }

                                tvError.setVisibility(View.GONE);
                                genreAdapter = new GenreAdapter(getActivity(), genreLists);
                                recyclerViewGenre.setAdapter(genreAdapter);

                                break;
                            case "404":
                                tvError.setVisibility(View.VISIBLE);
                                tvError.setText("NO RECORD");
                                break;
                        }


                    } catch (JSONException e) {
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText("NO RECORD");

                    }

                },

                error -> {
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText("NO RECORD");
                    if (error instanceof NetworkError) {

                    } else if (error instanceof ServerError) {

                    } else if (error instanceof AuthFailureError) {

                    } else if (error instanceof ParseError) {

                    } else if (error instanceof TimeoutError) {

                    }
                });

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(stringRequest);

    }

    /**
     * Sends a GET for the full series list. Series items use series_id, series_thumb and
     * trailer_url keys. No duration is read, so setDura is never called for these items. Each is
     * stamped with type 2 and the series reserved id 99999999.
     */
    private void getSeriesListData() {
        genreLists = new ArrayList<>();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://www.media-portal.example/index.php/api/users/allseries",
                response ->
                {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String strCode = jsonObject.getString("status");

                        switch (strCode) {
                            case "200":

                                JSONArray jArray = jsonObject.getJSONArray("data");
                                for (int i = 0; i < jArray.length(); i++) {
                                    JSONObject jsonObject1 = jArray.getJSONObject(i);

                                    GenreList genreLists1 = new GenreList();
                                    // A series id is stored in the shared media-id field, so the
                                    // adapter tells series from movies only by the type "2" set
                                    // below.
                                    genreLists1.setMedia_id(jsonObject1.getString("series_id"));
                                    genreLists1.setMedia_thumb(jsonObject1.getString("series_thumb"));
                                    genreLists1.setTitle(jsonObject1.getString("title"));
                                    genreLists1.setDescription(jsonObject1.getString("description_short"));
                                    genreLists1.setTrailer_url(jsonObject1.getString("trailer_url"));
                                    genreLists1.setRating(jsonObject1.getString("rating"));
                                    genreLists1.setType("2");
                                    genreLists1.setDate(jsonObject1.getString("date"));
                                    genreLists1.setGenre_id("99999999");
                                    genreLists1.setComingSoon("0");

                                    genreLists.add(genreLists1);
                                }

                                tvError.setVisibility(View.GONE);
                                genreAdapter = new GenreAdapter(getActivity(), genreLists);
                                recyclerViewGenre.setAdapter(genreAdapter);

                                break;
                            case "404":
                                tvError.setVisibility(View.VISIBLE);
                                tvError.setText("NO RECORD");
                                break;
                        }


                    } catch (JSONException e) {
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText("NO RECORD");

                    }

                },

                error -> {
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText("NO RECORD");
                    if (error instanceof NetworkError) {

                    } else if (error instanceof ServerError) {

                    } else if (error instanceof AuthFailureError) {

                    } else if (error instanceof ParseError) {

                    } else if (error instanceof TimeoutError) {

                    }
                });

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(stringRequest);

    }

    /**
     * Sends a GET for the full music list. The items reuse the movie_id, movie_thumb and url keys
     * but get type 3 and the music reserved id 9999999. Like series, no duration is read.
     */
    private void getMusicListData() {
        genreLists = new ArrayList<>();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://www.media-portal.example/index.php/api/users/allmusic",
                response ->
                {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String strCode = jsonObject.getString("status");

                        switch (strCode) {
                            case "200":

                                JSONArray jArray = jsonObject.getJSONArray("data");
                                for (int i = 0; i < jArray.length(); i++) {
                                    JSONObject jsonObject1 = jArray.getJSONObject(i);

                                    GenreList genreLists1 = new GenreList();
                                    genreLists1.setMedia_id(jsonObject1.getString("movie_id"));
                                    genreLists1.setMedia_thumb(jsonObject1.getString("movie_thumb"));
                                    genreLists1.setTitle(jsonObject1.getString("title"));
                                    genreLists1.setDescription(jsonObject1.getString("description_short"));
                                    genreLists1.setTrailer_url(jsonObject1.getString("url"));
                                    genreLists1.setRating(jsonObject1.getString("rating"));
                                    // Type "3" is what separates music from movies here, since
                                    // both responses use the same movie_id key.
                                    genreLists1.setType("3");
                                    genreLists1.setDate(jsonObject1.getString("date"));
                                    genreLists1.setGenre_id("9999999");
                                    genreLists1.setComingSoon("0");

                                    genreLists.add(genreLists1);
                                }

                                tvError.setVisibility(View.GONE);
                                genreAdapter = new GenreAdapter(getActivity(), genreLists);
                                recyclerViewGenre.setAdapter(genreAdapter);

                                break;
                            case "404":
                                tvError.setVisibility(View.VISIBLE);
                                tvError.setText("NO RECORD");
                                break;
                        }


                    } catch (JSONException e) {
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText("NO RECORD");

                    }

                },

                error -> {
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText("NO RECORD");
                    if (error instanceof NetworkError) {

                    } else if (error instanceof ServerError) {

                    } else if (error instanceof AuthFailureError) {

                    } else if (error instanceof ParseError) {

                    } else if (error instanceof TimeoutError) {

                    }
                });

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(stringRequest);

    }

    /**
     * Sends a POST with form field id set to genre_id. Unlike the fixed lists, each item brings
     * its own type, genre id, duration and coming-soon flag, so one response can mix movies,
     * series and music.
     */
    private void getGenreListData(final String genre_id) {
        genreLists = new ArrayList<>();

        String strURL;
        // The endpoint follows the genre id. The three reserved ids map to the same endpoints
        // their own loaders use, coming_soon goes to the coming-soon endpoint, and every other id
        // goes to filtergenre.
        if (genreType.getGenreId().equalsIgnoreCase("9999999999")) {
            strURL = "https://www.media-portal.example/index.php/api/users/allmovie";
        } else if (genreType.getGenreId().equalsIgnoreCase("99999999")) {
            strURL = "https://www.media-portal.example/index.php/api/users/allseries";
        } else if (genreType.getGenreId().equalsIgnoreCase("9999999")) {
            strURL = "https://www.media-portal.example/index.php/api/users/allmusic";
        } else if (genreType.getGenreId().equalsIgnoreCase("coming_soon")){
            strURL = "https://www.media-portal.example/index.php/api/users/comingsoon";
        }else {
            strURL = "https://www.media-portal.example/index.php/api/users/filtergenre";
        }

        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
                response ->
                {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String strCode = jsonObject.getString("status");

                        switch (strCode) {
                            case "200":

                                JSONArray jArray = jsonObject.getJSONArray("data");
                                for (int i = 0; i < jArray.length(); i++) {
                                    JSONObject jsonObject1 = jArray.getJSONObject(i);

                                    GenreList genreLists1 = new GenreList();
                                    // These keys use the media_ prefix rather than the movie_ or
                                    // series_ keys of the fixed lists. A response in the other
                                    // shape throws on the first item and shows NO RECORD.
                                    genreLists1.setMedia_id(jsonObject1.getString("media_id"));
                                    genreLists1.setMedia_thumb(jsonObject1.getString("media_thumb"));
                                    genreLists1.setTitle(jsonObject1.getString("title"));
                                    genreLists1.setGenre_id(jsonObject1.getString("genre_id"));
                                    genreLists1.setTrailer_url(jsonObject1.getString("trailer_url"));
                                    genreLists1.setDura(jsonObject1.getString("dura"));
                                    genreLists1.setDescription(jsonObject1.getString("description"));
                                    genreLists1.setDate(jsonObject1.getString("date"));
                                    // This key is read with a capital T, unlike its neighbours.
                                    // The value is taken as given, so it may differ from the 1, 2
                                    // and 3 that the fixed loaders stamp.
                                    genreLists1.setType(jsonObject1.getString("Type"));
                                    genreLists1.setRating(jsonObject1.getString("rating"));
                                    // coming_soon is passed through from the server here, while
                                    // the fixed loaders always set 0.
                                    genreLists1.setComingSoon(jsonObject1.getString("coming_soon"));

                                    genreLists.add(genreLists1);
                                }

                                tvError.setVisibility(View.GONE);
                                genreAdapter = new GenreAdapter(getActivity(), genreLists);
                                recyclerViewGenre.setAdapter(genreAdapter);

                                break;
                            case "404":
                                tvError.setVisibility(View.VISIBLE);
                                tvError.setText("NO RECORD");
                                break;
                        }


                    } catch (JSONException e) {
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText("NO RECORD");

                    }

                },

                error -> {
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText("NO RECORD");
                    if (error instanceof NetworkError) {

                    } else if (error instanceof ServerError) {

                    } else if (error instanceof AuthFailureError) {

                    } else if (error instanceof ParseError) {

                    } else if (error instanceof TimeoutError) {

                    }
                }) {
            // Volley calls getParams for POST requests and sends the map form-encoded. genre_id is
            // the captured method argument, which onCreateView fills from the same GenreType used
            // to choose the URL.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("id", genre_id);
                return params;
            }
        };

        // Same 30000 ms per-attempt timeout and Volley defaults as the fixed-list loaders.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(stringRequest);

    }

    @Override
    public void onDestroyView() {
        // Cancelling first keeps a response that arrives after the view is gone from touching
        // tvError or the old RecyclerView. A new queue is created on the next onCreateView.
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
        super.onDestroyView();
    }
}
