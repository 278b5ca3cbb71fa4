/*
 * Stand-in for the Places SDK autocomplete prediction: one place of the local place-name file.
 * A given CharacterStyle marks the part of the text that matches the query.
 * Not the real library; only the members the app calls.
 */
package com.google.android.libraries.places.api.model;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;

import java.util.Locale;

public final class AutocompletePrediction {

    private final String placeId;
    private final String primary;
    private final String secondary;
    private final String query;

    public AutocompletePrediction(String placeId, String primary, String secondary, String query) {
        this.placeId = placeId;
        this.primary = primary;
        this.secondary = secondary;
        this.query = query;
    }

    public String getPlaceId() {
        return placeId;
    }

    public SpannableString getPrimaryText(CharacterStyle matchStyle) {
        return marked(primary, matchStyle);
    }

    public SpannableString getSecondaryText(CharacterStyle matchStyle) {
        return marked(secondary, matchStyle);
    }

    public SpannableString getFullText(CharacterStyle matchStyle) {
        return marked(primary + ", " + secondary, matchStyle);
    }

    private SpannableString marked(String text, CharacterStyle style) {
        SpannableString s = new SpannableString(text);
        int at = text.toLowerCase(Locale.ROOT).indexOf(query.toLowerCase(Locale.ROOT));
        if (style != null && at >= 0) {
            s.setSpan(CharacterStyle.wrap(style), at, at + query.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return s;
    }
}
