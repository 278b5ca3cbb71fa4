/*
 * Stand-in for the Places SDK autocomplete prediction: one place of the local place-name file.
 * Not the real library; only the members the app calls.
 */
package com.google.android.libraries.places.api.model;

import android.text.SpannableString;
import android.text.style.CharacterStyle;

public final class AutocompletePrediction {

    private final String primary;
    private final String secondary;

    public AutocompletePrediction(String primary, String secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    public SpannableString getFullText(CharacterStyle matchStyle) {
        return new SpannableString(primary + ", " + secondary);
    }
}
