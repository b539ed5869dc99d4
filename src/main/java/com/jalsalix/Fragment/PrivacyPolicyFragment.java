/*
 * Fetches an HTML page from the server and shows it in a WebView, using the same layout and
 * endpoint as AboutUsFragment with a different settings id. onCreateView creates a Volley queue
 * for the view and starts the request. The response listener loads the HTML, and onDestroyView
 * cancels every pending request and stops the queue.
 */
package com.jalsalix.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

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
import com.jalsalix.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivacyPolicyFragment extends Fragment {

    private WebView webView;
    private RequestQueue requestQueue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_webview, container, false);
        // A queue is created for each view and shut down in onDestroyView, so recreating the view
        // doesn't leave an older queue running.
        requestQueue = Volley.newRequestQueue(getActivity());

        webView = view.findViewById(R.id.webView);
        privacyPolicy();


        return view;
    }

    /**
     * Sends a POST with settings_id 7 to the Policy endpoint. The endpoint is shared with
     * AboutUsFragment, which sends 15, so this id alone decides that the privacy text comes back.
     */
    private void privacyPolicy() {


        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.media-portal.example/index.php/api/users/Policy",
                response -> {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String strCode = jsonObject.getString("status");
                        // Only the string "200" loads the page. Another status, bad JSON or any
                        // request error leaves the WebView empty, and the error callback shows
                        // nothing to the user.
                        if (strCode.equals("200")) {
                            // Loaded as it is, so '#' and '%' in the HTML stay as written.
                            webView.loadDataWithBaseURL(null, jsonObject.getString("data"), "text/html", "UTF-8", null);

                        }

                    } catch (JSONException e) {
                        // A JSON failure is only printed to the log, so the screen stays blank
                        // without any message.
                        e.printStackTrace();
                    }
                },
                error -> {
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
                params.put("settings_id", "7");
                return params;
            }
        };

        // Each attempt waits up to 30000 ms, with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    @Override
    public void onDestroyView() {
        // Pending requests are cancelled before the queue stops, so a late reply can't reach the
        // WebView of a destroyed view.
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
        super.onDestroyView();
    }
}
