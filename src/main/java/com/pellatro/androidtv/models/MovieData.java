package com.pellatro.androidtv.models;

import java.io.Serializable;

/**
 * The movie_data block of get_vod_info. The app reads nothing of it.
 */
public class MovieData implements Serializable {
}
