/*
 * Gson target for the EPG answer; epg_listings is null when the answer has no such key.
 */
package com.pellatro.androidtv.models;

import java.io.Serializable;
import java.util.List;

public class CatchUpEpgResponse implements Serializable {

    private List<CatchUpEpg> epg_listings;

    public List<CatchUpEpg> getEpg_listings() {
        return epg_listings;
    }
}
