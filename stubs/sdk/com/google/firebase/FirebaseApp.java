// Stand-in for Firebase's app set-up, FirebaseApp.initializeApp(Context): there is nothing to set up.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    public static void initializeApp(Context context) {
    }
}
