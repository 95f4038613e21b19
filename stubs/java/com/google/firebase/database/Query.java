// Stand-in for the Firebase Realtime Database client (com.google.firebase:firebase-database), used by
// the app's chat support, live chat, live quiz and batch chat. The registry does not serve it; this
// stand-in is a small working realtime database kept in the process's memory.
package com.google.firebase.database;

import androidx.annotation.NonNull;

import java.util.List;

/** A location, optionally limited to its last children in key order. */
public class Query {

    final Repo repo;
    final List<String> path;
    /** Number of last children the query keeps, or -1 for all. */
    final int limitToLast;

    Query(Repo repo, List<String> path, int limitToLast) {
        this.repo = repo;
        this.path = path;
        this.limitToLast = limitToLast;
    }

    /** The same location limited to its last {@code limit} children, ordered by key. */
    public Query limitToLast(int limit) {
        if (limit <= 0) {
            throw new IllegalArgumentException("Limit must be a positive integer");
        }
        return new Query(repo, path, limit);
    }

    /** Registers a listener that gets the value now and after every change; returns it. */
    @NonNull
    public ValueEventListener addValueEventListener(@NonNull ValueEventListener listener) {
        repo.addValueListener(this, listener, false);
        return listener;
    }

    /** Gets the current value once. */
    public void addListenerForSingleValueEvent(@NonNull ValueEventListener listener) {
        repo.addValueListener(this, listener, true);
    }

    /** Registers a listener for the children of this location; returns it. */
    @NonNull
    public ChildEventListener addChildEventListener(@NonNull ChildEventListener listener) {
        repo.addChildListener(this, listener);
        return listener;
    }

    /** Stops the given listener; it gets no further events. */
    public void removeEventListener(@NonNull ChildEventListener listener) {
        repo.removeListener(listener);
    }

    /** Stops the given listener; it gets no further changes. */
    public void removeEventListener(@NonNull ValueEventListener listener) {
        repo.removeListener(listener);
    }

    DatabaseReference ref() {
        return new DatabaseReference(repo, path);
    }
}
