/*
 * Holds one item in seventeen string fields plus an actor list, all filled through setters that
 * store the values unchanged. Only movie_id, movie_post and title have getters; the other fields
 * have setters only. Since the same class carries music items, the id and name fields are filled
 * only in that case.
 */
package com.jalsalix.Model;

import java.util.List;

/**
 * A movie (or a music item, which the backend describes with the same fields) shown in a row.
 */
public class TodaysMovie {

    private String movie_id;
    private String movie_thumb;
    private String movie_post;
    private String title;
    private String description_short;
    private String description_long;
    private String year;
    private String rating;
    /**
     * Stored by reference, so the caller's list and this field are the same object.
     */
    private List<ActorList> actorListModelArrayList;
    /**
     * Kept as the raw string received.
     */
    private String duration;
    private String featured;
    private String kids_restriction;
    private String url;
    private String reviews;
    private String trailer_url;
    private String date;
    /**
     * For movies these stay null unless set.
     */
    private String id;
    private String name;

    public String getMovie_id() {
        return movie_id;
    }

    public void setMovie_id(String movie_id) {
        this.movie_id = movie_id;
    }

    public void setMovie_thumb(String movie_thumb) {
        this.movie_thumb = movie_thumb;
    }

    public String getMovie_post() {
        return movie_post;
    }

    public void setMovie_post(String movie_post) {
        this.movie_post = movie_post;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription_short(String description_short) {
        this.description_short = description_short;
    }

    public void setDescription_long(String description_long) {
        this.description_long = description_long;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setActorListModelArrayList(List<ActorList> actorListModelArrayList) {
        this.actorListModelArrayList = actorListModelArrayList;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setFeatured(String featured) {
        this.featured = featured;
    }

    public void setKids_restriction(String kids_restriction) {
        this.kids_restriction = kids_restriction;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setReviews(String reviews) {
        this.reviews = reviews;
    }

    public void setTrailer_url(String trailer_url) {
        this.trailer_url = trailer_url;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /** Genre id, set only for related music. */
    public void setId(String id) {
        this.id = id;
    }

    /** Genre name, set only for related music. */
    public void setName(String name) {
        this.name = name;
    }
}
