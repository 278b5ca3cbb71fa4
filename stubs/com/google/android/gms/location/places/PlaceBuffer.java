/*
 * Stand-in for the legacy Places API type PlaceBuffer (play-services-places 16 and older, not
 * served): the places of one lookup with its status. Not the real library; only the members the
 * app calls.
 */
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.List;

public class PlaceBuffer implements Result {

    private final Status status;
    private final List<Place> places;
    private final CharSequence attributions;

    public PlaceBuffer(Status status, List<Place> places, CharSequence attributions) {
        this.status = status;
        this.places = places;
        this.attributions = attributions;
    }

    @Override
    public Status getStatus() {
        return status;
    }

    public Place get(int index) {
        return places.get(index);
    }

    public CharSequence getAttributions() {
        return attributions;
    }
}
