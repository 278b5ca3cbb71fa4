// Stand-in for Firebase Auth's FirebaseAuth: signing in with a phone credential succeeds only when
// the code is the one PhoneAuthProvider sent for that verification id. Not the real library.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        String code = PhoneAuthProvider.CODES.get(credential.verificationId);
        if (code != null && code.equals(credential.smsCode)) {
            return Tasks.forResult(new AuthResult());
        }
        return Tasks.forException(new FirebaseException("The verification code is invalid."));
    }
}
