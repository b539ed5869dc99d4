/*
 * Holds one series or coming-soon item in fourteen string fields and two lists, all filled through
 * setters that store the values unchanged. Only series_id, title, series_thumb and comingSoon have
 * getters. The seasons list holds SeriesList objects, each of which can be passed to
 * TabDetailsFragment.newInstance as one season tab.
 */
package com.jalsalix.Model;

import java.util.List;

/**
 * A series (or a coming-soon item, with comingSoon "1") shown in a row.
 */
public class TodaysSeries {

    private String series_id;
    private String title;
    private String series_thumb;
    private String series_post;
    private String trailer_url;
    private String description_short;
    private String description_long;
    /**
     * A string compared as text, and null until set. Any value other than "1", including null,
     * marks a regular series.
     */
    private String comingSoon;
    /**
     * Stored by reference with no copy.
     */
    private List<ActorList> actorListModels;
    /**
     * Stored by reference. Each entry is a Serializable season that carries its own episode list.
     */
    private List<SeriesList> seriesListModels;
    private String view;
    private String year;
    private String rating;
    private String featured;
    private String kids_restriction;
    private String date;

    public String getSeries_id() {
        return series_id;
    }

    public void setSeries_id(String series_id) {
        this.series_id = series_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSeries_thumb() {
        return series_thumb;
    }

    public void setSeries_thumb(String series_thumb) {
        this.series_thumb = series_thumb;
    }

    public void setSeries_post(String series_post) {
        this.series_post = series_post;
    }

    public void setTrailer_url(String trailer_url) {
        this.trailer_url = trailer_url;
    }

    public void setDescription_short(String description_short) {
        this.description_short = description_short;
    }

    public void setDescription_long(String description_long) {
        this.description_long = description_long;
    }

    public String getComingSoon() {
        return comingSoon;
    }

    public void setComingSoon(String comingSoon) {
        this.comingSoon = comingSoon;
    }

    public void setActorListModels(List<ActorList> actorListModels) {
        this.actorListModels = actorListModels;
    }

    public void setSeriesListModels(List<SeriesList> seriesListModels) {
        this.seriesListModels = seriesListModels;
    }

    public void setView(String view) {
        this.view = view;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setFeatured(String featured) {
        this.featured = featured;
    }

    public void setKids_restriction(String kids_restriction) {
        this.kids_restriction = kids_restriction;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
