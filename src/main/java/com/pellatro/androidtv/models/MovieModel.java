/*
 * Stored as a Realm row, filled by Gson from the server JSON or through setters for M3U entries.
 * Fields without @SerializedName map by their own names, so renaming one changes both the JSON
 * mapping and the Realm schema. The favourite and resume fields change only through their setters.
 */
package com.pellatro.androidtv.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import io.realm.RealmObject;

/**
 * A movie, from get_vod_streams or an M3U list (which gives url and category_name). added (epoch
 * seconds as text) and rating are there to sort by. is_recent, pro (percent watched) and time
 * (resume position in ms) mark a movie to resume.
 */
public class MovieModel extends RealmObject implements Serializable {

    private String name;
    private String stream_id;
    private String stream_icon;
    private String category_id;
    private String category_name;
    /**
     * Gson fills extension from container_extension; it has no setter.
     */
    @SerializedName("container_extension")
    private String extension;
    /**
     * Text, so it must be parsed as a number before sorting by it.
     */
    private String added;
    private String rating;
    private String url;
    private boolean is_favorite;
    private boolean is_recent;
    private int pro;
    /**
     * Milliseconds, unlike added, which is in seconds.
     */
    private long time;

    /**
     * Realm and Gson need a public no-argument constructor.
     */
    public MovieModel() {
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getExtension() {
        return extension;
    }

    public String getName() {
        return name;
    }

    public int getPro() {
        return pro;
    }

    public String getStream_icon() {
        return stream_icon;
    }

    public String getStream_id() {
        return stream_id;
    }

    public long getTime() {
        return time;
    }

    public String getUrl() {
        return url;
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

    public void setIs_recent(boolean is_recent) {
        this.is_recent = is_recent;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPro(int pro) {
        this.pro = pro;
    }

    public void setStream_icon(String stream_icon) {
        this.stream_icon = stream_icon;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
