/*
 * Lets the user replace the parental PIN. onCreateView fills the hints of the three PIN fields and
 * the button texts from the stored words, then puts focus in the current-PIN field. On ok the
 * entries are checked against the stored PIN and against each other. A valid change is stored
 * locally first, then sent through GetDataRequest, and the dialog closes without waiting. The
 * fragment is its own response listener, so OnGetResponseResult runs when the answer arrives and
 * only shows a toast; cancel and BACK just close the dialog.
 */
package com.pellatro.androidtv.dlgfragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.pellatro.androidtv.R;
import com.pellatro.androidtv.adapter.ViewTintUtils;
import com.pellatro.androidtv.apps.Constants;
import com.pellatro.androidtv.helper.GetSharedInfo;
import com.pellatro.androidtv.helper.SharedPreferenceHelper;
import com.pellatro.androidtv.models.WordModels;
import com.pellatro.androidtv.remote.GetDataRequest;
import com.pellatro.androidtv.utils.Security;

import org.json.JSONObject;

/**
 * Changes the parental PIN: the current PIN, then the new one twice. The new PIN is stored as
 * ParentPassword, which LockDlgFragment compares four digits against, and sent to the backend.
 */
public class ParentControlDlgFragment extends DialogFragment implements GetDataRequest.OnGetResponseListener {

    /**
     * Used for preferences, words, toasts and the outgoing request.
     */
    public Context context;
    /**
     * Reads and writes ParentPassword and supplies the stored MAC address for the request.
     */
    public SharedPreferenceHelper preferenceHelper;
    public WordModels wordModels = new WordModels();
    public String focusColor = "";
    public TextView titleText;
    public EditText currentPinText;
    public EditText newPinText;
    public EditText confirmPinText;
    public Button okButton;
    public Button cancelButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_parent_control, container, false);
        // Kept for the backend's answer, which can arrive after the dialog has closed.
        context = requireActivity();
        preferenceHelper = new SharedPreferenceHelper(context);
        focusColor = GetSharedInfo.getItemFocusColor(context);
        wordModels = GetSharedInfo.getWordModel(context);

        titleText = rootView.findViewById(R.id.txt_title);
        currentPinText = rootView.findViewById(R.id.et_current_pin);
        newPinText = rootView.findViewById(R.id.et_new_pin);
        confirmPinText = rootView.findViewById(R.id.et_confirm_pin);
        okButton = rootView.findViewById(R.id.btn_ok);
        cancelButton = rootView.findViewById(R.id.btn_cancel);
        titleText.setText(wordModels.getChange_pin());
        currentPinText.setHint(wordModels.getParent_pass());
        newPinText.setHint(wordModels.getNet_pass());
        confirmPinText.setHint(wordModels.getConfirm_password());
        okButton.setText(wordModels.getOk());
        cancelButton.setText(wordModels.getCancel());

        okButton.setOnClickListener(new ParentControlClickListener(this, 0));
        cancelButton.setOnClickListener(new ParentControlClickListener(this, 1));
        okButton.setOnFocusChangeListener(new ParentControlFocusListener(this, 0));
        cancelButton.setOnFocusChangeListener(new ParentControlFocusListener(this, 1));

        // The ok button starts tinted, while focus itself starts in the current-PIN field.
        ViewTintUtils.setBackgroundTint(focusColor, okButton);
        currentPinText.requestFocus();
        getDialog().setOnKeyListener(new DialogKeyListener(this));
        return rootView;
    }

    /**
     * A wrong current PIN, a new PIN that is not four digits (the lock prompt takes four) or a
     * confirmation that differs is refused and the dialog stays open.
     */
    private void onOkClicked(View view) {
        String currentPin = currentPinText.getText().toString();
        String newPin = newPinText.getText().toString();
        String confirmPin = confirmPinText.getText().toString();
        // Example: with stored "1234", entering current "1234", new "5678" and confirm "5678"
        // passes all three checks. A new PIN "567" fails on length, and "5678" with confirm "5679"
        // fails on match. One message covers every failure.
        if (!currentPin.equals(preferenceHelper.getSharedPreferenceParentPassword())
                || newPin.length() != 4 || !newPin.equals(confirmPin)) {
            Toast.makeText(context, wordModels.getPin_incorrect(), Toast.LENGTH_SHORT).show();
            return;
        }
        // Stored before the request is made, so the new PIN takes effect locally whatever the
        // backend answers.
        preferenceHelper.setSharedPreferenceParentPassword(newPin);
        sendPinRequest(newPin);
        // Closes right after sending; the answer still reaches OnGetResponseResult on this
        // fragment afterwards.
        dismiss();
    }

    private void sendPinRequest(String pin) {
        // The stored MAC address and the new PIN are packed by Security.getPinData, and the result
        // goes through Security.getJsonData before it is sent.
        String jData = Security.getPinData(preferenceHelper.getSharedPreferenceMacAddress(), pin);
        GetDataRequest getDataRequest = new GetDataRequest(context, 1000);
        // The request goes to Constants.update_pin; the response listener is attached on the next
        // line, after the call.
        getDataRequest.getResponse(Security.getJsonData(jData), Constants.update_pin);
        getDataRequest.setOnGetResponseListener(this);
    }

    /**
     * Same answer shape as the lock request: data decodes to {status, msg}. The PIN is already
     * stored, so only a success message is shown.
     */
    @Override
    public void OnGetResponseResult(JSONObject jsonObject, int requestCode) {
        // A null answer, a missing key, a failed decode or a status other than success shows
        // nothing, because every exception is caught here. requestCode is not read.
        if (jsonObject != null) {
            try {
                JSONObject pinObject = new JSONObject(Security.getDecodedString(jsonObject.getString("data")));
                if (pinObject.getString("status").equalsIgnoreCase("success")) {
                    Toast.makeText(context, pinObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Closes with the stored PIN unchanged.
     */
    private void onCancelClicked(View view) {
        dismiss();
    }

    /**
     * Shared by both buttons, so the tint follows focus on either of them.
     */
    private void onButtonFocusChanged(View view, boolean b) {
        ViewTintUtils.setFocusTint(focusColor, view, b);
    }

    /**
     * BACK leaves without changing the PIN, like cancel.
     */
    private boolean handleKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return DialogKeyListener.onBackKey(keyCode, event, () -> onCancelClicked(cancelButton));
    }

    /**
     * Static bridges that let ParentControlClickListener, ParentControlFocusListener and
     * DialogKeyListener reach the private handlers.
     */
    public static void onOkClick(ParentControlDlgFragment fragment, View view) {
        fragment.onOkClicked(view);
    }

    public static void onCancelClick(ParentControlDlgFragment fragment, View view) {
        fragment.onCancelClicked(view);
    }

    public static void onOkFocusChange(ParentControlDlgFragment fragment, View view, boolean hasFocus) {
        fragment.onButtonFocusChanged(view, hasFocus);
    }

    public static void onCancelFocusChange(ParentControlDlgFragment fragment, View view, boolean hasFocus) {
        fragment.onButtonFocusChanged(view, hasFocus);
    }

    /**
     * Hands the key to handleKey and returns whether it was consumed.
     */
    public static boolean onKeyPressed(ParentControlDlgFragment fragment, DialogInterface dialog, int keyCode, KeyEvent event) {
        return fragment.handleKey(dialog, keyCode, event);
    }
}
