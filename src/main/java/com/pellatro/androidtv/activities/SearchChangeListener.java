package com.pellatro.androidtv.activities;

import com.pellatro.androidtv.helper.RealmChangeItemListener;

/**
 * Realm change listener that forwards to SearchActivity$2 with an item position
 */
public final class SearchChangeListener implements RealmChangeItemListener {

    public final int variant;
    public final SearchActivity$2 activity;
    public final int index;

    public SearchChangeListener(SearchActivity$2 owner, int pos, int id) {
        // id 0 reports an unfavorite and any other value reports a favorite. pos is forwarded
        // unchanged.
        variant = id;
        activity = owner;
        index = pos;
    }

    @Override
    public void onItemChanged() {
        switch (variant) {
            case 0:
                SearchActivity$2.invokeUnFavDone(activity, index);
                break;
            default:
                SearchActivity$2.invokeFavDone(activity, index);
                break;
        }
    }
}
