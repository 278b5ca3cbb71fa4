// Stand-in for Firebase Auth's AuthResult: the result of a successful sign-in. Not the real library.
package com.google.firebase.auth;

public class AuthResult {

    AuthResult() {
    }
}
