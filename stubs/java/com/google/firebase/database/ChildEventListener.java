// Stand-in for the Firebase Realtime Database client (com.google.firebase:firebase-database), used by
// the app's chat support, live chat, live quiz and batch chat. The registry does not serve it; this
// stand-in is a small working realtime database kept in the process's memory.
package com.google.firebase.database;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Told about the children of a location (or of a query): every existing child is reported added at
 * start, then each added, changed and removed child. previousChildName is the key of the child
 * just before it in key order, or null for the first.
 */
public interface ChildEventListener {
    void onChildAdded(@NonNull DataSnapshot snapshot, @Nullable String previousChildName);

    void onChildChanged(@NonNull DataSnapshot snapshot, @Nullable String previousChildName);

    void onChildRemoved(@NonNull DataSnapshot snapshot);

    void onChildMoved(@NonNull DataSnapshot snapshot, @Nullable String previousChildName);

    void onCancelled(@NonNull DatabaseError error);
}
