/*
 * Shares one View.OnTouchListener class among three player screens. The constructor overload
 * records which screen owns the listener, and onTouch hands the view and the event to that
 * screen's handler.
 */
package com.pellatro.androidtv.activities;

import android.view.MotionEvent;
import android.view.View;

/**
 * Forwards touch events from player layouts back to the originating activity
 */
public final class PlayerTouchListener implements View.OnTouchListener {

    /**
     * 0 is EpisodePlayerActivity, 1 is LivePlayActivity and 2 is MoviePlayActivity; target is cast
     * to the matching type in onTouch.
     */
    public final int variant;
    public final Object target;

    public PlayerTouchListener(EpisodePlayerActivity activity) {
        variant = 0;
        target = activity;
    }

    public PlayerTouchListener(LivePlayActivity activity) {
        variant = 1;
        target = activity;
    }

    public PlayerTouchListener(MoviePlayActivity activity) {
        variant = 2;
        target = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (variant) {
            case 0:
                return ((EpisodePlayerActivity) target).onPlayerTouch(view, event);
            case 1:
                return ((LivePlayActivity) target).onControlTouch(view, event);
            default:
                return ((MoviePlayActivity) target).onPlayerTouch(view, event);
        }
    }
}
