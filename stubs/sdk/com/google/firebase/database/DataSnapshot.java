// Stand-in for the realtime database's snapshot: a copy of the value at one path, taken when
// the listener was told. getValue() is the value (a leaf object, a Map for a node, null if
// absent), getKey() the key (the last path segment) and getChildren() the child snapshots in key
// order.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    /** The value: a leaf object, a Map of the children for a node, or null when absent. */
    public Object getValue() {
        return value;
    }

    /** The key, the last segment of the path (null for the root). */
    public String getKey() {
        return key;
    }

    /** The children, empty for a leaf or an absent value. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<DataSnapshot>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot(String.valueOf(entry.getKey()), entry.getValue()));
            }
        }
        return children;
    }
}
