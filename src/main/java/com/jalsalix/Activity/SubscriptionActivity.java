/*
 * Loads one-time plans from a server with a GET request, shows them as a selectable vertical list,
 * and passes the chosen plan's amount and id to SelectPaymentGatewayActivity. onCreate sets the
 * layout, binds views in Initialize and only then starts the request, so the views exist before
 * the response callback touches them. The inner adapter writes the tapped plan into the activity's
 * planAmount and planId fields, which onClick reads when the proceed view is tapped. The proceed
 * view is made visible only after a response with status "200" parses without a JSONException.
 */
package com.jalsalix.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.jalsalix.Model.SubScriptionPlan;
import com.jalsalix.R;
import com.jalsalix.Util.PreferenceServices;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView textViewProcess;
    /**
     * Static, so it holds the adapter built by the most recent successful plan response of any
     * instance; it is replaced on each such response.
     */
    public static SubscriptionPlanAdapter subscriptionPlanAdapter;
    private RecyclerView recyclerViewTrakNPay;
    private List<SubScriptionPlan> listPlansOneTime;
    /**
     * Stays empty until a row is tapped, so proceeding before any selection sends empty strings as
     * extras.
     */
    private String planAmount = "";
    private String planId = "";
    /**
     * Non-cancelable loading dialog shared by showpDialog and hidepDialog for the plan request.
     */
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);
        PreferenceServices.init(this);
        Initialize();
        getPlanData();
    }

    private void Initialize() {
        pDialog = new ProgressDialog(SubscriptionActivity.this);
        pDialog.setCancelable(false);

        ImageView ivBack = findViewById(R.id.ivBack);
        textViewProcess = findViewById(R.id.textViewProcess);

        recyclerViewTrakNPay = findViewById(R.id.recyclerViewTrakNPay);
        // Vertical, non-reversed list, so plans appear in the order the server returns them.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerViewTrakNPay.setLayoutManager(linearLayoutManager);

        ivBack.setOnClickListener(this);
        textViewProcess.setOnClickListener(this);
    }

    /**
     * Shows the dialog and starts a fresh list, then queues the GET; the list is filled and
     * attached to the RecyclerView asynchronously in the response listener.
     */
    private void getPlanData() {
        showpDialog();
        listPlansOneTime = new ArrayList<>();
        // A one-element array lets the anonymous listener change the flag, because Java does not
        // allow assigning a captured local variable.
        final boolean[] isAvailable = {false};

        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://www.videoportal.example/index.php/api/users/onetime_plan", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // org.json's getString returns a numeric status as its text, so both 200 and
                    // "200" match.
                    if (jsonObject.getString("status").equals("200")) {
                        isAvailable[0] = true;
                        // The text of the "data" value is parsed again as a JSON array.
                        JSONArray jsonArrayContents = new JSONArray(jsonObject.getString("data"));
                        for (int i = 0; i < jsonArrayContents.length(); i++) {
                            JSONObject jObj = jsonArrayContents.getJSONObject(i);
                            SubScriptionPlan subScriptionPlan = new SubScriptionPlan();
                            // Each getString throws JSONException on a missing key, which ends the
                            // loop. Plans added before that stay in the list, but the flag becomes
                            // false, so none are shown.
                            subScriptionPlan.setPlan_id(jObj.getString("plan_id"));
                            subScriptionPlan.setPlan_name(jObj.getString("plan_name"));
                            subScriptionPlan.setPlan_amount(jObj.getString("plan_amount"));
                            subScriptionPlan.setInterval(jObj.getString("interval"));
                            subScriptionPlan.setPeriod(jObj.getString("period"));
                            subScriptionPlan.setText(jObj.getString("text"));
                            subScriptionPlan.setPlan_currency(jObj.getString("plan_currency"));
                            subScriptionPlan.setOriginal_price(jObj.getString("original_price"));

                            // Every plan starts unselected. The adapter tracks the highlighted row
                            // by index in isPlanSelected, not by this flag.
                            subScriptionPlan.setSelected(false);

                            listPlansOneTime.add(subScriptionPlan);
                        }
                    } else {
                        isAvailable[0] = false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    isAvailable[0] = false;
                }
                // If the flag is true and the array is empty, an empty adapter is attached and the
                // proceed view is still shown.
                if (isAvailable[0]) {
                    subscriptionPlanAdapter = new SubscriptionPlanAdapter(SubscriptionActivity.this, listPlansOneTime);
                    recyclerViewTrakNPay.setAdapter(subscriptionPlanAdapter);
                    textViewProcess.setVisibility(View.VISIBLE);
                } else {
                    // Detaches any earlier adapter and hides proceed, so a failed reload leaves no
                    // stale plans to pick.
                    recyclerViewTrakNPay.setAdapter(null);
                    textViewProcess.setVisibility(View.GONE);
                }
                hidepDialog();
            }
        }, error -> {
            // On any Volley error the dialog closes and proceed is hidden. The list is left as it
            // was.
            hidepDialog();
            textViewProcess.setVisibility(View.GONE);
            if (error instanceof NetworkError) {
            } else if (error instanceof ServerError) {
            } else if (error instanceof AuthFailureError) {
            } else if (error instanceof ParseError) {
            } else if (error instanceof TimeoutError) {
            }
        });

        // 30000 ms initial timeout, with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Each call builds a new RequestQueue from the application context.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(stringRequest);
    }

    /**
     * The isShowing guard prevents a second show. The custom layout is set after show() so it
     * replaces the dialog's own content, and the transparent window background leaves only
     * item_progress visible.
     */
    private void showpDialog() {
        if (!pDialog.isShowing()) {
            pDialog.show();
            pDialog.setContentView(R.layout.item_progress);
            pDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    /**
     * Dismisses only when showing, so calling it twice is harmless.
     */
    private void hidepDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.textViewProcess:
                // Sends the currently selected plan's amount and id as string extras.
                startActivity(new Intent(SubscriptionActivity.this, SelectPaymentGatewayActivity.class)
                        .putExtra("planAmount", planAmount)
                        .putExtra("planId", planId));
                break;
        }
    }

    /**
     * A non-static inner class, so the click handler can write the outer activity's planAmount and
     * planId fields.
     */
    public class SubscriptionPlanAdapter extends RecyclerView.Adapter<SubscriptionPlanAdapter.MyViewHolder> {
        private final List<SubScriptionPlan> listPlans;
        private Context context;
        /**
         * -1 means no row is highlighted; otherwise it holds the adapter position of the last
         * tapped row.
         */
        int isPlanSelected = -1;

        public SubscriptionPlanAdapter(Context context, List<SubScriptionPlan> listPlans) {
            this.context = context;
            this.listPlans = listPlans;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_subscription_plan, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            final SubScriptionPlan listPlan = listPlans.get(position);
            // For example, a plan named "Gold" shows "(For Gold)".
            holder.textPeriod.setText("(For " + listPlan.getPlan_name() + ")");
            holder.txtPrice.setText(listPlan.getPlan_amount());
            // A non-empty original price is shown struck through. The strike flag is OR'd into the
            // existing paint flags so other flags are kept.
            if(!listPlan.getOriginal_price().isEmpty()){
                holder.txtOriginalPrice.setText(listPlan.getOriginal_price());
                holder.txtOriginalPrice.setPaintFlags(holder.txtOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
            else {
                holder.txtOriginalPrice.setVisibility(View.GONE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stores the tapped row's position, then copies that plan's amount and id into
                    // the activity for the proceed click.
                    isPlanSelected = holder.getAdapterPosition();
                    SubScriptionPlan plan = listPlansOneTime.get(position);
                    planAmount = plan.getPlan_amount();
                    planId = plan.getPlan_id();
                    // Rebinds every row so the previously highlighted row returns to grey styling
                    // and only the new one turns yellow.
                    notifyDataSetChanged();
                }
            });

            // Both branches set every styled property because holders are recycled, so no colour
            // is carried over from an earlier bind. For example, after tapping row 2,
            // isPlanSelected is 2 and only position 2 binds with the yellow stroke and checked
            // radio.
            if (position == isPlanSelected) {
                holder.Rl_MAin.setBackgroundResource(R.drawable.bg_yellow_stroke_cornor);
                holder.txtAllAccessPack.setTextColor(context.getResources().getColor(R.color.yellow1));
                holder.tvINR.setTextColor(context.getResources().getColor(R.color.yellow1));
                holder.txtPrice.setTextColor(context.getResources().getColor(R.color.yellow1));
                holder.txtOriginalPrice.setTextColor(context.getResources().getColor(R.color.yellow1));
                holder.textPeriod.setTextColor(context.getResources().getColor(R.color.yellow1));
                holder.radio.setChecked(true);
                holder.imgInfo.setImageDrawable(context.getDrawable(R.drawable.icon_info_unselected));
                // setButtonTintList is available only from Lollipop, so older devices keep the
                // default radio tint.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    holder.radio.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.yellow1)));
                }
                holder.radio.setHighlightColor(context.getResources().getColor(R.color.yellow1));
            } else {
                holder.Rl_MAin.setBackgroundResource(R.drawable.bg_grey_strock_rounded);
                holder.txtAllAccessPack.setTextColor(context.getResources().getColor(R.color.white));
                holder.tvINR.setTextColor(context.getResources().getColor(R.color.white));
                holder.txtPrice.setTextColor(context.getResources().getColor(R.color.white));
                holder.txtOriginalPrice.setTextColor(context.getResources().getColor(R.color.white));
                holder.textPeriod.setTextColor(context.getResources().getColor(R.color.white));

                holder.radio.setChecked(false);
                holder.imgInfo.setImageDrawable(context.getDrawable(R.drawable.icon_info_unselected));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    holder.radio.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.grey3)));
                }
                holder.radio.setHighlightColor(context.getResources().getColor(R.color.grey3));
            }
        }


        @Override
        public int getItemCount() {
            return listPlans.size();
        }

        /**
         * Looks up each row's child views once, when the row is inflated, so binds reuse them
         * without searching again.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView txtPrice, txtOriginalPrice, textPeriod;
            RelativeLayout Rl_MAin;
            RadioButton radio;
            ImageView imgInfo;
            TextView txtAllAccessPack, tvINR;

            MyViewHolder(View view) {
                super(view);
                txtPrice = view.findViewById(R.id.txtPrice);
                txtOriginalPrice = view.findViewById(R.id.txtOriginalPrice);
                textPeriod = view.findViewById(R.id.textPeriod);
                Rl_MAin = view.findViewById(R.id.Rl_MAin);
                radio = view.findViewById(R.id.radio);
                imgInfo = view.findViewById(R.id.imgInfo);
                txtAllAccessPack = view.findViewById(R.id.txtAllAccessPack);
                tvINR = view.findViewById(R.id.tvINR);
            }
        }
    }
}
