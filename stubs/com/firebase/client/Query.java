/*
 * Stand-in for the legacy Firebase realtime-database client: a read of one path of the in-process
 * tree shared by every URL of the app (the real server can't be had here), optionally limited to
 * its last children. Listeners are called on the main thread. Not the real library.
 */
package com.firebase.client;

import java.util.List;

public class Query {
    final String base;
    final List<String> path;
    final int limit;

    Query(String base, List<String> path, int limit) {
        this.base = base;
        this.path = path;
        this.limit = limit;
    }

    /** Children are always kept in key order, so this is the same read. */
    public Query orderByKey() {
        return new Query(base, path, limit);
    }

    public Query limitToLast(int limit) {
        return new Query(base, path, limit);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        Repo.once(this, listener);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        Repo.listen(this, listener);
        return listener;
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        Repo.listen(this, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        Repo.unlisten(this, listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        Repo.unlisten(this, listener);
    }

    Firebase ref() {
        return new Firebase(base, path);
    }
}
