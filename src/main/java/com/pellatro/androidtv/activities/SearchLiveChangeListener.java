/*
 * Tells SearchActivity that a live item's favorite state changed. It passes along the list
 * position that was captured at construction.
 */
package com.pellatro.androidtv.activities;

import com.pellatro.androidtv.helper.RealmChangeItemListener;

/**
 * Realm change listener that forwards to SearchActivity with an item position
 */
public final class SearchLiveChangeListener implements RealmChangeItemListener {

    public final int variant;
    public final SearchActivity activity;
    public final int index;

    public SearchLiveChangeListener(SearchActivity owner, int pos, int id) {
        variant = id;
        activity = owner;
        index = pos;
    }

    @Override
    public void onItemChanged() {
        // Either variant ends up calling onLiveFavChanged with the stored index.
        switch (variant) {
            case 0:
                activity.onLiveFavChanged(index);
                break;
            default:
                activity.onLiveFavChanged(index);
                break;
        }
    }
}
