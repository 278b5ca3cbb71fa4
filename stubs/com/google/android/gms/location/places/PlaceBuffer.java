/*
 * Stand-in for the legacy Places API type PlaceBuffer (play-services-places 16 and older, not
 * served): the places of one lookup with its status. Nothing in the app makes one, so only the
 * type with the members the app calls. Not the real library.
 */
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Result;

public abstract class PlaceBuffer implements Result {

    public abstract Place get(int index);

    public abstract CharSequence getAttributions();
}
