// Stand-in for firebase-auth (not served): sending a code makes a 6-digit code, logs it (there is
// no SMS here) and hands a verification id to onCodeSent; FirebaseAuth accepts only that code.
package com.google.firebase.auth;

import android.app.Activity;
import android.util.Log;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class PhoneAuthProvider {
    static final Map<String, String> codes = new ConcurrentHashMap<>();
    private static final PhoneAuthProvider INSTANCE = new PhoneAuthProvider();

    public static PhoneAuthProvider getInstance() {
        return INSTANCE;
    }

    /**
     * Here onCodeSent runs at once on the calling thread, and neither onVerificationCompleted nor
     * onVerificationFailed is ever called. firebase-auth, by contrast, answers asynchronously and
     * can report either.
     */
    public static void verifyPhoneNumber(PhoneAuthOptions options) {
        String code = String.format("%06d", new SecureRandom().nextInt(1000000));
        String verificationId = UUID.randomUUID().toString();
        codes.put(verificationId, code);
        Log.i("PhoneAuthProvider", "code for " + options.phoneNumber + ": " + code);
        options.callbacks.onCodeSent(verificationId, new ForceResendingToken());
    }

    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  OnVerificationStateChangedCallbacks callbacks, ForceResendingToken token) {
        verifyPhoneNumber(PhoneAuthOptions.newBuilder(null).setPhoneNumber(phoneNumber).setCallbacks(callbacks).build());
    }

    public static PhoneAuthCredential getCredential(String verificationId, String code) {
        return new PhoneAuthCredential(verificationId, code);
    }

    public static class ForceResendingToken {
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }

        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);
    }
}
