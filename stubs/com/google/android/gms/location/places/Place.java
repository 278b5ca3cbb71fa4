/*
 * Stand-in for the legacy Places API type Place (play-services-places 16 and older, not served).
 * Not the real library; only the member the app calls.
 */
package com.google.android.gms.location.places;

public interface Place {
    CharSequence getName();
}
