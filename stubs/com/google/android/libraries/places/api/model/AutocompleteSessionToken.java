/*
 * Stand-in for the Places SDK session token, which groups the queries of one search.
 * Not the real library; only the members the app calls.
 */
package com.google.android.libraries.places.api.model;

public final class AutocompleteSessionToken {

    private AutocompleteSessionToken() {
    }

    public static AutocompleteSessionToken newInstance() {
        return new AutocompleteSessionToken();
    }
}
