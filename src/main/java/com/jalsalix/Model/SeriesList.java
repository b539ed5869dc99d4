/*
 * Holds one season: three strings and its episode list. Only series_name and the episode list have
 * getters. Being Serializable lets TabDetailsFragment put a season into fragment arguments.
 */
package com.jalsalix.Model;

import java.io.Serializable;
import java.util.List;

/**
 * One season of a series with its episodes. Serializable so it can travel in fragment
 * arguments.
 */
public class SeriesList implements Serializable {

    private static final long serialVersionUID = 1L;

    private String season_id;
    private String series_name;
    private String sub_series_id;
    /**
     * The setter stores the caller's list itself, so later changes to it show here. For
     * serialization to succeed, the list must be a Serializable implementation such as ArrayList.
     */
    private List<EpisodeList> episodeListModels;

    public void setSeason_id(String season_id) {
        this.season_id = season_id;
    }

    public String getSeries_name() {
        return series_name;
    }

    public void setSeries_name(String series_name) {
        this.series_name = series_name;
    }

    public void setSub_series_id(String sub_series_id) {
        this.sub_series_id = sub_series_id;
    }

    public List<EpisodeList> getEpisodeListModels() {
        return episodeListModels;
    }

    public void setEpisodeListModels(List<EpisodeList> episodeListModels) {
        this.episodeListModels = episodeListModels;
    }
}
