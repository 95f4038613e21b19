// Stand-in for the Firebase Realtime Database client (com.google.firebase:firebase-database), used by
// the app's chat support, live chat, live quiz and batch chat. The registry does not serve it; this
// stand-in is a small working realtime database kept in the process's memory.
package com.google.firebase.database;

/** Why a listener was cancelled. The in-memory database never cancels listeners. */
public class DatabaseError {

    private final int code;
    private final String message;

    DatabaseError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
