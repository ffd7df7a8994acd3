// Stand-in for Google Cloud Messaging registration: register hands out a new registration
// token made from a random UUID.
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

    private static GoogleCloudMessaging instance;

    private GoogleCloudMessaging() {
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging();
        }
        return instance;
    }

    /** Registers for the given senders and returns a new registration token. */
    public String register(String... senderIds) throws IOException {
        // Makes no network call, unlike GCM, and never throws IOException.
        return "APA91" + UUID.randomUUID().toString().replace("-", "");
    }
}
