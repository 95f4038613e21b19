// Stand-in for the Firebase Realtime Database client (com.google.firebase:firebase-database), used by
// the app's chat support, live chat, live quiz and batch chat. The registry does not serve it; this
// stand-in is a small working realtime database kept in the process's memory.
package com.google.firebase.database;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** An unchangeable copy of the data at a location (or of a query) at one moment. */
public class DataSnapshot {

    private final String key;
    /** Stored form: null, String, Long, Double, Boolean, or a key-ordered Map of these. */
    private final Object value;

    DataSnapshot(@Nullable String key, @Nullable Object value) {
        this.key = key;
        this.value = value;
    }

    @Nullable
    public String getKey() {
        return key;
    }

    /**
     * The data as plain Java values: String, Long, Double, Boolean, or a HashMap of these for a
     * location with children; null when there is no data.
     */
    @Nullable
    public Object getValue() {
        return ValueMapper.toPlain(value);
    }

    /**
     * The data converted to the given class: a plain object is made with its no-argument
     * constructor and filled through its setters or fields, matched by name.
     */
    @Nullable
    public <T> T getValue(@NonNull Class<T> valueType) {
        return ValueMapper.fromTree(value, valueType);
    }

    /** Snapshots of the children, in key order. */
    @NonNull
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot((String) entry.getKey(), entry.getValue()));
            }
        }
        return children;
    }

    public long getChildrenCount() {
        return value instanceof Map ? ((Map<?, ?>) value).size() : 0;
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + key + ", value = " + value + " }";
    }
}
