/*
 * Shows one season's episodes. newInstance stores the season in the fragment arguments as a
 * Serializable, and onCreateView reads it back and lists its episodes through
 * SeriesDetailsActivity.SeriesAdapter. Because the season lives in the arguments, it is restored
 * when the system recreates the fragment.
 */
package com.jalsalix.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsalix.Activity.SeriesDetailsActivity;
import com.jalsalix.Model.SeriesList;
import com.jalsalix.R;

/**
 * One season's tab in the series details pager: lists its episodes.
 */
public class TabDetailsFragment extends Fragment {

    private static final String EXTRA_SERIES_LIST = "series_list";

    /**
     * Creates the fragment with its season attached. onCreateView needs these arguments, so
     * building the fragment with the bare constructor leaves getArguments() null.
     */
    public static TabDetailsFragment newInstance(SeriesList seriesList) {
        TabDetailsFragment fragment = new TabDetailsFragment();
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_SERIES_LIST, seriesList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_details, container, false);
        // Read back with the same key newInstance used.
        SeriesList seriesList = (SeriesList) getArguments().getSerializable(EXTRA_SERIES_LIST);

        RecyclerView recyclerView = view.findViewById(R.id.tabDetailsRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The episode list is handed to the adapter as stored, without a copy.
        recyclerView.setAdapter(new SeriesDetailsActivity.SeriesAdapter(getActivity(), seriesList.getEpisodeListModels()));
        return view;
    }
}
