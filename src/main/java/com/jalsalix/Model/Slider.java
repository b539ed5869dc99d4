package com.jalsalix.Model;

/**
 * One page of the home slider; type "1" is a movie, anything else a series.
 */
public class Slider {

    private String mediaId;
    private String title;
    private String seriesPost;
    /**
     * Compared as text: only "1" is a movie; null or any other value counts as a series.
     */
    private String type;

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    /**
     * The title is write-only.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getSeriesPost() {
        return seriesPost;
    }

    public void setSeriesPost(String seriesPost) {
        this.seriesPost = seriesPost;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
