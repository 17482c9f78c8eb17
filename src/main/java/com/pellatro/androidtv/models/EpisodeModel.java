/*
 * Stored as a Realm row, and also as a Gson JSON list under the EpisodeModels key of
 * SharedPreferenceHelper. It has no @SerializedName, so Gson maps each field by its Java name.
 * Each field is filled through a setter, so fields the source lacks stay null.
 */
package com.pellatro.androidtv.models;

import java.io.Serializable;

import io.realm.RealmObject;

/**
 * An episode as the players list it. From an M3U list it carries url, stream_icon,
 * category_name, series_name and season (the season's name, as SeasonModel names it); from
 * get_series_info it carries stream_id, container_extension and the episode info.
 */
public class EpisodeModel extends RealmObject implements Serializable {

    private String title;
    private String stream_id;
    private String container_extension;
    /**
     * Set from the Episode info of get_series_info; it stays null for episodes taken from an M3U
     * list.
     */
    private EpisodeInfoModel episodeInfoModel;
    private String url;
    private String stream_icon;
    private String category_name;
    private String series_name;
    /**
     * A season name as text, not a number.
     */
    private String season;

    /**
     * Realm needs a public no-argument constructor.
     */
    public EpisodeModel() {
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getContainer_extension() {
        return container_extension;
    }

    public EpisodeInfoModel getEpisodeInfoModel() {
        return episodeInfoModel;
    }

    public String getSeason() {
        return season;
    }

    public String getSeries_name() {
        return series_name;
    }

    public String getStream_icon() {
        return stream_icon;
    }

    public String getStream_id() {
        return stream_id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public void setContainer_extension(String container_extension) {
        this.container_extension = container_extension;
    }

    public void setEpisodeInfoModel(EpisodeInfoModel episodeInfoModel) {
        this.episodeInfoModel = episodeInfoModel;
    }

    public void setSeason(String season) {
        this.season = season;
    }

    public void setSeries_name(String series_name) {
        this.series_name = series_name;
    }

    public void setStream_icon(String stream_icon) {
        this.stream_icon = stream_icon;
    }

    public void setStream_id(String stream_id) {
        this.stream_id = stream_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
