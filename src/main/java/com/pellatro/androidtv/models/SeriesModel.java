/*
 * Stored as a Realm row and filled by Gson from the get_series JSON. Several fields carry server
 * names through @SerializedName, so a change to a field name or an annotation also changes the
 * Realm schema and the JSON mapping. Only the name, category name, icon and favourite flag have
 * setters, for series built from M3U episodes.
 */
package com.pellatro.androidtv.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import io.realm.RealmObject;

/**
 * A series, from get_series or built from the episodes of an M3U list (name, category_name and
 * stream_icon only). added (epoch seconds as text) and rating are there to sort by.
 */
public class SeriesModel extends RealmObject implements Serializable {

    private String name;
    private String series_id;
    /**
     * Gson fills stream_icon from the JSON key cover.
     */
    @SerializedName("cover")
    private String stream_icon;
    private String category_id;
    private String category_name;
    private String plot;
    private String cast;
    private String director;
    private String genre;
    private String releaseDate;
    /**
     * Gson fills youtube from youtube_trailer.
     */
    @SerializedName("youtube_trailer")
    private String youtube;
    /**
     * Gson fills added from last_modified.
     */
    @SerializedName("last_modified")
    private String added;
    private String rating;
    /**
     * False until setIs_favorite runs, unless the JSON has an is_favorite key.
     */
    private boolean is_favorite;

    /**
     * Realm and Gson need a public no-argument constructor.
     */
    public SeriesModel() {
    }

    public String getCast() {
        return cast;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getDirector() {
        return director;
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

    public String getReleaseDate() {
        return releaseDate;
    }

    public String getSeries_id() {
        return series_id;
    }

    public String getStream_icon() {
        return stream_icon;
    }

    public String getYoutube() {
        return youtube;
    }

    public boolean isIs_favorite() {
        return is_favorite;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public void setIs_favorite(boolean is_favorite) {
        this.is_favorite = is_favorite;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStream_icon(String stream_icon) {
        this.stream_icon = stream_icon;
    }
}
