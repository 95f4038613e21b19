// Stand-in for Firebase Storage (com.google.firebase:firebase-storage). The registry does not serve it;
// the app's chat support screen only declares fields of these types and never calls them, so the
// stand-in gives the types alone.
package com.google.firebase.storage;

public class FirebaseStorage {

    private FirebaseStorage() {
    }
}
