// Stand-in for the Firebase Realtime Database client (com.google.firebase:firebase-database), used by
// the app's chat support, live chat, live quiz and batch chat. The registry does not serve it; this
// stand-in is a small working realtime database kept in the process's memory.
package com.google.firebase.database;

/** Entry point: the one in-memory database of the process. */
public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    final Repo repo = new Repo();

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /** Reference to the root of the database. */
    public DatabaseReference getReference() {
        return new DatabaseReference(repo, java.util.Collections.<String>emptyList());
    }
}
