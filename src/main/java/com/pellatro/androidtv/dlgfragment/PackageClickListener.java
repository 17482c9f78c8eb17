/*
 * Forwards a click to PackageDlgFragment's static onOkClick or onCancelClick, passing the stored
 * fragment and the clicked view.
 */
package com.pellatro.androidtv.dlgfragment;

import android.view.View;

// Routes a click to the fragment handler selected by action.
public final class PackageClickListener implements View.OnClickListener {
    public final int action;
    public final PackageDlgFragment target;

    /**
     * The parameter i becomes action: 0 selects OK and any other value selects cancel.
     */
    public PackageClickListener(PackageDlgFragment packageDlgFragment, int i) {
        this.action = i;
        this.target = packageDlgFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                PackageDlgFragment.onOkClick(this.target, view);
                return;
            default:
                PackageDlgFragment.onCancelClick(this.target, view);
                return;
        }
    }
}
