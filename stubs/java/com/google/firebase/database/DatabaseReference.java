// Stand-in for the Firebase Realtime Database client (com.google.firebase:firebase-database), used by
// the app's chat support, live chat, live quiz and batch chat. The registry does not serve it; this
// stand-in is a small working realtime database kept in the process's memory.
package com.google.firebase.database;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A location in the database, for reading (see Query) and writing. */
public class DatabaseReference extends Query {

    DatabaseReference(Repo repo, List<String> path) {
        super(repo, Collections.unmodifiableList(new ArrayList<>(path)), -1);
    }

    /** Reference to a location below this one; the path may hold several segments ("a/b/c"). */
    @NonNull
    public DatabaseReference child(@NonNull String pathString) {
        List<String> childPath = new ArrayList<>(path);
        childPath.addAll(Repo.parsePath(pathString));
        return new DatabaseReference(repo, childPath);
    }

    /** Reference to a new child with a unique key that sorts after the keys pushed before it. */
    @NonNull
    public DatabaseReference push() {
        List<String> childPath = new ArrayList<>(path);
        childPath.add(PushIdGenerator.next());
        return new DatabaseReference(repo, childPath);
    }

    /** Last segment of the path, or null for the root. */
    @Nullable
    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /**
     * Stores a value here, replacing what was there: a String, Boolean, number, Map, List, a plain
     * object (its getters and public fields), or null to remove. Listeners are told on the main
     * thread.
     */
    @NonNull
    public Task<Void> setValue(@Nullable Object value) {
        repo.write(path, ValueMapper.toTree(value));
        return Tasks.forResult(null);
    }

    @NonNull
    public Task<Void> removeValue() {
        return setValue(null);
    }

    /** Writes each value at its path below this location, leaving other children as they are. */
    @NonNull
    public Task<Void> updateChildren(@NonNull Map<String, Object> update) {
        Map<List<String>, Object> writes = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : update.entrySet()) {
            List<String> childPath = new ArrayList<>(path);
            childPath.addAll(Repo.parsePath(entry.getKey()));
            writes.put(childPath, ValueMapper.toTree(entry.getValue()));
        }
        repo.writeAll(writes);
        return Tasks.forResult(null);
    }

    @Override
    public String toString() {
        return "/" + String.join("/", path);
    }
}
