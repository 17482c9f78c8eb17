/*
 * Forwards a finished favorite change to MoviePlayActivity. It picks the removal handler for id 0
 * and the addition handler for every other id.
 */
package com.pellatro.androidtv.activities;

import com.pellatro.androidtv.helper.RealmChangeItemListener;

/**
 * Realm change listener that forwards to MoviePlayActivity
 */
public final class MoviePlayChangeListener implements RealmChangeItemListener {

    public final int variant;
    public final MoviePlayActivity activity;

    public MoviePlayChangeListener(MoviePlayActivity owner, int id) {
        variant = id;
        activity = owner;
    }

    @Override
    public void onItemChanged() {
        // The variant is fixed at construction, so a given instance always reports the same kind
        // of change.
        switch (variant) {
            case 0:
                activity.onFavRemoved();
                break;
            default:
                activity.onFavAdded();
                break;
        }
    }
}
