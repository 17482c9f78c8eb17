/*
 * Calls back into MovieInfoActivity when a favorite change finishes. An id of 0 maps to the
 * unfavorite handler, and any other id maps to the favorite handler.
 */
package com.pellatro.androidtv.activities;

import com.pellatro.androidtv.helper.RealmChangeItemListener;

/**
 * Realm change listener that forwards to MovieInfoActivity
 */
public final class MovieInfoChangeListener implements RealmChangeItemListener {

    public final int variant;
    public final MovieInfoActivity activity;

    /**
     * This listener holds the activity strongly for as long as the listener itself is referenced.
     */
    public MovieInfoChangeListener(MovieInfoActivity host, int id) {
        variant = id;
        activity = host;
    }

    @Override
    public void onItemChanged() {
        switch (variant) {
            case 0:
                activity.onUnFavoriteDone();
                break;
            default:
                activity.onFavoriteDone();
                break;
        }
    }
}
