package com.valnora.evh.Adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * Tag strip: one chip per string of the caller's list, which is kept by reference (the caller adds
 * and removes, then notifies). The view-only form of the profile tag grid.
 */
public class CustomAdapter extends dashboard_adapter {

    public CustomAdapter(Context context, ArrayList<String> items) {
        super(context, items, 1);
    }
}
