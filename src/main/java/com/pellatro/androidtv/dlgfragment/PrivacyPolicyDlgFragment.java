/*
 * Shows a full-screen privacy policy page whose title comes from the WordModels handed to
 * newInstance. The body text is whatever the fragment_privacy_policy layout holds. Nothing is read
 * back from the page and no result is reported.
 */
package com.pellatro.androidtv.dlgfragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.pellatro.androidtv.R;
import com.pellatro.androidtv.models.WordModels;

/**
 * Privacy policy page: its title from the words, its text from the layout.
 */
public class PrivacyPolicyDlgFragment extends DialogFragment {

    public Context context;
    /**
     * Used as it stands if the fragment is created without newInstance, so the title falls back to
     * the English word.
     */
    public WordModels wordModels = new WordModels();
    public TextView titleText;

    /**
     * Fields are set directly; onCreateView reads wordModels.
     */
    public static PrivacyPolicyDlgFragment newInstance(Context context, WordModels wordModels) {
        PrivacyPolicyDlgFragment dialog = new PrivacyPolicyDlgFragment();
        dialog.context = context;
        dialog.wordModels = wordModels;
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before the dialog window exists, so the full-screen style applies.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is not attached here because the DialogFragment puts the returned view into its
        // own dialog.
        View rootView = inflater.inflate(R.layout.fragment_privacy_policy, container, false);
        titleText = rootView.findViewById(R.id.txt_title);
        // Only the title is set in code, and the same page is shown whatever language the words
        // come from.
        titleText.setText(wordModels.getPrivacy_policy());
        return rootView;
    }
}
