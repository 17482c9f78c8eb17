/*
 * Stand-in for com.mukesh:otpview's com.mukesh.OnOtpCompletionListener: told the code once all of
 * an OtpView's items are typed.
 */
package com.mukesh;

public interface OnOtpCompletionListener {
    void onOtpCompleted(String otp);
}
