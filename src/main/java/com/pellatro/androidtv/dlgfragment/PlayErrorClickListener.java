/*
 * Forwards clicks on the two buttons of a PlayErrorDlgFragment to its static handlers. Action 0
 * calls onOkClick and any other value calls onCancelClick, and both receive the stored fragment
 * and the clicked view.
 */
package com.pellatro.androidtv.dlgfragment;

import android.view.View;

// Routes a click to the fragment handler selected by action.
public final class PlayErrorClickListener implements View.OnClickListener {
    public final int action;
    public final PlayErrorDlgFragment target;

    public PlayErrorClickListener(PlayErrorDlgFragment playErrorDlgFragment, int action) {
        this.action = action;
        this.target = playErrorDlgFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                PlayErrorDlgFragment.onOkClick(this.target, view);
                return;
            default:
                PlayErrorDlgFragment.onCancelClick(this.target, view);
                return;
        }
    }
}
