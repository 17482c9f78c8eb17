package com.pellatro.androidtv.dlgfragment;

import com.pellatro.androidtv.helper.RealmChangeItemListener;

// Routes a Realm item change to the handler selected by action.
public final class LiveChannelItemListener implements RealmChangeItemListener {
    public final int action;
    public final LiveChannelDlgFragment$1 owner;
    /**
     * Position captured when the listener is made and passed back unchanged on every item change.
     */
    public final int finalPosition;

    public LiveChannelItemListener(LiveChannelDlgFragment$1 owner, int finalPosition, int i) {
        this.action = i;
        this.owner = owner;
        this.finalPosition = finalPosition;
    }

    @Override
    public final void onItemChanged() {
        // Action 0 reports a change. Any other value reports an update for the same position.
        switch (this.action) {
            case 0:
                LiveChannelDlgFragment$1.onRealmItemChanged(this.owner, this.finalPosition);
                return;
            default:
                LiveChannelDlgFragment$1.onRealmItemUpdated(this.owner, this.finalPosition);
                return;
        }
    }
}
