package com.pellatro.androidtv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatSpinner;

/**
 * Spinner that tells its listener when its popup opens and closes. A click opens the popup. The
 * popup takes window focus while it shows, so getting window focus back means it has closed.
 */
public class CustomSpinner extends AppCompatSpinner {
    public interface OnSpinnerEventsListener {
        void onPopupWindowOpened(Spinner spinner);

        void onPopupWindowClosed(Spinner spinner);
    }

    private OnSpinnerEventsListener listener;
    private boolean openInitiated = false;

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSpinnerEventsListener(OnSpinnerEventsListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        openInitiated = true;
        if (listener != null) {
            listener.onPopupWindowOpened(this);
        }
        return super.performClick();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (openInitiated && hasWindowFocus) {
            performCloseEvent();
        }
    }

    /**
     * Reports the popup as closed. Called on its own when the window gets focus back, or by the
     * activity when a Back key arrives while the popup is still counted as open.
     */
    public void performCloseEvent() {
        openInitiated = false;
        if (listener != null) {
            listener.onPopupWindowClosed(this);
        }
    }

    /**
     * True from a click that opened the popup until the close is reported.
     */
    public boolean isPopupOpen() {
        return openInitiated;
    }
}
