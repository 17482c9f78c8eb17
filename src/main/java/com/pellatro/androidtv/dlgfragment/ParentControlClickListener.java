/*
 * Lets one listener class serve both buttons of a ParentControlDlgFragment. A click goes to the
 * static onOkClick when action is 0 and to onCancelClick for any other value, with the stored
 * fragment and the clicked view passed through.
 */
package com.pellatro.androidtv.dlgfragment;

import android.view.View;

// Routes a click to the fragment handler selected by action.
public final class ParentControlClickListener implements View.OnClickListener {
    public final int action;
    public final ParentControlDlgFragment target;

    public ParentControlClickListener(ParentControlDlgFragment parentControlDlgFragment, int action) {
        this.action = action;
        this.target = parentControlDlgFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                ParentControlDlgFragment.onOkClick(this.target, view);
                return;
            default:
                ParentControlDlgFragment.onCancelClick(this.target, view);
                return;
        }
    }
}
