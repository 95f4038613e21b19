// Part of the stand-in for the Firebase Realtime Database client (com.google.firebase:firebase-database),
// which the registry does not serve: the in-memory store behind the stand-in's public classes.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The data tree and its listeners. Nodes are TreeMaps ordered like Firebase keys (32-bit integer
 * keys first, by value, then the others as text); leaves are String, Long, Double or Boolean.
 * After every write the listeners whose location overlaps the written path compare their view
 * with the one they were last told and get the differences, on the main thread.
 */
final class Repo {

    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer ia = asInt(a);
        Integer ib = asInt(b);
        if (ia != null && ib != null) {
            return ia.compareTo(ib);
        }
        if (ia != null) {
            return -1;
        }
        if (ib != null) {
            return 1;
        }
        return a.compareTo(b);
    };

    private final TreeMap<String, Object> root = new TreeMap<>(KEY_ORDER);
    private final List<Registration> registrations = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static Integer asInt(String key) {
        if (key.isEmpty() || key.length() > 11) {
            return null;
        }
        try {
            int value = Integer.parseInt(key);
            // "007" or "+7" are text keys, as in Firebase.
            return String.valueOf(value).equals(key) ? value : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static List<String> parsePath(String pathString) {
        List<String> segments = new ArrayList<>();
        for (String segment : pathString.split("/")) {
            if (segment.isEmpty()) {
                continue;
            }
            if (segment.contains(".") || segment.contains("#") || segment.contains("$")
                    || segment.contains("[") || segment.contains("]")) {
                throw new IllegalArgumentException("Invalid Firebase Database path: " + pathString);
            }
            segments.add(segment);
        }
        return segments;
    }

    // ---- writes

    void write(List<String> path, Object tree) {
        Map<List<String>, Object> writes = new LinkedHashMap<>();
        writes.put(path, tree);
        writeAll(writes);
    }

    void writeAll(Map<List<String>, Object> writes) {
        List<Runnable> events = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<List<String>, Object> write : writes.entrySet()) {
                setAt(write.getKey(), write.getValue());
            }
            for (Registration registration : registrations) {
                for (List<String> path : writes.keySet()) {
                    if (isPrefix(registration.query.path, path) || isPrefix(path, registration.query.path)) {
                        registration.collectChanges(events);
                        break;
                    }
                }
            }
        }
        post(events);
    }

    @SuppressWarnings("unchecked")
    private void setAt(List<String> path, Object tree) {
        // A write at the root replaces the whole tree with the given node's children. In this
        // stub, a leaf value written at the root (a String, number or Boolean) leaves the database
        // empty, whereas Firebase keeps such a value at the root and reports it to listeners
        // there.
        if (path.isEmpty()) {
            root.clear();
            if (tree instanceof Map) {
                root.putAll((Map<String, Object>) tree);
            }
            return;
        }
        TreeMap<String, Object> node = root;
        List<TreeMap<String, Object>> parents = new ArrayList<>();
        for (int i = 0; i < path.size() - 1; i++) {
            parents.add(node);
            Object next = node.get(path.get(i));
            if (!(next instanceof TreeMap)) {
                if (tree == null) {
                    return; // nothing stored there to remove
                }
                next = new TreeMap<String, Object>(KEY_ORDER);
                node.put(path.get(i), next);
            }
            node = (TreeMap<String, Object>) next;
        }
        String last = path.get(path.size() - 1);
        if (tree == null) {
            node.remove(last);
        } else {
            node.put(last, tree);
        }
        // A location left without children no longer exists.
        for (int i = parents.size() - 1; i >= 0 && node.isEmpty(); i--) {
            parents.get(i).remove(path.get(i));
            node = parents.get(i);
        }
    }

    // ---- reads

    /** Copy of the data a query sees, or null. */
    synchronized Object view(Query query) {
        Object node = root;
        for (String segment : query.path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(segment);
        }
        if (node instanceof Map && ((Map<?, ?>) node).isEmpty()) {
            return null;
        }
        Object copy = ValueMapper.copy(node);
        if (query.limitToLast > 0 && copy instanceof TreeMap) {
            TreeMap<?, ?> children = (TreeMap<?, ?>) copy;
            Iterator<?> keys = children.keySet().iterator();
            int drop = children.size() - query.limitToLast;
            while (drop-- > 0) {
                keys.next();
                keys.remove();
            }
        }
        return copy;
    }

    // ---- listeners

    void addValueListener(Query query, ValueEventListener listener, boolean once) {
        Object current;
        synchronized (this) {
            current = view(query);
            if (!once) {
                registrations.add(new ValueRegistration(query, listener, current));
            }
        }
        final DataSnapshot snapshot = new DataSnapshot(key(query), current);
        mainHandler.post(() -> listener.onDataChange(snapshot));
    }

    void addChildListener(Query query, ChildEventListener listener) {
        Object current;
        synchronized (this) {
            current = view(query);
            registrations.add(new ChildRegistration(query, listener, current));
        }
        List<Runnable> events = new ArrayList<>();
        String previous = null;
        for (Map.Entry<String, Object> child : children(current).entrySet()) {
            final DataSnapshot snapshot = new DataSnapshot(child.getKey(), child.getValue());
            final String previousName = previous;
            events.add(() -> listener.onChildAdded(snapshot, previousName));
            previous = child.getKey();
        }
        post(events);
    }

    synchronized void removeListener(Object listener) {
        registrations.removeIf(r -> r instanceof ChildRegistration && ((ChildRegistration) r).listener == listener
                || r instanceof ValueRegistration && ((ValueRegistration) r).listener == listener);
    }

    private void post(List<Runnable> events) {
        if (events.isEmpty()) {
            return;
        }
        mainHandler.post(() -> {
            for (Runnable event : events) {
                event.run();
            }
        });
    }

    private static String key(Query query) {
        return query.path.isEmpty() ? null : query.path.get(query.path.size() - 1);
    }

    private static boolean isPrefix(List<String> prefix, List<String> path) {
        return prefix.size() <= path.size() && path.subList(0, prefix.size()).equals(prefix);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> children(Object view) {
        return view instanceof Map ? (Map<String, Object>) view : new TreeMap<>(KEY_ORDER);
    }

    private abstract class Registration {
        final Query query;
        Object lastView;

        Registration(Query query, Object lastView) {
            this.query = query;
            this.lastView = lastView;
        }

        /** Adds the events for what changed since lastView; called with the Repo lock held. */
        abstract void collectChanges(List<Runnable> events);
    }

    private final class ValueRegistration extends Registration {
        final ValueEventListener listener;

        ValueRegistration(Query query, ValueEventListener listener, Object lastView) {
            super(query, lastView);
            this.listener = listener;
        }

        @Override
        void collectChanges(List<Runnable> events) {
            Object now = view(query);
            if (now == null ? lastView == null : now.equals(lastView)) {
                return;
            }
            lastView = now;
            final DataSnapshot snapshot = new DataSnapshot(key(query), now);
            events.add(() -> listener.onDataChange(snapshot));
        }
    }

    private final class ChildRegistration extends Registration {
        final ChildEventListener listener;

        ChildRegistration(Query query, ChildEventListener listener, Object lastView) {
            super(query, lastView);
            this.listener = listener;
        }

        @Override
        void collectChanges(List<Runnable> events) {
            Object now = view(query);
            Map<String, Object> before = children(lastView);
            Map<String, Object> after = children(now);
            lastView = now;
            for (Map.Entry<String, Object> old : before.entrySet()) {
                if (!after.containsKey(old.getKey())) {
                    final DataSnapshot snapshot = new DataSnapshot(old.getKey(), old.getValue());
                    events.add(() -> listener.onChildRemoved(snapshot));
                }
            }
            String previous = null;
            List<Runnable> changed = new ArrayList<>();
            for (Map.Entry<String, Object> child : after.entrySet()) {
                final DataSnapshot snapshot = new DataSnapshot(child.getKey(), child.getValue());
                final String previousName = previous;
                if (!before.containsKey(child.getKey())) {
                    events.add(() -> listener.onChildAdded(snapshot, previousName));
                } else if (!before.get(child.getKey()).equals(child.getValue())) {
                    changed.add(() -> listener.onChildChanged(snapshot, previousName));
                }
                previous = child.getKey();
            }
            events.addAll(changed);
        }
    }
}
