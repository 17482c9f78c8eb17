/*
 * Asks one yes/no question in a full-screen dialog. The caller builds it with newInstance, sets
 * the OkButtonClickListener and then shows it. onCreateView reads the focus colour and words from
 * stored info, fills the texts, and wires both buttons and the dialog's key listener. A yes, a no
 * or BACK each dismisses the dialog first and only then calls the matching listener method, so the
 * caller acts while the dialog is already closing.
 */
package com.pellatro.androidtv.dlgfragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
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
 * Yes/no question with a title and a description. Used to confirm leaving the app or playback and
 * to offer resuming a video; the caller learns the answer through OkButtonClickListener.
 */
public class ExitDlgFragment extends DialogFragment {

    /**
     * Every answer calls it without a null check, so it must be set before the dialog is shown.
     */
    public OkButtonClickListener okButtonClickListener;
    public String title = "";
    public String description = "";
    /**
     * onCreateView replaces it with the stored words; this empty default only serves until then.
     */
    public WordModels wordModels = new WordModels();
    /**
     * Colour string handed to ViewTintUtils, both for the yes button's first tint and for every
     * focus change.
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
     * The texts go straight into fields, not into arguments, and onCreateView copies them into the
     * views.
     */
    public static ExitDlgFragment newInstance(String title, String description) {
        ExitDlgFragment dialog = new ExitDlgFragment();
        dialog.title = title;
        dialog.description = description;
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here, before the dialog window is created, for the full-screen
        // look to apply.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_exit, container, false);
        focusColor = GetSharedInfo.getItemFocusColor(getContext());
        wordModels = GetSharedInfo.getWordModel(getContext());

        titleText = rootView.findViewById(R.id.txt_title);
        descriptionText = rootView.findViewById(R.id.txt_description);
        okButton = rootView.findViewById(R.id.btn_ok);
        cancelButton = rootView.findViewById(R.id.btn_cancel);
        titleText.setText(title);
        descriptionText.setText(description);
        // The descriptions name the YES and NO choices. The yes word has no fallback of its own.
        okButton.setText(wordModels.getYes() == null ? "Yes" : wordModels.getYes());
        cancelButton.setText(wordModels.getNo());

        okButton.setOnClickListener(new ExitClickListener(this, 0));
        cancelButton.setOnClickListener(new ExitClickListener(this, 1));
        okButton.setOnFocusChangeListener(new ExitFocusListener(this, 0));
        cancelButton.setOnFocusChangeListener(new ExitFocusListener(this, 1));

        // The yes button is tinted up front to match the focus it is given on the next line, so
        // the dialog opens with yes highlighted.
        ViewTintUtils.setBackgroundTint(focusColor, okButton);
        okButton.requestFocus();
        // The dialog already exists when onCreateView runs, so its key listener can be set here;
        // every key then passes through handleKey.
        getDialog().setOnKeyListener(new DialogKeyListener(this));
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

    /**
     * Same order as onOkClicked: dismiss first, then onCancelClick.
     */
    private void onCancelClicked(View view) {
        dismiss();
        okButtonClickListener.onCancelClick();
    }

    /**
     * Shared by both buttons; b is the new focus state, passed on so the tint follows focus on and
     * off.
     */
    private void onButtonFocusChanged(View view, boolean b) {
        ViewTintUtils.setFocusTint(focusColor, view, b);
    }

    /**
     * BACK answers no, so the caller's cancel path runs as it does for the cancel button.
     */
    private boolean handleKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return DialogKeyListener.onBackKey(keyCode, event, () -> onCancelClicked(cancelButton));
    }

    /**
     * Static bridges that let ExitClickListener, ExitFocusListener and DialogKeyListener reach
     * the private handlers.
     */
    public static void onOkClick(ExitDlgFragment fragment, View view) {
        fragment.onOkClicked(view);
    }

    public static void onCancelClick(ExitDlgFragment fragment, View view) {
        fragment.onCancelClicked(view);
    }

    public static void onOkFocusChange(ExitDlgFragment fragment, View view, boolean hasFocus) {
        fragment.onButtonFocusChanged(view, hasFocus);
    }

    public static void onCancelFocusChange(ExitDlgFragment fragment, View view, boolean hasFocus) {
        fragment.onButtonFocusChanged(view, hasFocus);
    }

    /**
     * Hands the key to handleKey and returns whether it was consumed.
     */
    public static boolean onKeyPressed(ExitDlgFragment fragment, DialogInterface dialog, int keyCode, KeyEvent event) {
        return fragment.handleKey(dialog, keyCode, event);
    }
}
