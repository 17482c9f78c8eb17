package com.pellatro.androidtv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.leanback.widget.BaseGridView;
import androidx.leanback.widget.VerticalGridView;

/**
 * Leanback vertical grid that can wrap focus around its ends. With loop on, DOWN on the last item
 * selects the first one and UP on the first item selects the last one. Loop is off by default.
 */
public class LiveVerticalGridView extends VerticalGridView {
    private boolean loop = false;

    public LiveVerticalGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return wrap(this, loop, event, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_UP) || super.dispatchKeyEvent(event);
    }

    /**
     * With loop on, the next key on the last item selects the first one and the previous key on
     * the first item selects the last one; true when it did.
     */
    static boolean wrap(BaseGridView grid, boolean loop, KeyEvent event, int nextKey, int previousKey) {
        if (loop && event.getAction() == KeyEvent.ACTION_DOWN && grid.getAdapter() != null) {
            int last = grid.getAdapter().getItemCount() - 1;
            if (event.getKeyCode() == nextKey && last > 0 && grid.getSelectedPosition() == last) {
                grid.setSelectedPosition(0);
                return true;
            }
            if (event.getKeyCode() == previousKey && last > 0 && grid.getSelectedPosition() == 0) {
                grid.setSelectedPosition(last);
                return true;
            }
        }
        return false;
    }
}
