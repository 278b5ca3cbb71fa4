/*
 * Stand-in for the legacy Firebase realtime-database client: the value listener of the in-process
 * tree shared by every URL of the app (the real server can't be had here). Not the real library.
 */
package com.firebase.client;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(FirebaseError error);
}
