/*
 * Stand-in for the Places SDK entry point (the served SDK's dependencies do not resolve here).
 * Autocomplete is answered from the place-name data file places.txt ("place id|primary text|
 * secondary text" a line) shipped with the stand-ins, read from the class path or from
 * stubs/places.txt; a place matches when its full text contains the query, ignoring case.
 * Not the real library; only the members the app calls.
 */
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class Places {

    private static String apiKey;
    private static List<String[]> places;

    private Places() {
    }

    public static void initialize(Context context, String key) {
        apiKey = key;
    }

    public static PlacesClient createClient(Context context) {
        if (apiKey == null) {
            throw new IllegalStateException("Places must be initialized first.");
        }
        return new PlacesClient() {
            @Override
            public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(
                    FindAutocompletePredictionsRequest request) {
                List<AutocompletePrediction> found = new ArrayList<>();
                String query = request.getQuery();
                if (query != null && !query.trim().isEmpty()) {
                    String q = query.trim().toLowerCase(Locale.ROOT);
                    for (String[] p : places()) {
                        String full = p[1] + ", " + p[2];
                        if (full.toLowerCase(Locale.ROOT).contains(q)) {
                            found.add(new AutocompletePrediction(p[1], p[2]));
                        }
                    }
                }
                return Tasks.forResult(new FindAutocompletePredictionsResponse(found));
            }
        };
    }

    private static synchronized List<String[]> places() {
        if (places == null) {
            List<String[]> rows = new ArrayList<>();
            try (InputStream in = open();
                 BufferedReader r = new BufferedReader(new InputStreamReader(in, "UTF-8"))) {
                for (String line; (line = r.readLine()) != null; ) {
                    String[] p = line.split("\\|");
                    if (p.length == 3) {
                        rows.add(p);
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("place data places.txt not readable", e);
            }
            places = rows;
        }
        return places;
    }

    private static InputStream open() throws IOException {
        InputStream in = Places.class.getResourceAsStream("/places.txt");
        return in != null ? in : new FileInputStream("stubs/places.txt");
    }
}
