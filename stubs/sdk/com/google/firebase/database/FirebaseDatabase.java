// Stand-in for the Firebase realtime database: one in-memory tree of nested maps keyed by path
// segments ("a/b/c"). getInstance() gives the one instance, getReference(path) a reference to a path. Listeners
// are told on the main thread, now and after each change at, under or above their path.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    /**
     * Held only in memory for this process: nothing reaches a server or outlives the process,
     * unlike Firebase.
     */
    private final Map<String, Object> root = new TreeMap<String, Object>();
    private final List<Map.Entry<String, ValueEventListener>> listeners =
            new ArrayList<Map.Entry<String, ValueEventListener>>();
    private long lastKeyStamp;

    private FirebaseDatabase() {
    }

    /** The one database instance. */
    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /** A reference to the given path, such as "Earn/42". */
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, normalize(path));
    }

    static String normalize(String path) {
        StringBuilder builder = new StringBuilder();
        if (path != null) {
            for (String segment : path.split("/")) {
                if (!segment.isEmpty()) {
                    builder.append(builder.length() == 0 ? "" : "/").append(segment);
                }
            }
        }
        return builder.toString();
    }

    /** A new unique key that sorts after every key made before it. */
    synchronized String newKey() {
        lastKeyStamp = Math.max(System.currentTimeMillis() * 1000, lastKeyStamp + 1);
        return String.format(Locale.US, "-%017d", lastKeyStamp);
    }

    /** Sets the value at path; a Map becomes child nodes, null (or an empty map) removes it. */
    @SuppressWarnings("unchecked")
    void set(String path, Object value) {
        List<Map.Entry<String, ValueEventListener>> told = new ArrayList<Map.Entry<String, ValueEventListener>>();
        synchronized (this) {
            Object copy = copy(value);
            if (path.isEmpty()) {
                root.clear();
                if (copy instanceof Map) {
                    root.putAll((Map<String, Object>) copy);
                }
            } else {
                String[] segments = path.split("/");
                Map<String, Object> node = root;
                for (int i = 0; i < segments.length - 1; i++) {
                    Object child = node.get(segments[i]);
                    if (!(child instanceof Map)) {
                        child = new TreeMap<String, Object>();
                        node.put(segments[i], child);
                    }
                    node = (Map<String, Object>) child;
                }
                if (copy == null) {
                    node.remove(segments[segments.length - 1]);
                } else {
                    node.put(segments[segments.length - 1], copy);
                }
                prune(root);
            }
            for (Map.Entry<String, ValueEventListener> entry : listeners) {
                String watched = entry.getKey();
                if (watched.isEmpty() || path.isEmpty() || watched.equals(path)
                        || path.startsWith(watched + "/") || watched.startsWith(path + "/")) {
                    told.add(entry);
                }
            }
        }
        for (Map.Entry<String, ValueEventListener> entry : told) {
            tell(entry.getKey(), entry.getValue());
        }
    }

    /** Tells the listener the current value at path, and keeps telling it after changes if keep. */
    void listen(String path, ValueEventListener listener, boolean keep) {
        if (keep) {
            synchronized (this) {
                listeners.add(new AbstractMap.SimpleEntry<String, ValueEventListener>(path, listener));
            }
        }
        tell(path, listener);
    }

    private void tell(String path, final ValueEventListener listener) {
        final DataSnapshot snapshot;
        synchronized (this) {
            Object value = root;
            if (!path.isEmpty()) {
                for (String segment : path.split("/")) {
                    value = value instanceof Map ? ((Map<?, ?>) value).get(segment) : null;
                }
            }
            value = copy(value);
            snapshot = new DataSnapshot(path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1), value);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }

    /** A deep copy in which every Map is a key-ordered node; an empty node counts as absent. */
    private static Object copy(Object value) {
        if (!(value instanceof Map)) {
            return value;
        }
        Map<String, Object> node = new TreeMap<String, Object>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
            Object child = copy(entry.getValue());
            if (child != null) {
                node.put(String.valueOf(entry.getKey()), child);
            }
        }
        return node.isEmpty() ? null : node;
    }

    /** Drops nodes left empty by a removal. */
    private static void prune(Map<?, ?> node) {
        Iterator<?> iterator = node.values().iterator();
        while (iterator.hasNext()) {
            Object child = iterator.next();
            if (child instanceof Map) {
                prune((Map<?, ?>) child);
                if (((Map<?, ?>) child).isEmpty()) {
                    iterator.remove();
                }
            }
        }
    }
}
