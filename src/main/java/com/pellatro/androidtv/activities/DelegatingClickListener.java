/*
 * Routes a View click to one of two static handlers, picked by whichever constructor built the
 * listener, so one class can serve both an activity and a dialog.
 */
package com.pellatro.androidtv.activities;

import android.view.View;

import com.pellatro.androidtv.dlgfragment.NoConnectionDlgFragment;

/**
 * Helper listener that forwards click callbacks to DemoPlaylistActivity or NoConnectionDlgFragment
 */
public final class DelegatingClickListener implements View.OnClickListener {

    /**
     * A value of 0 sends clicks to the activity's pay layout handler and 1 sends them to the
     * dialog's button handler; onClick casts target back to the type that matches.
     */
    public final int variant;
    public final Object target;

    public DelegatingClickListener(DemoPlaylistActivity activity) {
        variant = 0;
        target = activity;
    }

    public DelegatingClickListener(NoConnectionDlgFragment dialog) {
        variant = 1;
        target = dialog;
    }

    @Override
    public void onClick(View v) {
        switch (variant) {
            case 0:
                DemoPlaylistActivity.dispatchPayLayoutClick((DemoPlaylistActivity) target, v);
                break;
            // Every variant other than 0 is handled as the dialog case.
            default:
                NoConnectionDlgFragment.onDialogButtonClick((NoConnectionDlgFragment) target, v);
                break;
        }
    }
}
