package com.pellatro.androidtv.activities;

import com.pellatro.androidtv.helper.RealmChangeItemListener;

/**
 * Realm change callback that reports a favourite toggle back to SearchActivity for one list
 * position; mode and position are fixed when it is built.
 */
public final class SearchMovieChangeListener implements RealmChangeItemListener {

    // 0 reports a removed favourite, any other value an added one
    public final int mode;
    public final SearchActivity activity;
    public final int position;

    public SearchMovieChangeListener(SearchActivity activity, int position, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void onItemChanged() {
        switch (mode){
            case 0:
                activity.onMovieFavChanged(position);
                return;
            default:
                activity.onMovieFavChanged(position);
                return;
        }
    }
}
