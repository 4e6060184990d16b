/*
 * Receives the current text of an OtpView each time it changes.
 */
package com.app.foodappdriver.Utilities.OTPListener;

public interface OnOtpCompletionListener {
    void onOtpCompleted(String otp);
}
