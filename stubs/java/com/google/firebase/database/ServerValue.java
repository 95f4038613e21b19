// Stand-in for the Firebase Realtime Database client (com.google.firebase:firebase-database), used by
// the app's chat support, live chat, live quiz and batch chat. The registry does not serve it; this
// stand-in is a small working realtime database kept in the process's memory.
package com.google.firebase.database;

import java.util.Collections;
import java.util.Map;

/** Placeholder values that the database fills in when it stores them. */
public class ServerValue {

    /** Replaced by the time of the write, in milliseconds since the epoch, when stored. */
    public static final Map<String, String> TIMESTAMP = Collections.singletonMap(".sv", "timestamp");

    private ServerValue() {
    }
}
