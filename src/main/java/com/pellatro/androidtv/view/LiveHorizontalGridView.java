package com.pellatro.androidtv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.leanback.widget.HorizontalGridView;

/**
 * Leanback horizontal grid that can wrap focus around its ends. With loop on, RIGHT on the last
 * item selects the first one and LEFT on the first item selects the last one. Loop is off by
 * default.
 */
public class LiveHorizontalGridView extends HorizontalGridView {
    private boolean loop = false;

    public LiveHorizontalGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return LiveVerticalGridView.wrap(this, loop, event, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_LEFT)
                || super.dispatchKeyEvent(event);
    }
}
