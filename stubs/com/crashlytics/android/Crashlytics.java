// Stand-in for Fabric Crashlytics: there is no crash-report service here; crash() throws, as the
// test crash does. Not the real library.
package com.crashlytics.android;

public class Crashlytics {

    private static final Crashlytics INSTANCE = new Crashlytics();

    private Crashlytics() {
    }

    public static Crashlytics getInstance() {
        return INSTANCE;
    }

    public void crash() {
        throw new RuntimeException("This is a crash");
    }
}
