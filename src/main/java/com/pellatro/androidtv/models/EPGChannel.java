/*
 * Stored as a Realm row and filled by Gson from the server JSON. Fields without @SerializedName
 * map by their own names, so renaming one changes both the JSON mapping and the Realm schema.
 * Setters exist for the fields that the M3U path and the list code fill in themselves.
 */
package com.pellatro.androidtv.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import io.realm.RealmObject;

/**
 * A live channel, from get_live_streams or an M3U list (which gives url and category_name).
 * id is the XMLTV channel id that EPGModel rows carry; count is the channel's 1-based place in
 * the stored list.
 */
public class EPGChannel extends RealmObject implements Serializable {

    /**
     * The channel number as the server sends it; it is separate from count.
     */
    private int num;
    private String name;
    private String stream_id;
    private String stream_icon;
    /**
     * Gson fills id from the JSON key epg_channel_id.
     */
    @SerializedName("epg_channel_id")
    private String id;
    private String category_id;
    private String category_name;
    private String url;
    /**
     * Zero until setCount runs, since nothing in the JSON fills it.
     */
    private int count;
    /**
     * Only filled by Gson when the JSON has an is_favorite key; otherwise it stays false until
     * setIs_favorite runs.
     */
    private boolean is_favorite;

    /**
     * Realm and Gson both need a public no-argument constructor to build rows and parsed objects.
     */
    public EPGChannel() {
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public int getCount() {
        return count;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }

    public String getStream_icon() {
        return stream_icon;
    }

    public String getStream_id() {
        return stream_id;
    }

    public String getUrl() {
        return url;
    }

    public boolean is_favorite() {
        return is_favorite;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_favorite(boolean is_favorite) {
        this.is_favorite = is_favorite;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setStream_icon(String stream_icon) {
        this.stream_icon = stream_icon;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
