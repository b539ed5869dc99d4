package com.jalsalix;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jalsalix.Activity.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backendstub.BackendStub;

/**
 * README's start command (not a test; the test command doesn't run it): starts the backend
 * stand-in, launches MainActivity in Robolectric, the app's host here, waits for the replies and
 * prints the tab titles and each visible row of the home tab with the titles of its items.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * Runs itself through JUnit so that the Robolectric runner sets up the Android sandbox. The
     * exit code is 0 only if start() passed.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartApp.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() {
        // No reset and no offline change: it uses the data file as loaded and whatever the offline
        // property already is.
        BackendStub.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabLayout = activity.findViewById(R.id.mainTabLayout);
        // Up to 30 settles, each 2 s of looper time and about 0.5 s of real time, waiting for the
        // genre tabs.
        for (int i = 0; i < 30 && tabLayout.getTabCount() < 2; i++) {
            AppTest.settle();
        }
        // One more round so the home rows' replies can arrive after the tabs.
        AppTest.settle();
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabs.add(String.valueOf(tabLayout.getTabAt(i).getText()));
        }
        System.out.println("Tabs: " + tabs);
        // The rows are the children of the scroll view's single child.
        ViewGroup rows = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.nestedScrollView)).getChildAt(0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(i);
            if (row.getVisibility() != View.VISIBLE) {
                continue;
            }
            // A row that starts with a text label has its list as the last child; otherwise the
            // first child is the list (the slider).
            View list = row.getChildAt(0) instanceof TextView ? row.getChildAt(row.getChildCount() - 1) : row.getChildAt(0);
            if (list instanceof ViewPager) {
                System.out.println("Slider: " + ((ViewPager) list).getAdapter().getCount() + " pages");
            } else {
                System.out.println(((TextView) row.getChildAt(0)).getText() + ": " + AppTest.titles((RecyclerView) list));
            }
        }
    }
}
