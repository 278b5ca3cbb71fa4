// Stand-in for Firebase Auth's FirebaseAuthInvalidCredentialsException: the error for a malformed
// phone number. Not the real library.
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthInvalidCredentialsException extends FirebaseException {

    public FirebaseAuthInvalidCredentialsException(String errorCode, String message) {
        super(message);
    }
}
