/*
 * Searches the catalogue by text. The search button and the keyboard's search action both call
 * search(), which ignores blank input. search() POSTs the term as the form field "search" and
 * turns each returned item into a string map for SearchAdapter. A good reply shows the list and
 * hides the error text; a bad or unparseable reply shows "No Record" and empties the list. A
 * network error only closes the dialog. The dialog and queue follow the same lifecycle as the main
 * screen's.
 */
package com.jalsalix.Activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.jalsalix.Adapter.SearchAdapter;
import com.jalsalix.R;
import com.jalsalix.Util.PreferenceServices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the typed text to the search endpoint and lists the movies and series it returns.
 */
public class SearchActivity extends AppCompatActivity {

    /**
     * Not cancellable, so it closes only through hideProgressDialog, in either callback or in
     * onDestroy.
     */
    private ProgressDialog progressDialog;
    private RequestQueue requestQueue;
    private EditText etSearch;
    private RecyclerView recyclerView;
    private TextView tvError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        PreferenceServices.init(this);

        requestQueue = Volley.newRequestQueue(this);

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        etSearch = findViewById(R.id.searchEditText);
        tvError = findViewById(R.id.searchTvError);
        recyclerView = findViewById(R.id.searchRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        findViewById(R.id.searchButton).setOnClickListener(v -> search());
        // Returns true only for the search action, consuming it; any other action returns false so
        // the default editor handling still runs.
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
                return true;
            }
            return false;
        });
    }

    private void search() {
        // Trimmed, so input such as "   " becomes empty and returns before any dialog or request.
        final String text = etSearch.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        // A new list for each search, filled only in the response callback and then handed to a
        // new adapter.
        ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
        showProgressDialog();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.mediahub.example/index.php/api/users/search",
                response -> {
                    hideProgressDialog();
                    boolean isSuccess = false;
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Any status other than "200" leaves isSuccess false and leads to "No
                        // Record". A "200" with an empty array still counts as success and shows
                        // an empty list.
                        if (jsonObject.getString("status").equals("200")) {
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                HashMap<String, String> map = new HashMap<>();
                                // Each map gets the same seven keys, including "Type" with its
                                // capital letter, and SearchAdapter reads them by these names. A
                                // missing field throws before isSuccess is set, so the whole reply
                                // shows "No Record" even if earlier items parsed.
                                map.put("id", jsonObject1.getString("id"));
                                map.put("title", jsonObject1.getString("title"));
                                map.put("rating", jsonObject1.getString("rating"));
                                map.put("description", jsonObject1.getString("description"));
                                map.put("Type", jsonObject1.getString("Type"));
                                map.put("dura", jsonObject1.getString("dura"));
                                map.put("media_thumb", jsonObject1.getString("media_thumb"));
                                arrayList.add(map);
                            }
                            isSuccess = true;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (isSuccess) {
                        tvError.setText("");
                        tvError.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        recyclerView.setAdapter(new SearchAdapter(this, arrayList));
                    } else {
                        tvError.setText("No Record");
                        tvError.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        // Dropping the adapter removes the previous search's rows.
                        recyclerView.setAdapter(null);
                    }
                },
                error -> hideProgressDialog()) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("search", text);
                return params;
            }
        };
        // 30000 ms for the first attempt, with Volley's default retries and backoff.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    private void showProgressDialog() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
            // Must follow show(), since ProgressDialog builds its own content when first shown.
            progressDialog.setContentView(R.layout.item_progress);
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
        hideProgressDialog();
        // Cancelled requests deliver no callbacks, so nothing touches the views after destroy.
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
        super.onDestroy();
    }
}
