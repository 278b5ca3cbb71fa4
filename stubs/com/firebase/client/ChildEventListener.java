/*
 * Stand-in for the legacy Firebase realtime-database client: the child listener of the in-process
 * tree shared by every URL of the app (the real server can't be had here). Not the real library.
 * Children are ordered by key, so onChildMoved is never called.
 */
package com.firebase.client;

public interface ChildEventListener {
    void onChildAdded(DataSnapshot snapshot, String previousChildKey);

    void onChildChanged(DataSnapshot snapshot, String previousChildKey);

    void onChildRemoved(DataSnapshot snapshot);

    void onChildMoved(DataSnapshot snapshot, String previousChildKey);

    void onCancelled(FirebaseError error);
}
