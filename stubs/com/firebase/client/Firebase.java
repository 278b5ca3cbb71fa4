/*
 * Stand-in for the legacy Firebase realtime-database client: a reference into the in-process tree
 * shared by every URL of the app (the real server can't be had here). The URL's host is kept only
 * for toString; its path picks the node. Not the real library.
 */
package com.firebase.client;

import java.util.ArrayList;
import java.util.List;

public class Firebase extends Query {
    public Firebase(String url) {
        this(url.substring(0, hostEnd(url)), split(new ArrayList<String>(), url.substring(hostEnd(url))));
    }

    Firebase(String base, List<String> path) {
        super(base, path, 0);
    }

    private static int hostEnd(String url) {
        int scheme = url.indexOf("://");
        int slash = url.indexOf('/', scheme < 0 ? 0 : scheme + 3);
        return slash < 0 ? url.length() : slash;
    }

    private static List<String> split(List<String> into, String path) {
        for (String key : path.split("/")) {
            if (!key.isEmpty()) into.add(key);
        }
        return into;
    }

    public Firebase child(String path) {
        return new Firebase(base, split(new ArrayList<>(this.path), path));
    }

    /** Replaces the value here; null removes it. */
    public void setValue(Object value) {
        Repo.set(path, value);
    }

    public void removeValue() {
        Repo.set(path, null);
    }

    /** The tree never disconnects; nothing is queued on the returned handle. */
    public OnDisconnect onDisconnect() {
        return new OnDisconnect();
    }

    String key() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    @Override
    public String toString() {
        StringBuilder url = new StringBuilder(base);
        for (String key : path) url.append('/').append(key);
        return path.isEmpty() ? url.append('/').toString() : url.toString();
    }
}
