/*
 * Holds a series' descriptive text fields as private strings, plus a list of backdrop paths, and
 * exposes them through getters only. Only getCover and getBackDrop substitute an empty string for
 * missing data; every other getter may return null.
 */
package com.pellatro.androidtv.models;

import java.io.Serializable;
import java.util.List;

public class SeriesInfo implements Serializable {

    private String name;
    private String cover;
    private String plot;
    private String cast;
    private String director;
    private String genre;
    private String releaseDate;
    private String rating;
    private String youtube_trailer;
    private String episode_run_time;
    private String category_id;
    /**
     * May be null, empty or contain null entries, and getBackDrop copes with all three cases.
     */
    private List<String> backdrop_path;

    public String getBackDrop() {
        // Returns the first path, or "" when the list is null or empty or its first entry is null.
        // For example, [null, "b.jpg"] yields "" rather than falling through to "b.jpg".
        return backdrop_path != null && backdrop_path.size() > 0 ? backdrop_path.get(0) != null ? backdrop_path.get(0) : "" : "";
    }

    public String getCast() {
        return cast;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getCover() {
        // A null cover becomes "" so callers can use the result without a null check, while an
        // empty string passes through unchanged.
        return cover == null ? "" : cover;
    }

    public String getDirector() {
        return director;
    }

    public String getEpisode_run_time() {
        return episode_run_time;
    }

    public String getGenre() {
        return genre;
    }

    public String getName() {
        return name;
    }

    public String getPlot() {
        return plot;
    }

    public String getRating() {
        return rating;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public String getYoutube_trailer() {
        return youtube_trailer;
    }

    @Override
    public String toString() {
        // Prints backdrop_path with the list's own toString wrapped in quotes, such as '[a.jpg,
        // b.jpg]'. Null fields appear as 'null'.
        return "SeriesInfo{" +
                "name='" + name + '\'' +
                ", cover='" + cover + '\'' +
                ", plot='" + plot + '\'' +
                ", cast='" + cast + '\'' +
                ", director='" + director + '\'' +
                ", genre='" + genre + '\'' +
                ", releaseDate='" + releaseDate + '\'' +
                ", rating='" + rating + '\'' +
                ", youtube_trailer='" + youtube_trailer + '\'' +
                ", episode_run_time='" + episode_run_time + '\'' +
                ", category_id='" + category_id + '\'' +
                ", backdrop_path='" + backdrop_path + '\'' +
                '}';
    }
}
