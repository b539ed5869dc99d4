/*
 * Shows the current user's subscription and lets a recurring subscription be cancelled. Initialize
 * binds the views and posts the stored user_id to the details endpoint, and the response fills the
 * labels. The response also stores payment_details in SubscriptionId, which cancelSubscription
 * later posts as the id parameter. The cancel view is shown only when payment_status equals
 * "Subscription", so a cancel tap follows a loaded details response. Both requests share one
 * non-cancelable progress dialog.
 */
package com.jalsalix.Activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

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
import com.jalsalix.Util.PreferenceServices;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView textPeriod, txtPrice, txtStatus, txtStartDate, txtEndDate, txtPaymentDate, txtPaymentType, txtCancel,txtNoSub;
    private LinearLayout llSubscription;

    private ProgressDialog pDialog;
    /**
     * Empty until a details response with status "200" sets it from payment_details.
     */
    private String SubscriptionId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_details);
        PreferenceServices.init(this);
        Initialize();
    }

    private void Initialize() {
        pDialog = new ProgressDialog(SubscriptionDetailsActivity.this);
        pDialog.setCancelable(false);

        ImageView ivBack = findViewById(R.id.ivBack);
        textPeriod = findViewById(R.id.textPeriod);
        txtPrice = findViewById(R.id.txtPrice);
        txtStatus = findViewById(R.id.txtStatus);
        txtStartDate = findViewById(R.id.txtStartDate);
        txtEndDate = findViewById(R.id.txtEndDate);
        txtPaymentDate = findViewById(R.id.txtPaymentDate);
        txtPaymentType = findViewById(R.id.txtPaymentType);
        txtCancel = findViewById(R.id.txtCancel);
        txtNoSub = findViewById(R.id.txtNoSub);

        llSubscription = findViewById(R.id.llSubscription);

        // Starts the request before the click listeners are attached. Volley delivers the response
        // later on the main thread, after all views are bound.
        getSubscriptionData();

        ivBack.setOnClickListener(this);
        txtCancel.setOnClickListener(this);
    }

    private void getSubscriptionData() {
        showpDialog();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.videoportal.example/index.php/api/users/subscriptiondetails",
                response -> {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // "200" fills the details, while "404" or "false" shows the server message
                        // and the no-subscription view. Any other status leaves both views as the
                        // layout defines them.
                        switch (jsonObject.getString("status")) {
                            case "200":
                                llSubscription.setVisibility(View.VISIBLE);
                                txtNoSub.setVisibility(View.GONE);
                                JSONObject jsonObject1 = new JSONObject(jsonObject.getString("data"));
                                // Maps plan_id to a label, ignoring case; an unrecognised id
                                // leaves textPeriod unchanged.
                                if (jsonObject1.getString("plan_id").equalsIgnoreCase("plan_one_week")) {
                                    textPeriod.setText("1 Week");
                                } else if (jsonObject1.getString("plan_id").equalsIgnoreCase("plan_one_month")) {
                                    textPeriod.setText("1 Month");
                                } else if (jsonObject1.getString("plan_id").equalsIgnoreCase("plan_three_month")) {
                                    textPeriod.setText("3 Months");
                                } else if (jsonObject1.getString("plan_id").equalsIgnoreCase("plan_six_month")) {
                                    textPeriod.setText("6 Months");
                                }
                                // Prefixes paid_amount with the Rs string resource.
                                txtPrice.setText(getResources().getString(R.string.Rs) + jsonObject1.getString("paid_amount"));
                                txtStartDate.setText(jsonObject1.getString("timestamp_from"));
                                txtEndDate.setText(jsonObject1.getString("timestamp_to"));
                                txtPaymentDate.setText(jsonObject1.getString("payment_timestamp"));
                                SubscriptionId = jsonObject1.getString("payment_details");

                                // "1" is shown as active; any other value is shown as inactive.
                                if (jsonObject1.getString("status").equalsIgnoreCase("1")) {
                                    txtStatus.setText(R.string.active);
                                } else {
                                    txtStatus.setText(R.string.inactive);
                                }

                                // Only the "Subscription" payment type shows the cancel view; any
                                // other value uses R.string.ot and hides it.
                                if (jsonObject1.getString("payment_status").equalsIgnoreCase("Subscription")) {
                                    txtPaymentType.setText(R.string.sub);
                                    txtCancel.setVisibility(View.VISIBLE);
                                } else {
                                    txtPaymentType.setText(R.string.ot);
                                    txtCancel.setVisibility(View.GONE);
                                }
                                break;
                            case "404":
                            case "false":
                                // The "" + concatenation makes the message a String for makeText.
                                Toast.makeText(SubscriptionDetailsActivity.this, "" + jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                                llSubscription.setVisibility(View.GONE);
                                txtNoSub.setVisibility(View.VISIBLE);
                                break;
                        }
                    } catch (JSONException e) {
                        // On a parse failure the details are hidden and the no-subscription view
                        // is shown. The second hidepDialog after the catch is harmless because of
                        // its isShowing check.
                        hidepDialog();
                        llSubscription.setVisibility(View.GONE);
                        txtNoSub.setVisibility(View.VISIBLE);
                    }
                    hidepDialog();
                }, error -> {
            hidepDialog();
            if (error instanceof NetworkError) {
            } else if (error instanceof ServerError) {
            } else if (error instanceof AuthFailureError) {
            } else if (error instanceof ParseError) {
            } else if (error instanceof TimeoutError) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley sends these parameters as a form-encoded POST body.
                Map<String, String> parameters = new HashMap<>();
                // Reads the user id from the PreferenceServices instance initialised in onCreate.
                parameters.put("user_id", PreferenceServices.getInstance().getUserId());
                return parameters;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(stringRequest);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.txtCancel:
                cancelSubscription();
                break;
        }
    }

    /**
     * Posts SubscriptionId as "id". Only status "200" shows a toast; other statuses, parse
     * failures and network errors just close the dialog, and the details views are not reloaded.
     */
    private void cancelSubscription() {
        showpDialog();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.videoportal.example/index.php/api/users/cancelationsubscription",
                response -> {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        switch (jsonObject.getString("status")) {
                            case "200":
                                Toast.makeText(SubscriptionDetailsActivity.this, "Subscription Cancelled successfully", Toast.LENGTH_LONG).show();
                                break;
                        }
                    } catch (JSONException e) {
                        hidepDialog();
                    }
                    hidepDialog();
                }, error -> {
            hidepDialog();
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parameters = new HashMap<>();
                parameters.put("id", SubscriptionId);
                return parameters;
            }
        };

        // Same policy as the details request: a 30000 ms timeout with Volley's default retries and
        // backoff.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(stringRequest);
    }

    /**
     * Shows the dialog once and swaps in the item_progress layout on a transparent background.
     */
    private void showpDialog() {
        if (!pDialog.isShowing()) {
            pDialog.show();
            pDialog.setContentView(R.layout.item_progress);
            pDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    /**
     * Dismisses only when showing, because both response paths may call it twice.
     */
    private void hidepDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }
}
