/*
 * Asks for a four-digit PIN in a full-screen dialog. When every digit is filled in, the entry is
 * compared, ignoring case, with the PIN given to newInstance, and the listener is told whether it
 * matched. A wrong entry clears the field for another try; the dialog itself never dismisses on
 * either outcome.
 */
package com.pellatro.androidtv.dlgfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.mukesh.OtpView;
import com.pellatro.androidtv.R;

public class LockDlgFragment extends DialogFragment {

    public OnPinEventListener pinListener;
    public OtpView pinView;
    /**
     * Kept in a plain field, not the arguments bundle, so a fragment the system recreates has no
     * PIN.
     */
    public String correctPin;

    public static LockDlgFragment newInstance(String pinNumber) {
        LockDlgFragment fragment = new LockDlgFragment();
        fragment.correctPin = pinNumber;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lock, container, false);
        pinView = view.findViewById(R.id.et_pass);
        // The completion listener fires once all four digits are filled in.
        pinView.setItemCount(4);
        pinView.setOtpCompletionListener(pinNumber -> checkPin(pinNumber));
        pinView.setCursorColor(getResources().getColor(R.color.colorAccent));
        return view;
    }

    private void checkPin(String pinNumber) {
        // correctPin must be non-null here, and pinListener must be set before the last digit is
        // typed.
        if(correctPin.equalsIgnoreCase(pinNumber)){
            pinListener.OnPinCorrect();
        }else{
            // The field is cleared before OnPinIncorrect runs, so the listener sees an empty
            // entry.
            pinView.setText("");
            pinListener.OnPinIncorrect();
        }
    }

    public void setOnPinEventListener(OnPinEventListener listener) {
        pinListener = listener;
    }

    public interface OnPinEventListener {
        void OnPinCorrect();
        void OnPinIncorrect();
    }
}
