/*
 * Helpers shared by the tests. They clear, write and read the database tree under one test root,
 * insert a local user row, and return the intent of the last activity a screen started. Each
 * database call idles the main looper so its callbacks run before the helper returns, and read
 * depends on that to fill its result.
 */
package com.valnora.evh;

import android.app.Activity;
import android.content.Intent;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.valnora.evh.DBUtils.DBHandler;
import com.valnora.evh.Model.other_user_bus;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/** Shared test steps: the database replacement's contents and the local user row. */
final class TestData {

    static void clear() {
        new Firebase("https://test.example/").removeValue();
        ShadowLooper.idleMainLooper();
    }

    static void put(String path, Object value) {
        new Firebase("https://test.example/" + path).setValue(value);
        ShadowLooper.idleMainLooper();
    }

    static Object read(String path) {
        // A one-element array lets the anonymous listener hand out its value. If no callback runs,
        // the value stays null, which the tests assert for absent paths.
        final Object[] value = new Object[1];
        new Firebase("https://test.example/" + path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(FirebaseError error) {
            }
        });
        ShadowLooper.idleMainLooper();
        return value[0];
    }

    static void register(String mobile, String name) {
        other_user_bus user = new other_user_bus(null, null, null, null, null, null, null, null, null, null,
                null, name, null, null, null, mobile, null, null, "Completed", null);
        DBHandler.getInstance(RuntimeEnvironment.getApplication()).InsertItem(user);
    }

    static Intent next(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }
}
