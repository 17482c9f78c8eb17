/*
 * Shows a full-screen playback error with the given title and text, and reports which button was
 * pressed through OkButtonClickListener. newInstance fills the public fields, onCreateView copies
 * them into the views along with the stored words and focus colour, and each button click runs
 * through PlayErrorClickListener into the static bridges and then the private handlers. Those
 * handlers close the dialog and then call the listener, so setOkButtonClickListener must be called
 * before the dialog can be clicked.
 */
package com.pellatro.androidtv.dlgfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.pellatro.androidtv.R;
import com.pellatro.androidtv.adapter.ViewTintUtils;
import com.pellatro.androidtv.helper.GetSharedInfo;
import com.pellatro.androidtv.models.WordModels;

/**
 * Playback error notice. OK leaves the player; cancel goes on to the next episode, so a movie,
 * which has no next item, gets only the OK button.
 */
public class PlayErrorDlgFragment extends DialogFragment {

    public OkButtonClickListener okButtonClickListener;
    /**
     * Empty until newInstance sets it; onCreateView shows whatever is here when the view is built.
     */
    public String title = "";
    public String description = "";
    /**
     * True for a movie: the cancel button is hidden.
     */
    public boolean isMovie;
    /**
     * Holds the English defaults until onCreateView replaces it with the stored language's words.
     */
    public WordModels wordModels = new WordModels();
    /**
     * Filled in onCreateView and read by every focus change, so both buttons are tinted with the
     * same colour.
     */
    public String focusColor = "";
    public TextView titleText;
    public TextView descriptionText;
    public Button okButton;
    public Button cancelButton;

    public interface OkButtonClickListener {
        void onOkClick();

        void onCancelClick();
    }

    /**
     * Sets the fields directly on the new instance; nothing is put into the fragment's arguments
     * bundle.
     */
    public static PlayErrorDlgFragment newInstance(String title, String description, boolean isMovie) {
        PlayErrorDlgFragment dialog = new PlayErrorDlgFragment();
        dialog.title = title;
        dialog.description = description;
        dialog.isMovie = isMovie;
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set in onCreate, before the dialog window is created, for the
        // full-screen theme to take effect.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_play_error, container, false);
        // The colour and the words are read again each time the view is built, so a language or
        // colour changed in settings shows up the next time the dialog opens.
        focusColor = GetSharedInfo.getItemFocusColor(getContext());
        wordModels = GetSharedInfo.getWordModel(getContext());

        titleText = rootView.findViewById(R.id.txt_title);
        descriptionText = rootView.findViewById(R.id.txt_description);
        okButton = rootView.findViewById(R.id.btn_ok);
        cancelButton = rootView.findViewById(R.id.btn_cancel);
        titleText.setText(title);
        descriptionText.setText(description);
        okButton.setText(wordModels.getOk());
        cancelButton.setText(wordModels.getCancel());
        if (isMovie) {
            // GONE rather than INVISIBLE, so the hidden button takes no space and focus cannot
            // land on it.
            cancelButton.setVisibility(View.GONE);
        }

        // Each button gets its own PlayErrorClickListener built with this fragment, which reaches
        // the handlers through the static bridges below.
        okButton.setOnClickListener(new PlayErrorClickListener(this, 0));
        cancelButton.setOnClickListener(new PlayErrorClickListener(this, 1));
        // Both buttons share one handler, which tints whichever view gained or lost focus.
        okButton.setOnFocusChangeListener(this::onButtonFocusChanged);
        cancelButton.setOnFocusChangeListener(this::onButtonFocusChanged);

        // The OK button is tinted here because it takes focus on the next line; without this it
        // could stay untinted until focus moved.
        ViewTintUtils.setBackgroundTint(focusColor, okButton);
        // Starts remote-control focus on OK, so pressing select at once leaves the player.
        okButton.requestFocus();
        return rootView;
    }

    public void setOkButtonClickListener(OkButtonClickListener okButtonClickListener) {
        this.okButtonClickListener = okButtonClickListener;
    }

    /**
     * Dismisses before notifying; the listener must be set before any click.
     */
    private void onOkClicked(View view) {
        dismiss();
        okButtonClickListener.onOkClick();
    }

    private void onCancelClicked(View view) {
        // Same order as OK: the dialog closes first, and then the listener goes on to the next
        // episode.
        dismiss();
        okButtonClickListener.onCancelClick();
    }

    private void onButtonFocusChanged(View view, boolean b) {
        ViewTintUtils.setFocusTint(focusColor, view, b);
    }

    /**
     * Static bridges that let PlayErrorClickListener reach the private handlers.
     */
    public static void onOkClick(PlayErrorDlgFragment fragment, View view) {
        fragment.onOkClicked(view);
    }

    public static void onCancelClick(PlayErrorDlgFragment fragment, View view) {
        fragment.onCancelClicked(view);
    }
}
