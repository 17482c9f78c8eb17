/*
 * Lets LivePlayActivity react to a finished favorite change. An id of 0 reports a removal, and any
 * other id reports an addition.
 */
package com.pellatro.androidtv.activities;

import com.pellatro.androidtv.helper.RealmChangeItemListener;

/**
 * Realm change listener that notifies LivePlayActivity
 */
public final class LivePlayChangeListener implements RealmChangeItemListener {

    public final int variant;
    public final LivePlayActivity activity;

    /**
     * The id picks the branch in onItemChanged and cannot change afterwards.
     */
    public LivePlayChangeListener(LivePlayActivity owner, int id) {
        variant = id;
        activity = owner;
    }

    @Override
    public void onItemChanged() {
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
