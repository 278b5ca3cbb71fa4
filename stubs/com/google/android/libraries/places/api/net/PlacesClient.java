/*
 * Stand-in for the Places SDK client (see Places: answers come from a local place-name file).
 * Not the real library; only the members the app calls.
 */
package com.google.android.libraries.places.api.net;

import com.google.android.gms.tasks.Task;

public interface PlacesClient {
    Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request);
}
