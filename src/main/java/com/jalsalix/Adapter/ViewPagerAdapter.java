/*
 * Supplies one page per GenreType, titled with the genre name. A genre id of "0" marks the home
 * page and gets a HomeFragment; every other id gets a GenreFragment built from that GenreType.
 */
package com.jalsalix.Adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jalsalix.Fragment.GenreFragment;
import com.jalsalix.Fragment.HomeFragment;
import com.jalsalix.Model.GenreType;

import java.util.List;

public class ViewPagerAdapter extends FragmentPagerAdapter {

    private List<GenreType> genreTypeList;

    public ViewPagerAdapter(FragmentManager fm,List<GenreType> genreTypeList) {
        super(fm);
        this.genreTypeList = genreTypeList;
    }

    @Override
    public Fragment getItem(int position) {

        // The home check is by genre id, not by index, so the home page can sit at any position in
        // the list.
        if (genreTypeList.get(position).getGenreId().equalsIgnoreCase("0")){

            return HomeFragment.newInstance();
        } else {

            return GenreFragment.newInstance(genreTypeList.get(position));
        }
    }

    @Override
    public int getCount() {
        return genreTypeList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return genreTypeList.get(position).getGenreName();
    }
}
