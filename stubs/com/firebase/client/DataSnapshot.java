/*
 * Stand-in for the legacy Firebase realtime-database client: an immutable copy of one node of the
 * in-process tree shared by every URL of the app (the real server can't be had here). Not the real
 * library.
 */
package com.firebase.client;

public class DataSnapshot {
    private final Firebase ref;
    private final Object node;

    DataSnapshot(Firebase ref, Object node) {
        this.ref = ref;
        this.node = node;
    }

    public DataSnapshot child(String path) {
        Firebase child = ref.child(path);
        return new DataSnapshot(child, Repo.at(node, child.path, ref.path.size()));
    }

    public String getKey() {
        return ref.key();
    }

    public Firebase getRef() {
        return ref;
    }

    /** A fresh String/Long/Double/Boolean, or Map/List tree of them; null where nothing is stored. */
    public Object getValue() {
        return Repo.plain(node);
    }

    /** The value converted by Jackson to a Map, String, number, Boolean or model class. */
    public <T> T getValue(Class<T> type) {
        Object value = Repo.plain(node);
        return value == null ? null : Repo.MAPPER.convertValue(value, type);
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + getKey() + ", value = " + getValue() + " }";
    }
}
