// Stand-in for the GCM client library's broadcast receiver: hands a received push
// (com.google.android.c2dm.intent.RECEIVE) to the app's own <package>.GCMIntentService.
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // No wake lock is held, unlike the GCM library's receiver.
        context.startService(new Intent(intent).setClassName(context, context.getPackageName() + ".GCMIntentService"));
    }
}
