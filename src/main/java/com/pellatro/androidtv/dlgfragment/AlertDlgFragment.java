/*
 * Declares an empty dialog fragment with only a no-argument constructor.
 */
package com.pellatro.androidtv.dlgfragment;

import androidx.fragment.app.DialogFragment;

public class AlertDlgFragment extends DialogFragment {

    public AlertDlgFragment() {
    }

}
