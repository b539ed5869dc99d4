/*
 * Holds one history entry in ten string fields, set and returned unchanged. Eight fields have
 * getters; user_id and date have setters only.
 */
package com.jalsalix.Model;

/**
 * One entry of the user's watch history.
 */
public class RecentlyViewed {

    private String user_id;
    private String type;
    private String title;
    private String type_name;
    private String media_id;
    private String media_poster;
    private String movie_url;
    /**
     * time and totaltime are text, so any comparison or arithmetic on them needs parsing first.
     * "90" and "100" compare the other way round as strings.
     */
    private String time;
    private String totaltime;
    private String date;

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getMedia_id() {
        return media_id;
    }

    public void setMedia_id(String media_id) {
        this.media_id = media_id;
    }

    public String getMedia_poster() {
        return media_poster;
    }

    public void setMedia_poster(String media_poster) {
        this.media_poster = media_poster;
    }

    public String getMovie_url() {
        return movie_url;
    }

    public void setMovie_url(String movie_url) {
        this.movie_url = movie_url;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTotaltime() {
        return totaltime;
    }

    public void setTotaltime(String totaltime) {
        this.totaltime = totaltime;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
