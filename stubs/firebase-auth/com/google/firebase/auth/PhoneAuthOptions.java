// Stand-in for firebase-auth (not served): what verifyPhoneNumber needs.
package com.google.firebase.auth;

import android.app.Activity;

import java.util.concurrent.TimeUnit;

public class PhoneAuthOptions {
    String phoneNumber;
    PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks;

    public static Builder newBuilder(FirebaseAuth auth) {
        return new Builder();
    }

    public static class Builder {
        private final PhoneAuthOptions options = new PhoneAuthOptions();

        public Builder setActivity(Activity activity) {
            return this;
        }

        public Builder setPhoneNumber(String phoneNumber) {
            options.phoneNumber = phoneNumber;
            return this;
        }

        /**
         * This stub drops the timeout, unlike firebase-auth, whose options keep it for the
         * verification.
         */
        public Builder setTimeout(Long timeout, TimeUnit unit) {
            return this;
        }

        public Builder setCallbacks(PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks) {
            options.callbacks = callbacks;
            return this;
        }

        public PhoneAuthOptions build() {
            return options;
        }
    }
}
