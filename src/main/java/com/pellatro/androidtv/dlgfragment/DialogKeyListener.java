/*
 * Adapts a dialog's key callback to five dialog fragment types. Each constructor records which
 * type it received as an action code, and onKey casts the stored target back to that type and
 * calls its key handler. The handler's result is returned as the consumed flag. onBackKey is a
 * separate static helper that keeps no state.
 */
package com.pellatro.androidtv.dlgfragment;

import android.content.DialogInterface;
import android.view.KeyEvent;

// Forwards dialog key events to the fragment type chosen by the constructor.
public final class DialogKeyListener implements DialogInterface.OnKeyListener {
    /**
     * Holds a value from 0 to 4 that matches the constructor used. onKey depends on this pairing
     * for its casts, and code 4 reaches the default branch.
     */
    public final int action;
    /**
     * Held as Object so that one field can serve all five fragment types.
     */
    public final Object target;

    public DialogKeyListener(ExitDlgFragment target) {
        action = 0;
        this.target = target;
    }

    public DialogKeyListener(LiveChannelDlgFragment target) {
        action = 1;
        this.target = target;
    }

    public DialogKeyListener(NoConnectionDlgFragment target) {
        action = 2;
        this.target = target;
    }

    public DialogKeyListener(PackageDlgFragment target) {
        action = 3;
        this.target = target;
    }

    public DialogKeyListener(ParentControlDlgFragment target) {
        action = 4;
        this.target = target;
    }

    /**
     * BACK as the dialogs that answer it take it: consumed on key-down and key-up alike, acted on
     * at key-down only.
     */
    static boolean onBackKey(int keyCode, KeyEvent event, Runnable action) {
        // Any other key returns false, so the dialog processes it as usual. Auto-repeat events are
        // also ACTION_DOWN, so holding BACK runs the action once for each repeat.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                action.run();
            }
            return true;
        }
        return false;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        switch (this.action) {
            case 0:
                return ExitDlgFragment.onKeyPressed((ExitDlgFragment) this.target, dialogInterface, keyCode, keyEvent);
            case 1:
                return ((LiveChannelDlgFragment) this.target).onKeyPressed(dialogInterface, keyCode, keyEvent);
            case 2:
                return NoConnectionDlgFragment.onKeyPressed((NoConnectionDlgFragment) this.target, dialogInterface, keyCode, keyEvent);
            case 3:
                return PackageDlgFragment.onKeyPressed((PackageDlgFragment) this.target, dialogInterface, keyCode, keyEvent);
            default:
                return ParentControlDlgFragment.onKeyPressed((ParentControlDlgFragment) this.target, dialogInterface, keyCode, keyEvent);
        }
    }
}
