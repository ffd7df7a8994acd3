// Stand-in for Firebase sign-in: getInstance() gives the one instance, signOut() forgets the
// signed-in user.
package com.google.firebase.auth;

public class FirebaseAuth {

    private static FirebaseAuth instance;

    private String currentUserId;

    private FirebaseAuth() {
    }

    /** The one sign-in instance. */
    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    /** Signs out: the signed-in user is forgotten. */
    public void signOut() {
        currentUserId = null;
    }
}
