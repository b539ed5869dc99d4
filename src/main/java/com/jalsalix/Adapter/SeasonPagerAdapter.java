/*
 * Builds one tab per SeriesList entry, each page a TabDetailsFragment for that entry and titled
 * with its series name. FragmentPagerAdapter calls getItem only when no fragment exists yet for a
 * position.
 */
package com.jalsalix.Adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jalsalix.Fragment.TabDetailsFragment;
import com.jalsalix.Model.SeriesList;

import java.util.List;

public class SeasonPagerAdapter extends FragmentPagerAdapter {

    List<SeriesList> seriesLists;

    public SeasonPagerAdapter(FragmentManager fm, List<SeriesList> seriesLists) {
        super(fm);
        this.seriesLists = seriesLists;
    }

    @Override
    public Fragment getItem(int position) {

        return TabDetailsFragment.newInstance(seriesLists.get(position));
    }

    @Override
    public int getCount() {
        return seriesLists.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return seriesLists.get(position).getSeries_name();
    }
}
