/*
 * Passes focus changes on an ExitDlgFragment button to its static focus handlers, with the view
 * and hasFocus unchanged. Action 0 picks the OK handler and any other value picks the cancel
 * handler.
 */
package com.pellatro.androidtv.dlgfragment;

import android.view.View;

// Routes a focus change to the fragment handler selected by action.
public final class ExitFocusListener implements View.OnFocusChangeListener {
    public final int action;
    public final ExitDlgFragment target;

    public ExitFocusListener(ExitDlgFragment exitDlgFragment, int action) {
        this.action = action;
        this.target = exitDlgFragment;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (this.action) {
            case 0:
                ExitDlgFragment.onOkFocusChange(this.target, view, hasFocus);
                return;
            default:
                ExitDlgFragment.onCancelFocusChange(this.target, view, hasFocus);
                return;
        }
    }
}
