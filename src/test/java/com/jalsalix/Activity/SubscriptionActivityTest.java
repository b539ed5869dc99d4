/*
 * Walks the subscription flow: the plan list loads three plans with none checked, a tap checks
 * one, and Proceed opens the payment gateway screen with that plan's amount and id. The test then
 * taps Pay on the gateway screen, which shows "Payment not completed" and does not mark the user
 * subscribed.
 */
package com.jalsalix.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.jalsalix.AppTest;
import com.jalsalix.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SubscriptionActivityTest extends AppTest {

    /**
     * Reads the radio state of every row so the whole list can be compared at once, which shows
     * that a tap checks one row and clears the others.
     */
    private static List<Boolean> checked(RecyclerView list) {
        List<Boolean> checked = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            checked.add(((RadioButton) holder(list, i).itemView.findViewById(R.id.radio)).isChecked());
        }
        return checked;
    }

    @Test
    public void selectedPlanGoesToPaymentWhichLeavesUserUnsubscribed() {
        SubscriptionActivity activity = Robolectric.buildActivity(SubscriptionActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerViewTrakNPay);
        // Three child views mean all three rows are bound, so holder(list, i) can reach each of
        // them.
        waitUntil(() -> list.getAdapter() != null && list.getChildCount() == 3);
        List<String> plans = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            plans.add(text(holder(list, i).itemView, R.id.textPeriod) + " " + text(holder(list, i).itemView, R.id.txtPrice));
        }
        assertEquals(Arrays.asList("(For Weekly) 49", "(For Monthly) 149", "(For Quarterly) 399"), plans);
        assertEquals(Arrays.asList(false, false, false), checked(list));

        // Position 1 is the monthly plan, which should send amount "149" and id "plan_one_month".
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(Arrays.asList(false, true, false), checked(list));

        activity.findViewById(R.id.textViewProcess).performClick();
        Intent payment = nextStarted();
        assertEquals(SelectPaymentGatewayActivity.class.getName(), payment.getComponent().getClassName());
        assertEquals("149", payment.getStringExtra("planAmount"));
        assertEquals("plan_one_month", payment.getStringExtra("planId"));

        SelectPaymentGatewayActivity gateway = Robolectric.buildActivity(SelectPaymentGatewayActivity.class, payment).setup().get();
        assertEquals("plan_one_month", text(gateway, R.id.gatewayTvPlanId));
        gateway.findViewById(R.id.gatewayBtnPay).performClick();
        assertEquals("Payment not completed", ShadowToast.getTextOfLatestToast());
        // The pay tap must not store "1" under user_subscribed.
        assertNotEquals("1", prefs().getString("user_subscribed", "0"));
    }
}
