/*
 * Feeds an AutoCompleteTextView from Google Places autocomplete predictions. The Filter's
 * performFiltering requests predictions for the typed text and waits for them. publishResults then
 * swaps the new list into resultList, which getCount and getItem read instead of the
 * ArrayAdapter's own item storage. One session token is created per adapter and sent with every
 * query it makes.
 */
package com.valnora.evh.Adapter;

import android.content.Context;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

/**
 * Place suggestions for an AutoCompleteTextView. Each item is the full text of a Places
 * autocomplete prediction ("Name, City, Country"). Places.initialize must have run before.
 */
public class PlacesAutoCompleteAdapter extends ArrayAdapter<String> implements Filterable {
    /**
     * The list is replaced, not changed in place, on each publish. getCount and getItem read only
     * this list.
     */
    private ArrayList<String> resultList = new ArrayList<>();
    private final PlacesClient placesClient;
    /**
     * A single token per adapter instance puts every query from this adapter into the same
     * autocomplete session.
     */
    private final AutocompleteSessionToken token = AutocompleteSessionToken.newInstance();

    public PlacesAutoCompleteAdapter(Context context, int resource) {
        super(context, resource);
        placesClient = Places.createClient(context);
    }

    @Override
    public int getCount() {
        return resultList.size();
    }

    @Override
    public String getItem(int position) {
        return resultList.get(position);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // A null constraint leaves the results empty with count 0, which publishResults
                // turns into an empty list and an invalidation.
                if (constraint != null) {
                    ArrayList<String> list = getPredictions(constraint.toString());
                    results.values = list;
                    results.count = list.size();
                }
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Null values, from a null constraint, become an empty list so getCount returns 0.
                resultList = results.values != null ? (ArrayList<String>) results.values : new ArrayList<String>();
                // New suggestions refresh the dropdown; zero suggestions mark the data set invalid
                // instead.
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
    }

    private ArrayList<String> getPredictions(String query) {
        ArrayList<String> list = new ArrayList<>();
        FindAutocompletePredictionsRequest request = FindAutocompletePredictionsRequest.builder()
                .setSessionToken(token)
                .setQuery(query)
                .build();
        try {
            Task<FindAutocompletePredictionsResponse> task = placesClient.findAutocompletePredictions(request);
            // Filter normally runs this on its worker thread, where the task is awaited. Tasks.await
            // refuses the main thread, so a task that is already done is read directly.
            FindAutocompletePredictionsResponse response = task.isComplete() ? task.getResult() : Tasks.await(task);
            for (AutocompletePrediction prediction : response.getAutocompletePredictions()) {
                // Passing null for the style yields the plain full text, with no spans marking the
                // matched part.
                list.add(prediction.getFullText(null).toString());
            }
        } catch (ExecutionException | InterruptedException e) {
            Log.e("PlacesAutoComplete", "prediction request failed: " + e);
        }
        return list;
    }
}
