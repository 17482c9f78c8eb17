package com.pellatro.androidtv.models;

import java.io.Serializable;

/**
 * One episode of get_series_info; id is the stream id of the episode.
 */
public class Episode implements Serializable {

    private String id;
    private String title;
    private String container_extension;
    private EpisodeInfoModel info;

    public String getContainer_extension() {
        return container_extension;
    }

    public String getId() {
        return id;
    }

    public EpisodeInfoModel getInfo() {
        return info;
    }

    public String getTitle() {
        return title;
    }
}
