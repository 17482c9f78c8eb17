/*
 * Plain constants with no fields; reordering them changes their ordinals.
 */
package com.pellatro.androidtv.apps;

public enum LiveType {
    category, channel, fav, epg, default_channel
}
