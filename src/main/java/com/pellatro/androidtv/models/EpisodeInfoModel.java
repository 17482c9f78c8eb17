/*
 * Holds the episode image address; EpisodeModel keeps one of these as its episodeInfoModel.
 */
package com.pellatro.androidtv.models;

import java.io.Serializable;

public class EpisodeInfoModel implements Serializable {

    private String movie_image;

    public String getMovie_image() {
        return movie_image;
    }

    public void setMovie_image(String movie_image) {
        this.movie_image = movie_image;
    }
}
