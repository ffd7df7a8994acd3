// Stand-in for the GCM client library's base intent service: onHandleIntent dispatches a
// received push (action com.google.android.c2dm.intent.RECEIVE) to onMessage, or to
// onDeletedMessages when its message_type is deleted_messages.
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public abstract class GCMBaseIntentService extends IntentService {

    protected GCMBaseIntentService(String... senderIds) {
        super("GCMIntentService-" + (senderIds == null ? "" : TextUtils.join(",", senderIds)));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // Only pushes are dispatched: unlike the GCM library, registration intents never reach
        // onRegistered, onUnregistered or onError here.
        if ("com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
            if ("deleted_messages".equals(intent.getStringExtra("message_type"))) {
                onDeletedMessages(this, intent.getIntExtra("total_deleted", 0));
            } else {
                onMessage(this, intent);
            }
        }
    }

    /** A push message arrived. */
    protected abstract void onMessage(Context context, Intent intent);

    /** The server deleted total pending messages. */
    protected void onDeletedMessages(Context context, int total) {
    }

    /** A recoverable error; true to retry. */
    protected boolean onRecoverableError(Context context, String errorId) {
        return true;
    }

    /** An error that cannot be recovered. */
    protected abstract void onError(Context context, String errorId);

    /** The device registered with the given registration id. */
    protected abstract void onRegistered(Context context, String registrationId);

    /** The device unregistered. */
    protected abstract void onUnregistered(Context context, String registrationId);
}
