// Stand-in for firebase-auth (not served): signing in succeeds only with the code that
// PhoneAuthProvider made for that verification id.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        String code = PhoneAuthProvider.codes.get(credential.verificationId);
        if (code != null && code.equals(credential.getSmsCode())) {
            PhoneAuthProvider.codes.remove(credential.verificationId);
            return Tasks.forResult(new AuthResult() {
            });
        }
        return Tasks.forException(new FirebaseException("The code is not valid"));
    }
}
