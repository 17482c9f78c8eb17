/*
 * Pairs a MovieInfo with a MovieData in one Serializable holder. Both fields are public, so
 * callers may bypass the accessors, and neither field is checked for null.
 */
package com.pellatro.androidtv.models;

import java.io.Serializable;

public class MovieInfoResponse implements Serializable {

    public MovieInfo info;
    public MovieData movie_data;

    public MovieInfo getInfo() {
        return info;
    }

    public MovieData getMovie_data() {
        return movie_data;
    }

    public void setInfo(MovieInfo info) {
        this.info = info;
    }

    public void setMovie_data(MovieData movie_data) {
        this.movie_data = movie_data;
    }

    @Override
    public String toString() {
        // Delegates to each part's own toString, and a null field prints as "null".
        return "MovieInfoResponse{" +
                "info=" + info +
                ", movie_data=" + movie_data +
                '}';
    }
}
