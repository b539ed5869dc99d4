/*
 * Loads SubscriptionDetailsActivity for three fixture users, each stored as the user id first.
 * User 1 has a recurring plan that is shown in full and can be cancelled, which sets the stub's
 * status to "0". User 2 has a one-time plan with no cancel option, and user 3 has none, so the
 * backend message is shown as a toast and the empty-state text replaces the details block.
 */
package com.jalsalix.Activity;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.jalsalix.AppTest;
import com.jalsalix.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import backendstub.BackendStub;

public class SubscriptionDetailsActivityTest extends AppTest {

    private static SubscriptionDetailsActivity open(String userId) {
        // commit() writes before the activity is built, because the activity reads the user id
        // when it loads.
        prefs().edit().putString("user_id", userId).commit();
        return Robolectric.buildActivity(SubscriptionDetailsActivity.class).setup().get();
    }

    /**
     * Each user ends with either the details block or the no-subscription text visible, so waiting
     * for either works for all three tests.
     */
    private static void waitShown(SubscriptionDetailsActivity activity) {
        waitUntil(() -> activity.findViewById(R.id.llSubscription).getVisibility() == View.VISIBLE
                || activity.findViewById(R.id.txtNoSub).getVisibility() == View.VISIBLE);
    }

    @Test
    public void recurringPlanShownAndCancelled() throws Exception {
        SubscriptionDetailsActivity activity = open("1");
        waitShown(activity);
        assertEquals(Arrays.asList("1 Month", "Rs.149", "Active", "2024-05-01", "2024-06-01", "2024-05-01 10:15:00", "Subscription"),
                Arrays.asList(text(activity, R.id.textPeriod), text(activity, R.id.txtPrice), text(activity, R.id.txtStatus),
                        text(activity, R.id.txtStartDate), text(activity, R.id.txtEndDate),
                        text(activity, R.id.txtPaymentDate), text(activity, R.id.txtPaymentType)));

        View cancel = activity.findViewById(R.id.txtCancel);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        cancel.performClick();
        waitUntil(() -> "Subscription Cancelled successfully".equals(ShadowToast.getTextOfLatestToast()));
        // Cancelling changes the stub's stored subscription, so the status flip is checked in the
        // backend data and not only in the toast.
        assertEquals("0", BackendStub.data().getJSONArray("subscriptions").getJSONObject(0).getString("status"));
    }

    @Test
    public void oneTimePlanCannotBeCancelled() {
        SubscriptionDetailsActivity activity = open("2");
        waitShown(activity);
        assertEquals("1 Week", text(activity, R.id.textPeriod));
        assertEquals("One Time", text(activity, R.id.txtPaymentType));
        // For a one-time plan the cancel control is GONE, taking no space at all.
        assertEquals(View.GONE, activity.findViewById(R.id.txtCancel).getVisibility());
    }

    @Test
    public void noSubscriptionShowsBackendMessage() {
        SubscriptionDetailsActivity activity = open("3");
        waitShown(activity);
        assertEquals("No Subscription Found", ShadowToast.getTextOfLatestToast());
        assertEquals("No subscription", text(activity, R.id.txtNoSub));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtNoSub).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.llSubscription).getVisibility());
    }
}
