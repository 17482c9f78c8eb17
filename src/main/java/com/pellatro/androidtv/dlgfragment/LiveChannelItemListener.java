/*
 * Ties a channel position to a LiveChannelDlgFragment, so that a change reported through
 * RealmChangeItemListener reaches onFavChanged with that position.
 */
package com.pellatro.androidtv.dlgfragment;

import com.pellatro.androidtv.helper.RealmChangeItemListener;

// Routes a Realm item change to the handler selected by action.
public final class LiveChannelItemListener implements RealmChangeItemListener {
    public final int action;
    public final LiveChannelDlgFragment owner;
    /**
     * Final, so every change this listener reports carries the position given at construction.
     */
    public final int finalPosition;

    public LiveChannelItemListener(LiveChannelDlgFragment owner, int finalPosition, int action) {
        this.action = action;
        this.owner = owner;
        this.finalPosition = finalPosition;
    }

    @Override
    public final void onItemChanged() {
        // Both branches make the same call, so action does not change the outcome.
        switch (this.action) {
            case 0:
                this.owner.onFavChanged(this.finalPosition);
                return;
            default:
                this.owner.onFavChanged(this.finalPosition);
                return;
        }
    }
}
