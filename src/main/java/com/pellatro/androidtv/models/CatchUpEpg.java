package com.pellatro.androidtv.models;

import java.io.Serializable;

/**
 * One programme of get_short_epg / get_simple_data_table. title and description are Base64 text;
 * start and end are "yyyy-MM-dd HH:mm:ss"; now_playing is 1 for the programme on air.
 */
public class CatchUpEpg implements Serializable {

    private String title;
    private String description;
    private String start;
    private String end;
    private int now_playing;
    private int progress;

    public String getDescription() {
        return description;
    }

    public String getEnd() {
        return end;
    }

    public int getNow_playing() {
        return now_playing;
    }

    public int getProgress() {
        return progress;
    }

    public String getStart() {
        return start;
    }

    public String getTitle() {
        return title;
    }
}
