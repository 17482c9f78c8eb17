package com.pellatro.androidtv.dlgfragment;

import android.app.Activity;
import android.content.Context;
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
import com.pellatro.androidtv.activities.DelegatingClickListener;
import com.pellatro.androidtv.adapter.PackageNoConnectionFocusListener;
import com.pellatro.androidtv.adapter.ViewTintUtils;
import com.pellatro.androidtv.helper.GetSharedInfo;
import com.pellatro.androidtv.helper.SharedPreferenceHelper;
import com.pellatro.androidtv.models.AppInfoModel;
import com.pellatro.androidtv.models.WordModels;

/**
 * Notice that the server or the playlist could not be reached, with one retry button. What retry
 * does is up to the caller's OnRetryClickListener.
 */
public class NoConnectionDlgFragment extends DialogFragment {

    public OnRetryClickListener retryClickListener;
    public Context context;
    public WordModels wordModels = new WordModels();
    /**
     * Kept when no account is stored yet: MainActivity shows this notice when it has none.
     */
    public String focusColor = "#1944EF";
    public TextView titleText;
    public TextView descriptionText;
    public Button retryButton;

    public interface OnRetryClickListener {
        void onRetryClick();
    }

    public static NoConnectionDlgFragment newInstance(Context context) {
        NoConnectionDlgFragment dialog = new NoConnectionDlgFragment();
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
        View rootView = inflater.inflate(R.layout.fragment_no_connection, container, false);
        // The host's context, also when the system makes the dialog anew without newInstance.
        context = requireContext();
        AppInfoModel appInfoModel = new SharedPreferenceHelper(context).getSharedPreferenceAppInfo();
        if (appInfoModel != null) {
            focusColor = GetSharedInfo.getItemFocusColor(context);
        }
        wordModels = GetSharedInfo.getWordModel(context);

        titleText = rootView.findViewById(R.id.txt_title);
        descriptionText = rootView.findViewById(R.id.txt_description);
        retryButton = rootView.findViewById(R.id.btn_retry);
        titleText.setText(wordModels.getNo_connection());
        descriptionText.setText(wordModels.getCheck_internet());
        retryButton.setText(wordModels.getRetry());

        retryButton.setOnClickListener(new DelegatingClickListener(this));
        retryButton.setOnFocusChangeListener(new PackageNoConnectionFocusListener(this));
        retryButton.requestFocus();
        getDialog().setOnKeyListener(new DialogKeyListener(this));
        return rootView;
    }

    public void setOnRetryClickListener(OnRetryClickListener retryClickListener) {
        this.retryClickListener = retryClickListener;
    }

    /**
     * Dismisses before notifying, so a retry that fails again can show a fresh notice. A dialog
     * the system made anew has no retryClickListener and only closes.
     */
    private void onRetryClicked(View view) {
        dismiss();
        if (retryClickListener != null) retryClickListener.onRetryClick();
    }

    private void onButtonFocusChanged(View view, boolean b) {
        ViewTintUtils.setFocusTint(focusColor, view, b);
    }

    /**
     * Nothing usable lies behind this notice, so BACK closes the screen that opened it.
     */
    private boolean handleKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return DialogKeyListener.onBackKey(keyCode, event, () -> {
            Activity activity = getActivity();
            dismiss();
            if (activity != null) {
                activity.finish();
            }
        });
    }

    /**
     * Static bridges that let DelegatingClickListener, PackageNoConnectionFocusListener and
     * DialogKeyListener reach the private handlers.
     */
    public static void onDialogButtonClick(NoConnectionDlgFragment fragment, View view) {
        fragment.onRetryClicked(view);
    }

    public static void handleFocusChange(NoConnectionDlgFragment fragment, View view, boolean hasFocus) {
        fragment.onButtonFocusChanged(view, hasFocus);
    }

    public static boolean onKeyPressed(NoConnectionDlgFragment fragment, DialogInterface dialog, int keyCode, KeyEvent event) {
        return fragment.handleKey(dialog, keyCode, event);
    }
}
