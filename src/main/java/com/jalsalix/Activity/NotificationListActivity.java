/*
 * Lists all notifications. On creation it sends a GET to the notification endpoint and turns each
 * returned item into a string map, which a NotificationAdapter shows in a vertical list. tvError
 * shows "No Notification" whenever the request, its status or its parsing fails, and is cleared on
 * success. The back icon finishes the activity, and onDestroy closes the progress dialog and
 * cancels the queue.
 */
package com.jalsalix.Activity;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.jalsalix.Adapter.NotificationAdapter;
import com.jalsalix.R;
import com.jalsalix.Util.PreferenceServices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own clicks; only the back icon is registered.
 */
public class NotificationListActivity extends AppCompatActivity implements View.OnClickListener {
    private RequestQueue requestQueue;
    private TextView tvError;
    private ProgressDialog progressDialog;
    private RecyclerView recyclerView;
    private NotificationAdapter notificationAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_notification);
        PreferenceServices.init(NotificationListActivity.this);
        requestQueue = Volley.newRequestQueue(NotificationListActivity.this);
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(getResources().getColor(R.color.black));
        }

        // Non-cancelable, so the response and error callbacks are what close it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        // Views must be bound before the request's callbacks can write to them.
        Initialize();
        getAllNotification();
    }

    private void Initialize() {
        ImageView ivBack = findViewById(R.id.ivBack);
        tvError = findViewById(R.id.tvError);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
        }
    }

    /**
     * The request carries no parameters. The list is built locally and handed to an adapter only
     * after the whole reply has parsed.
     */
    private void getAllNotification() {
        ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
        showProgressDialog();
        StringRequest request = new StringRequest(Request.Method.GET, "https://www.media-api.example/index.php/api/users/Allnotification",

                response -> {

                    hideProgressDialog();
                    boolean isSuccess = true;
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getString("status").equals("200")) {

                            JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                HashMap<String, String> notificationMap = new HashMap<>();
                                // Map keys differ from the JSON names: media_id is stored under
                                // "id" and type under "Type", and any reader of these maps must
                                // use those keys.
                                notificationMap.put("id", jsonObject1.getString("media_id"));
                                notificationMap.put("media_thumb", jsonObject1.getString("media_thumb"));
                                notificationMap.put("comment", jsonObject1.getString("comment"));
                                notificationMap.put("Type", jsonObject1.getString("type"));
                                notificationMap.put("type_id", jsonObject1.getString("type_id"));
                                notificationMap.put("date", jsonObject1.getString("date"));


                                arrayList.add(notificationMap);

                            }
                        } else {

                            isSuccess = false;


                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        hideProgressDialog();
                        // Any malformed item discards the whole list, including items parsed
                        // before it, and leads to the empty-state text.
                        isSuccess = false;
                    }

                    // A 200 reply with an empty data array still counts as success: an empty
                    // adapter is set and the error text is cleared.
                    if (isSuccess) {
                        notificationAdapter = new NotificationAdapter(this, arrayList);
                        recyclerView.setAdapter(notificationAdapter);
                        tvError.setText("");
                    } else {
                        recyclerView.setAdapter(null);
                        tvError.setText("No Notification");
                    }
                },
                error -> {
                    // A network or server failure shows the same empty state as a bad reply, and
                    // clears any rows from an earlier load.
                    hideProgressDialog();
                    recyclerView.setAdapter(null);
                    tvError.setText("No Notification");
                    if (error instanceof NetworkError) {

                    } else if (error instanceof ServerError) {

                    } else if (error instanceof AuthFailureError) {

                    } else if (error instanceof ParseError) {

                    } else if (error instanceof TimeoutError) {

                    }
                });

        // 30-second initial timeout with Volley's default retry count and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);


    }

    /**
     * The isShowing guard prevents a second show; the layout and transparent background are set
     * after show(), and requireNonNull throws if there is no window.
     */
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

    @Override
    protected void onDestroy() {
        // Dismisses the dialog before the window goes away, then cancels every pending request so
        // no callback reaches the destroyed views, and stops the queue.
        hideProgressDialog();
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
        super.onDestroy();
    }
}
