package com.jalsalix.Activity;

import static org.junit.Assert.assertEquals;

import com.google.android.material.tabs.TabLayout;
import com.jalsalix.AppTest;
import com.jalsalix.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class MainActivityTest extends AppTest {

    @Test
    public void tabsComeFromTheGenreListWithHomeFirst() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabLayout = activity.findViewById(R.id.mainTabLayout);
        waitUntil(() -> tabLayout.getTabCount() > 1);
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabs.add(String.valueOf(tabLayout.getTabAt(i).getText()));
        }
        System.out.println(tabs);
        assertEquals("Home", tabs.get(0));
    }
}
