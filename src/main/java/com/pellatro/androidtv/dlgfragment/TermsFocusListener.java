/*
 * Forwards focus changes on the Terms buttons to the static handlers of TermsDlgFragment. Action 0
 * goes to the agree handler and other values go to the exit handler, and both tint the view with
 * focusColor while it is focused and with a fixed color otherwise.
 */
package com.pellatro.androidtv.dlgfragment;

import android.view.View;

// Routes a focus change to the fragment handler selected by action.
public final class TermsFocusListener implements View.OnFocusChangeListener {
    public final int action;
    public final TermsDlgFragment target;

    public TermsFocusListener(TermsDlgFragment termsDlgFragment, int action) {
        this.action = action;
        this.target = termsDlgFragment;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (this.action) {
            case 0:
                TermsDlgFragment.onAgreeFocusChange(this.target, view, hasFocus);
                return;
            default:
                TermsDlgFragment.onExitFocusChange(this.target, view, hasFocus);
                return;
        }
    }
}
