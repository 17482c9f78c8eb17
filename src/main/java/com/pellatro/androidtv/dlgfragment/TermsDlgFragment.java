package com.pellatro.androidtv.dlgfragment;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.pellatro.androidtv.R;
import com.pellatro.androidtv.adapter.ViewTintUtils;
import com.pellatro.androidtv.helper.GetSharedInfo;
import com.pellatro.androidtv.helper.SharedPreferenceHelper;
import com.pellatro.androidtv.models.AppInfoModel;
import com.pellatro.androidtv.models.WordModels;
import com.pellatro.androidtv.utils.Utils;

/**
 * Full-screen dialog with agree and exit buttons. The caller learns which one was pressed through
 * onButtonClickListener.
 */
public class TermsDlgFragment extends DialogFragment {

    public onButtonClickListener buttonListener;
    public WordModels wordModels = new WordModels();
    public String focusColor = "";
    public Context context;
    public Button agreeButton;
    public Button exitButton;

    public interface onButtonClickListener {
        void onAgreeClick();

        void onExitClick();
    }

    /**
     * Fields are set directly rather than through arguments. onCreateView reads wordModels, so it
     * must be set before the view is created; context is the host's, taken in onCreateView.
     */
    public static TermsDlgFragment newInstance(Context context, WordModels wordModels) {
        TermsDlgFragment dialog = new TermsDlgFragment();
        dialog.wordModels = wordModels;
        dialog.context = context;
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_terms, container, false);
        // The focus tint is the entry at the saved color position in the app info's focus color
        // list. That position must lie within the list, and the converted hex must be accepted by
        // Color.parseColor below. The host's context serves also when the system makes the dialog
        // anew without newInstance.
        context = requireContext();
        SharedPreferenceHelper preferenceHelper = new SharedPreferenceHelper(context);
        int bgPosition = GetSharedInfo.getItemColorPosition(context);
        AppInfoModel appInfoModel = preferenceHelper.getSharedPreferenceAppInfo();
        AppInfoModel.ColorModel bgColor = appInfoModel.getBgFocusColors().get(bgPosition);
        focusColor = Utils.rgbaToHex(bgColor.getColor());

        agreeButton = rootView.findViewById(R.id.btn_agree);
        exitButton = rootView.findViewById(R.id.btn_exit);
        agreeButton.setText(wordModels.getAgree());
        exitButton.setText(wordModels.getExit());

        // Action 0 routes to the agree handlers and 1 to the exit handlers. The listener classes
        // treat any other value as exit.
        agreeButton.setOnClickListener(new TermsClickListener(this, 0));
        exitButton.setOnClickListener(new TermsClickListener(this, 1));
        agreeButton.setOnFocusChangeListener(new TermsFocusListener(this, 0));
        exitButton.setOnFocusChangeListener(new TermsFocusListener(this, 1));

        // Agree is painted with the focus tint and given focus here, so it opens looking selected.
        agreeButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(focusColor)));
        agreeButton.requestFocus();

        return rootView;
    }

    public void setOnButtonClickListener(onButtonClickListener buttonListener) {
        this.buttonListener = buttonListener;
    }

    /**
     * Dismisses before notifying. A dialog the system made anew has no buttonListener and only
     * closes.
     */
    private void onAgreeClicked(View view) {
        dismiss();
        if (buttonListener != null) buttonListener.onAgreeClick();
    }

    private void onExitClicked(View view) {
        dismiss();
        if (buttonListener != null) buttonListener.onExitClick();
    }

    /**
     * A focused button takes the chosen focus tint, and losing focus restores the fixed tint. Both
     * buttons follow the same rule.
     */
    private void onAgreeFocusChanged(View view, boolean b) {
        if(b) {
            ViewTintUtils.setBackgroundTint(focusColor, view);
        } else {
            ViewTintUtils.setBackgroundTint("#33253C", view);
        }
    }

    private void onExitFocusChanged(View view, boolean b) {
        if(b) {
            ViewTintUtils.setBackgroundTint(focusColor, view);
        } else {
            ViewTintUtils.setBackgroundTint("#33253C", view);
        }
    }

    /**
     * Static bridges that let TermsClickListener and TermsFocusListener reach the private
     * handlers.
     */
    public static void onExitFocusChange(TermsDlgFragment fragment, View view, boolean hasFocus) {
        fragment.onExitFocusChanged(view, hasFocus);
    }

    public static void onAgreeClick(TermsDlgFragment fragment, View view) {
        fragment.onAgreeClicked(view);
    }

    public static void onAgreeFocusChange(TermsDlgFragment fragment, View view, boolean hasFocus) {
        fragment.onAgreeFocusChanged(view, hasFocus);
    }

    public static void onExitClick(TermsDlgFragment fragment, View view) {
        fragment.onExitClicked(view);
    }
}
