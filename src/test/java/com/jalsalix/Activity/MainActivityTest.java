/*
 * Drives MainActivity under Robolectric against the backend stub. The tests check that the genre
 * reply builds the tabs with Home first and that only Home is left when the stub is offline. They
 * also check that two menu items start their screens, and that About Us and Privacy Policy load
 * the stub's HTML into a web view over the tabs, which Back hides again.
 */
package com.jalsalix.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.google.android.material.tabs.TabLayout;
import com.jalsalix.AppTest;
import com.jalsalix.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import backendstub.BackendStub;

public class MainActivityTest extends AppTest {

    @Test
    public void tabsComeFromTheGenreListWithHomeFirst() {
        // setup() takes the activity through create, start and resume, so its first backend
        // request is already on its way.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabLayout = activity.findViewById(R.id.mainTabLayout);
        // The first tab can appear before the genre reply arrives, so the test waits for more than
        // one tab before reading any names.
        waitUntil(() -> tabLayout.getTabCount() > 1);
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabs.add(String.valueOf(tabLayout.getTabAt(i).getText()));
        }
        System.out.println(tabs);
        assertEquals("Home", tabs.get(0));
    }

    @Test
    public void homeTabAloneWhenTheGenreListCannotBeHad() {
        BackendStub.setOffline(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabLayout = activity.findViewById(R.id.mainTabLayout);
        // In offline mode Home is the only tab expected, so the test waits for it and then lets
        // pending work finish. Counting exactly one tab then shows that no genre tabs arrived
        // late.
        waitUntil(() -> tabLayout.getTabCount() > 0);
        settle();
        assertEquals(1, tabLayout.getTabCount());
        assertEquals("Home", String.valueOf(tabLayout.getTabAt(0).getText()));
    }

    @Test
    public void menuOpensNotificationsAndMySubscription() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // clickMenuItem goes through the activity's options-menu handler, the same path a real tap
        // takes.
        shadowOf(activity).clickMenuItem(R.id.mainMenuNotifications);
        assertEquals(NotificationListActivity.class.getName(), nextStarted().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.mainMenuMySubscription);
        assertEquals(SubscriptionDetailsActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aboutUsAndPrivacyPolicyShowTheBackendsHtmlOverTheTabs() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View container = activity.findViewById(R.id.mainFragmentContainer);
        int[] menuItems = {R.id.mainMenuAboutUs, R.id.mainMenuPrivacyPolicy};
        // These ids pair with menuItems by index: About Us must show the stub's policy entry "15"
        // and Privacy Policy entry "7".
        String[] settingsIds = {"15", "7"};
        for (int i = 0; i < menuItems.length; i++) {
            shadowOf(activity).clickMenuItem(menuItems[i]);
            // Idling the main looper runs the posted fragment work so the container is shown
            // before it is checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.VISIBLE, container.getVisibility());
            WebView webView = container.findViewById(R.id.webView);
            // The HTML holds '#' and '%', so it must be loaded as it is, not as URL-encoded data.
            waitUntil(() -> shadowOf(webView).getLastLoadDataWithBaseURL() != null);
            assertEquals(BackendStub.data().getJSONObject("policy").getString(settingsIds[i]),
                    shadowOf(webView).getLastLoadDataWithBaseURL().data);
            // Back has to hide the container again, because the next pass of the loop expects to
            // start from the tab view.
            activity.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.GONE, container.getVisibility());
        }
    }
}
