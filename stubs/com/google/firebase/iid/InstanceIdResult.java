// Stand-in for Firebase Instance ID's InstanceIdResult: carries the push token. Not the real library.
package com.google.firebase.iid;

public class InstanceIdResult {

    private final String token;

    InstanceIdResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
