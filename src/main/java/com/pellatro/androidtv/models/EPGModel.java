/*
 * Realm row built in code through setters, not from JSON. A programme is matched to an EPGChannel
 * by comparing epg_channel_id with that channel's id.
 */
package com.pellatro.androidtv.models;

import java.io.Serializable;

import io.realm.RealmObject;

/**
 * One XMLTV programme of a channel: epg_channel_id is the channel id in lower case, start_time
 * and end_time are epoch milliseconds.
 */
public class EPGModel extends RealmObject implements Serializable {

    private String epg_channel_id;
    /**
     * A long in milliseconds, so the value can be compared directly with
     * System.currentTimeMillis().
     */
    private long start_time;
    private long end_time;
    private String programme_title;
    private String programme_desc;

    /**
     * Realm needs a public no-argument constructor.
     */
    public EPGModel() {
    }

    public long getEnd_time() {
        return end_time;
    }

    public String getEpg_channel_id() {
        return epg_channel_id;
    }

    public String getProgramme_title() {
        return programme_title;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public void setEpg_channel_id(String epg_channel_id) {
        this.epg_channel_id = epg_channel_id;
    }

    public void setProgramme_desc(String programme_desc) {
        this.programme_desc = programme_desc;
    }

    public void setProgramme_title(String programme_title) {
        this.programme_title = programme_title;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }
}
