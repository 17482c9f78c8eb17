package com.pellatro.androidtv.dlgfragment;

import android.view.View;

// Routes a focus change to the fragment handler selected by action.
public final class LockPlaylistFocusListener implements View.OnFocusChangeListener {
    public final int action;
    public final LockPlaylistDlgFragment target;

    public LockPlaylistFocusListener(LockPlaylistDlgFragment lockPlaylistDlgFragment, int action) {
        this.action = action;
        this.target = lockPlaylistDlgFragment;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Every action goes to the button focus handler: the fragment has no focus handler for the
        // options, whose rows take focus in their own adapter.
        switch (this.action) {
            case 0:
                this.target.handleButtonFocus(view, hasFocus);
                return;
            default:
                this.target.handleButtonFocus(view, hasFocus);
                return;
        }
    }
}
