/*
 * Holds one episode's six string fields, each stored exactly as set. Id, title, URL and thumbnail
 * have getters; view and duration have setters only.
 */
package com.jalsalix.Model;

import java.io.Serializable;

/**
 * One episode of a season. Serializable because SeriesList, which holds it, is.
 */
public class EpisodeList implements Serializable {

    /**
     * A fixed serialVersionUID keeps objects readable across builds as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Every field is plain text, and null until its setter is called.
     */
    private String episodeId;
    private String episodeTitle;
    private String episodeURL;
    private String episodeThumb;
    private String episodeView;
    private String episodeDuration;

    public String getEpisodeId() {
        return episodeId;
    }

    public void setEpisodeId(String episodeId) {
        this.episodeId = episodeId;
    }

    public String getEpisodeTitle() {
        return episodeTitle;
    }

    public void setEpisodeTitle(String episodeTitle) {
        this.episodeTitle = episodeTitle;
    }

    public String getEpisodeURL() {
        return episodeURL;
    }

    public void setEpisodeURL(String episodeURL) {
        this.episodeURL = episodeURL;
    }

    public String getEpisodeThumb() {
        return episodeThumb;
    }

    public void setEpisodeThumb(String episodeThumb) {
        this.episodeThumb = episodeThumb;
    }

    public void setEpisodeView(String episodeView) {
        this.episodeView = episodeView;
    }

    public void setEpisodeDuration(String episodeDuration) {
        this.episodeDuration = episodeDuration;
    }
}
