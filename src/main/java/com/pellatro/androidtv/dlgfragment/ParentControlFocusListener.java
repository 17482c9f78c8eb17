/*
 * Lets one listener class serve both buttons of a ParentControlDlgFragment for focus changes.
 * Action 0 goes to the static onOkFocusChange and any other value to onCancelFocusChange, and each
 * receives the stored fragment, the view and hasFocus.
 */
package com.pellatro.androidtv.dlgfragment;

import android.view.View;

// Routes a focus change to the fragment handler selected by action.
public final class ParentControlFocusListener implements View.OnFocusChangeListener {
    public final int action;
    public final ParentControlDlgFragment target;

    public ParentControlFocusListener(ParentControlDlgFragment parentControlDlgFragment, int action) {
        this.action = action;
        this.target = parentControlDlgFragment;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (this.action) {
            case 0:
                ParentControlDlgFragment.onOkFocusChange(this.target, view, hasFocus);
                return;
            default:
                ParentControlDlgFragment.onCancelFocusChange(this.target, view, hasFocus);
                return;
        }
    }
}
