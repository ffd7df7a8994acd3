// Stand-in for the realtime database's error: carries a message, read with b().
package com.google.firebase.database;

public class DatabaseError {

    private final String message;

    public DatabaseError(String message) {
        this.message = message;
    }

    /** The error message. */
    public String b() {
        return message;
    }
}
