// Stand-in for Firebase Auth's PhoneAuthCredential: the verification id and the code typed for it.
// Not the real library.
package com.google.firebase.auth;

public class PhoneAuthCredential {

    final String verificationId;
    final String smsCode;

    PhoneAuthCredential(String verificationId, String smsCode) {
        this.verificationId = verificationId;
        this.smsCode = smsCode;
    }
}
