package com.jalsalix.Activity;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.jalsalix.R;

/**
 * Stand-in for the payment gateway: the real payment is a billing service that is not part of this
 * app. It shows the chosen plan ("planId", "planAmount") and its gateway always answers unpaid, so
 * the user stays unsubscribed (the subscription preference is never written here).
 */
public class SelectPaymentGatewayActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_payment_gateway);

        TextView tvPlanId = findViewById(R.id.gatewayTvPlanId);
        TextView tvPlanAmount = findViewById(R.id.gatewayTvPlanAmount);
        TextView tvResult = findViewById(R.id.gatewayTvResult);
        // Missing extras arrive as null, which TextView shows as empty text.
        tvPlanId.setText(getIntent().getStringExtra("planId"));
        tvPlanAmount.setText(getIntent().getStringExtra("planAmount"));

        // A tap only reports failure. Nothing is stored and the screen stays open, so taps can
        // repeat.
        findViewById(R.id.gatewayBtnPay).setOnClickListener(v -> {
            tvResult.setText("Payment not completed");
            Toast.makeText(this, "Payment not completed", Toast.LENGTH_LONG).show();
        });
    }
}
