/*
 * Realm change callback that updates SeriesInfoActivity's favourite display when the watched item
 * changes, showing the removed state for mode 0 and the added state for any other value; mode is
 * fixed when the listener is built.
 */
package com.pellatro.androidtv.activities;

import com.pellatro.androidtv.helper.RealmChangeItemListener;

public final class SeriesInfoChangeListener implements RealmChangeItemListener {

    // 0 reports a removed favourite, any other value an added one
    public final int mode;
    public final SeriesInfoActivity activity;

    public SeriesInfoChangeListener(SeriesInfoActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onItemChanged() {
        switch (mode){
            case 0:
                activity.setFavRemovedState();
                return;
            default:
                activity.setFavAddedState();
                return;
        }
    }
}
