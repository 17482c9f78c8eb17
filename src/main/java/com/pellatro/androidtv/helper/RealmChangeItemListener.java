package com.pellatro.androidtv.helper;

/**
 * Told once a favourite or resume write of RealmController has been stored.
 */
public interface RealmChangeItemListener {
    void onItemChanged();
}
