/*
 * Checks NotificationListActivity: notification titles are listed in stub order, each row shows
 * its type, and an empty list from the stub leaves the list without an adapter and shows the "No
 * Notification" text.
 */
package com.jalsalix.Activity;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.jalsalix.AppTest;
import com.jalsalix.R;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import backendstub.BackendStub;

public class NotificationListActivityTest extends AppTest {

    @Test
    public void notificationsListedWithTheirType() {
        NotificationListActivity activity = Robolectric.buildActivity(NotificationListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The adapter is set only once the reply has been handled, so its presence marks the list
        // as filled.
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(Arrays.asList("New movie: Iron Harbor", "New season: Harbor Lights"), titles(list));
        assertEquals("Movie", text(holder(list, 0).itemView, R.id.tvType));
        assertEquals("Series", text(holder(list, 1).itemView, R.id.tvType));
    }

    @Test
    public void failedReplyShowsNoNotification() throws Exception {
        // Replacing the fixture array before the activity starts makes the stub return no
        // notifications.
        BackendStub.data().put("notifications", new JSONArray());
        NotificationListActivity activity = Robolectric.buildActivity(NotificationListActivity.class).setup().get();
        waitUntil(() -> text(activity, R.id.tvError).equals("No Notification"));
        assertEquals(null, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter());
    }
}
