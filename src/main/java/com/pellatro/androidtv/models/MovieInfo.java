/*
 * Gson target for the movie info block; each field maps by its own name, and a missing key leaves
 * it null, or 0 for duration_secs.
 */
package com.pellatro.androidtv.models;

import java.io.Serializable;

/**
 * The info block of get_vod_info; duration is "HH:mm:ss", duration_secs the same in seconds.
 */
public class MovieInfo implements Serializable {

    private String description;
    private String cast;
    private String director;
    private String genre;
    private String duration;
    /**
     * Matches duration, so "01:30:00" comes with 5400 here.
     */
    private int duration_secs;
    private String releasedate;
    private String category_id;
    /**
     * Text, not a full address.
     */
    private String youtube_trailer;
    private String cover_big;

    public String getCast() {
        return cast;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getCover_big() {
        return cover_big;
    }

    public String getDescription() {
        return description;
    }

    public String getDirector() {
        return director;
    }

    public String getDuration() {
        return duration;
    }

    public int getDuration_secs() {
        return duration_secs;
    }

    public String getGenre() {
        return genre;
    }

    public String getReleasedate() {
        return releasedate;
    }

    public String getYoutube_trailer() {
        return youtube_trailer;
    }
}
