/*
 * Shows an HTML page fetched from the server inside a WebView. onCreateView inflates the layout,
 * creates a Volley queue for this view and starts the request. The response listener loads the
 * returned HTML. onDestroyView cancels every pending request and stops the queue.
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

public class AboutUsFragment extends Fragment {

    private WebView webView;
    private RequestQueue requestQueue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_webview, container, false);
        // A new queue is created each time the view is created and is shut down in onDestroyView,
        // so each view instance owns its own queue.
        requestQueue = Volley.newRequestQueue(getActivity());

        webView = view.findViewById(R.id.webView);
        aboutUs();

        return view;
    }

    /**
     * Sends a POST with settings_id 15 to the Policy endpoint. PrivacyPolicyFragment calls the
     * same endpoint with id 7, so the id alone chooses which page the server returns.
     */
    private void aboutUs() {


        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.media-portal.example/index.php/api/users/Policy",
                response -> {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String strCode = jsonObject.getString("status");
                        // status is read as a string and compared to "200". Any other status,
                        // malformed JSON or a request error leaves the WebView as it was inflated.
                        if (strCode.equals("200")) {
                            // With a null base URL, relative links and resources in the HTML have
                            // no page address to resolve against.
                            webView.loadDataWithBaseURL(null, jsonObject.getString("data"), "text/html", "UTF-8", null);

                        }

                    } catch (JSONException e) {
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
                params.put("settings_id", "15");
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
        // Cancelling every pending request before the view goes away keeps a late response from
        // loading into a destroyed WebView. stop then ends the queue's worker threads.
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
        super.onDestroyView();
    }
}
