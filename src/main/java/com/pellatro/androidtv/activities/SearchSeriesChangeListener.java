package com.pellatro.androidtv.activities;

import com.pellatro.androidtv.helper.RealmChangeItemListener;

/**
 * Same shape as SearchMovieChangeListener, but the meaning of mode is inverted: here 0 means
 * added. Callers must pass the value that matches this class.
 */
public final class SearchSeriesChangeListener implements RealmChangeItemListener {

    // 0 reports an added favourite, any other value a removed one
    public final int mode;
    public final SearchActivity activity;
    public final int position;

    public SearchSeriesChangeListener(SearchActivity activity, int position, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void onItemChanged() {
        switch (mode){
            case 0:
                activity.onSeriesFavChanged(position);
                return;
            default:
                activity.onSeriesFavChanged(position);
                return;
        }
    }
}
