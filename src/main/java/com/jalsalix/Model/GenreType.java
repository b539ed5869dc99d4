package com.jalsalix.Model;

import java.io.Serializable;

/**
 * One tab of the main screen: a genre id (or a reserved catalogue id) and its name.
 * Serializable because it travels in GenreFragment's arguments.
 */
public class GenreType implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Both fields are final, so a tab's id and name never change after construction.
     */
    private final String genreId;
    private final String genreName;

    /**
     * MainActivity passes id "0" for its home tab.
     */
    public GenreType(String genreId, String genreName) {
        this.genreId = genreId;
        this.genreName = genreName;
    }

    public String getGenreId() {
        return genreId;
    }

    public String getGenreName() {
        return genreName;
    }
}
