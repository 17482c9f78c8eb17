/*
 * Shows the help page of the live TV home as a full-screen dialog; only its title comes from the
 * stored words, while the rest of the page is fixed in the layout.
 */
package com.pellatro.androidtv.dlgfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.pellatro.androidtv.R;
import com.pellatro.androidtv.helper.GetSharedInfo;
import com.pellatro.androidtv.models.WordModels;

/**
 * Help page of the live TV home: its title from the words, and in the layout the remote keys that
 * LiveGroupActivity handles.
 */
public class HelpDlgFragment extends DialogFragment {

    public WordModels wordModels = new WordModels();
    public TextView titleText;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set before the dialog window exists, here in onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_help, container, false);
        // The words are read each time the view is built, so the title follows whatever words are
        // stored at that moment.
        wordModels = GetSharedInfo.getWordModel(getContext());
        titleText = rootView.findViewById(R.id.txt_title);
        titleText.setText(wordModels.getMore_help());
        return rootView;
    }
}
