/*
 * Stand-in for the legacy Firebase realtime-database client: the in-process tree shared by every
 * URL of the app (the real server can't be had here) and its listener registrations. Not the real
 * library.
 */
package com.firebase.client;

import android.os.Handler;
import android.os.Looper;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.SortedMap;
import java.util.TreeMap;

final class Repo {
    static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    /** Firebase key order: 32-bit integer keys first, by value, then the other keys as strings. */
    static final Comparator<String> KEYS = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Integer x = intKey(a), y = intKey(b);
            if (x != null && y != null) return x.compareTo(y);
            if (x != null || y != null) return x != null ? -1 : 1;
            return a.compareTo(b);
        }
    };

    /**
     * The whole database: null, a String/Long/Double/Boolean leaf, or a TreeMap in KEYS order with
     * no empty maps. Stored maps are never changed again; a write copies the maps on its path, so
     * a node handed to a snapshot stays as it was.
     */
    private static Object root;
    private static final List<Registration> registrations = new ArrayList<>();

    private Repo() {
    }

    static Integer intKey(String key) {
        if (!key.matches("0|-?[1-9][0-9]{0,9}")) return null;
        long v = Long.parseLong(key);
        return v == (int) v ? Integer.valueOf((int) v) : null;
    }

    static Object at(Object node, List<String> path, int from) {
        for (int i = from; i < path.size() && node != null; i++) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(path.get(i)) : null;
        }
        return node;
    }

    /** Writes value (null removes) at path and schedules the listeners on or under or above it. */
    static void set(List<String> path, Object value) {
        Object v = normalize(value);
        List<Registration> due = new ArrayList<>();
        synchronized (Repo.class) {
            root = put(root, path, 0, v);
            for (Registration r : registrations) {
                int n = Math.min(r.query.path.size(), path.size());
                if (!r.pending && r.query.path.subList(0, n).equals(path.subList(0, n))) {
                    r.pending = true;
                    due.add(r);
                }
            }
        }
        for (Registration r : due) post(r);
    }

    private static Object put(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) return value;
        TreeMap<String, Object> m = new TreeMap<>(KEYS);
        if (node instanceof Map) m.putAll((Map<String, Object>) node);
        String key = path.get(i);
        Object child = put(m.get(key), path, i + 1, value);
        if (child == null) m.remove(key);
        else m.put(key, child);
        return m.isEmpty() ? null : m;
    }

    /** Turns a written value into tree form; lists become index-keyed maps, beans go through Jackson. */
    private static Object normalize(Object v) {
        if (v == null || v instanceof String || v instanceof Boolean) return v;
        if (v instanceof Number) {
            Number n = (Number) v;
            return v instanceof Double || v instanceof Float ? (Object) n.doubleValue() : (Object) n.longValue();
        }
        if (v instanceof List) {
            Map<String, Object> indexed = new LinkedHashMap<>();
            for (Object o : (List<?>) v) indexed.put(String.valueOf(indexed.size()), o);
            v = indexed;
        } else if (!(v instanceof Map)) {
            v = MAPPER.convertValue(v, Map.class);
        }
        TreeMap<String, Object> m = new TreeMap<>(KEYS);
        for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
            Object child = normalize(e.getValue());
            if (child != null) m.put(String.valueOf(e.getKey()), child);
        }
        return m.isEmpty() ? null : m;
    }

    /** Fresh plain copy of a node: maps whose keys are mostly 0..n become lists, as Firebase reads arrays. */
    static Object plain(Object node) {
        if (!(node instanceof Map)) return node;
        Map<String, Object> m = (Map<String, Object>) node;
        int max = -1;
        for (String k : m.keySet()) {
            Integer i = intKey(k);
            max = i == null || i < 0 || max == -2 ? -2 : Math.max(max, i);
        }
        if (max >= 0 && 2 * m.size() > max + 1) {
            List<Object> list = new ArrayList<>(Collections.nCopies(max + 1, null));
            for (Map.Entry<String, Object> e : m.entrySet()) list.set(Integer.parseInt(e.getKey()), plain(e.getValue()));
            return list;
        }
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : m.entrySet()) out.put(e.getKey(), plain(e.getValue()));
        return out;
    }

    /** The node a query sees now (call holding the lock). */
    private static Object view(Query q) {
        Object node = at(root, q.path, 0);
        if (q.limit <= 0 || !(node instanceof TreeMap) || ((TreeMap<?, ?>) node).size() <= q.limit) return node;
        TreeMap<String, Object> m = (TreeMap<String, Object>) node;
        String from = null;
        int n = 0;
        for (String k : m.descendingKeySet()) {
            from = k;
            if (++n == q.limit) break;
        }
        SortedMap<String, Object> last = m.tailMap(from, true);
        return new TreeMap<>(last);
    }

    static void once(final Query q, final ValueEventListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                Object now;
                synchronized (Repo.class) {
                    now = view(q);
                }
                listener.onDataChange(new DataSnapshot(q.ref(), now));
            }
        });
    }

    static void listen(Query q, Object listener) {
        Registration r = new Registration(q, listener);
        synchronized (Repo.class) {
            registrations.add(r);
        }
        post(r);
    }

    static synchronized void unlisten(Query q, Object listener) {
        for (Iterator<Registration> it = registrations.iterator(); it.hasNext(); ) {
            Registration r = it.next();
            if (r.listener == listener && r.query.path.equals(q.path)) {
                r.active = false;
                it.remove();
            }
        }
    }

    /** Delivers on the main thread as the real client does; at once where no main looper runs. */
    private static void post(Runnable r) {
        Looper main;
        try {
            main = Looper.getMainLooper();
        } catch (RuntimeException stub) {
            main = null;
        }
        if (main == null) r.run();
        else new Handler(main).post(r);
    }

    /** A value or child listener; each delivery compares the data now with what it last delivered. */
    private static final class Registration implements Runnable {
        final Query query;
        final Object listener;
        boolean pending = true, active = true, fired;
        Object seen;

        Registration(Query query, Object listener) {
            this.query = query;
            this.listener = listener;
        }

        @Override
        public void run() {
            Object before, now;
            synchronized (Repo.class) {
                pending = false;
                now = view(query);
                before = seen;
                if (!active || fired && Objects.equals(now, before)) return;
                seen = now;
                fired = true;
            }
            Firebase ref = query.ref();
            if (listener instanceof ValueEventListener) {
                ((ValueEventListener) listener).onDataChange(new DataSnapshot(ref, now));
                return;
            }
            ChildEventListener l = (ChildEventListener) listener;
            Map<String, Object> was = children(before), is = children(now);
            for (Map.Entry<String, Object> e : was.entrySet()) {
                if (!is.containsKey(e.getKey())) l.onChildRemoved(new DataSnapshot(ref.child(e.getKey()), e.getValue()));
            }
            String previous = null;
            for (Map.Entry<String, Object> e : is.entrySet()) {
                Object old = was.get(e.getKey());
                DataSnapshot s = new DataSnapshot(ref.child(e.getKey()), e.getValue());
                if (old == null) l.onChildAdded(s, previous);
                else if (!old.equals(e.getValue())) l.onChildChanged(s, previous);
                previous = e.getKey();
            }
        }

        private static Map<String, Object> children(Object node) {
            return node instanceof Map ? (Map<String, Object>) node : Collections.<String, Object>emptyMap();
        }
    }
}
