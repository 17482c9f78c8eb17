/*
 * Forwards clicks on the two TimeFormatDlgFragment buttons. Action 0 reaches onOkClick, which
 * saves formatIndex and then dismisses. Any other value reaches onCancelClick, which only
 * dismisses.
 */
package com.pellatro.androidtv.dlgfragment;

import android.view.View;

// Routes a click to the fragment handler selected by action.
public final class TimeFormatClickListener implements View.OnClickListener {
    public final int action;
    public final TimeFormatDlgFragment target;

    public TimeFormatClickListener(TimeFormatDlgFragment timeFormatDlgFragment, int action) {
        this.action = action;
        this.target = timeFormatDlgFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                TimeFormatDlgFragment.onOkClick(this.target, view);
                return;
            default:
                TimeFormatDlgFragment.onCancelClick(this.target, view);
                return;
        }
    }
}
