// Stand-in for Firebase sign-in: a() gives the one instance, e() signs out by forgetting the
// signed-in user.
package com.google.firebase.auth;

public class FirebaseAuth {

    private static FirebaseAuth instance;

    private String currentUserId;

    private FirebaseAuth() {
    }

    /** The one sign-in instance. */
    public static synchronized FirebaseAuth a() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    /** Signs out: the signed-in user is forgotten. */
    public void e() {
        currentUserId = null;
    }
}
