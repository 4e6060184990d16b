/*
 * Partial and cleared text also reach the listener, so the listener must check the length before
 * treating the text as a complete code. Only one listener is held, the one last passed to
 * setOtpCompletionListener.
 */
package com.app.foodappdriver.Utilities.OTPListener;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The code entry field; its listener hears the code on every change.
 */
public class OtpView extends AppCompatEditText {
    private OnOtpCompletionListener listener;

    public OtpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // With no listener set, edits are dropped, and a listener set later does not hear
                // text typed before it.
                if (listener != null) listener.onOtpCompleted(s.toString());
            }
        });
    }

    public void setOtpCompletionListener(OnOtpCompletionListener listener) {
        this.listener = listener;
    }
}
