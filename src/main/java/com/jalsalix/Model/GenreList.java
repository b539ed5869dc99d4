/*
 * Holds one list row in eleven string fields, filled through setters that store the values
 * unchanged. Eight fields have getters; trailer_url, date and genre_id have only setters. Nothing
 * is parsed, so callers compare values such as type and comingSoon as text.
 */
package com.jalsalix.Model;

/**
 * One row of a catalogue or genre list; type "1" movie, "2" series, "3" music.
 */
public class GenreList {

    private String media_id;
    private String media_thumb;
    private String title;
    private String description;
    /**
     * Kept as the raw string received.
     */
    private String dura;
    private String trailer_url;
    private String rating;
    /**
     * Compared as text; null until setType is called, so a check such as "1".equals(getType()) is
     * false for an unset row.
     */
    private String type;
    private String date;
    private String genre_id;
    /**
     * A string, not a boolean, and null until set.
     */
    private String comingSoon;

    public String getMedia_id() {
        return media_id;
    }

    public void setMedia_id(String media_id) {
        this.media_id = media_id;
    }

    public String getMedia_thumb() {
        return media_thumb;
    }

    public void setMedia_thumb(String media_thumb) {
        this.media_thumb = media_thumb;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDura() {
        return dura;
    }

    public void setDura(String dura) {
        this.dura = dura;
    }

    public void setTrailer_url(String trailer_url) {
        this.trailer_url = trailer_url;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setGenre_id(String genre_id) {
        this.genre_id = genre_id;
    }

    public String getComingSoon() {
        return comingSoon;
    }

    public void setComingSoon(String comingSoon) {
        this.comingSoon = comingSoon;
    }
}
