/*
 * Action 0 reaches onAgreeClick and other values reach onExitClick. Both handlers dismiss the
 * dialog before they notify the fragment's buttonListener, and they notify it only if one is set.
 */
package com.pellatro.androidtv.dlgfragment;

import android.view.View;

// Routes a click to the fragment handler selected by action.
public final class TermsClickListener implements View.OnClickListener {
    public final int action;
    public final TermsDlgFragment target;

    public TermsClickListener(TermsDlgFragment termsDlgFragment, int action) {
        this.action = action;
        this.target = termsDlgFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                TermsDlgFragment.onAgreeClick(this.target, view);
                return;
            default:
                TermsDlgFragment.onExitClick(this.target, view);
                return;
        }
    }
}
