/*
 * Sends a click on a LockPlaylistDlgFragment button to the fragment's own instance methods. Action
 * 0 calls handleOk and any other value calls handleCancel, and each receives the clicked view.
 */
package com.pellatro.androidtv.dlgfragment;

import android.view.View;

// Routes a click to the fragment handler selected by action.
public final class LockPlaylistClickListener implements View.OnClickListener {
    public final int action;
    public final LockPlaylistDlgFragment target;

    public LockPlaylistClickListener(LockPlaylistDlgFragment lockPlaylistDlgFragment, int action) {
        this.action = action;
        this.target = lockPlaylistDlgFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                this.target.handleOk(view);
                return;
            default:
                this.target.handleCancel(view);
                return;
        }
    }
}
