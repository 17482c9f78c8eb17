/*
 * Turns a view click into a call on one of ExitDlgFragment's two static handlers. Action 0 reaches
 * onOkClick and every other value reaches onCancelClick, so a single class serves both buttons.
 */
package com.pellatro.androidtv.dlgfragment;

import android.view.View;

// Routes a click to the fragment handler selected by action.
public final class ExitClickListener implements View.OnClickListener {
    public final int action;
    public final ExitDlgFragment target;

    public ExitClickListener(ExitDlgFragment exitDlgFragment, int action) {
        this.action = action;
        this.target = exitDlgFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                ExitDlgFragment.onOkClick(this.target, view);
                return;
            default:
                ExitDlgFragment.onCancelClick(this.target, view);
                return;
        }
    }
}
