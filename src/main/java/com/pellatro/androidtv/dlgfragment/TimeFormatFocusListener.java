/*
 * Forwards focus changes on the two TimeFormatDlgFragment buttons to its static handlers. Action 0
 * goes to onOkFocusChange and any other value to onCancelFocusChange, and both tint the focused
 * button with focusColor and the unfocused one with a fixed color.
 */
package com.pellatro.androidtv.dlgfragment;

import android.view.View;

// Routes a focus change to the fragment handler selected by action.
public final class TimeFormatFocusListener implements View.OnFocusChangeListener {
    public final int action;
    public final TimeFormatDlgFragment target;

    public TimeFormatFocusListener(TimeFormatDlgFragment timeFormatDlgFragment, int action) {
        this.action = action;
        this.target = timeFormatDlgFragment;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (this.action) {
            case 0:
                TimeFormatDlgFragment.onOkFocusChange(this.target, view, hasFocus);
                return;
            default:
                TimeFormatDlgFragment.onCancelFocusChange(this.target, view, hasFocus);
                return;
        }
    }
}
