/*
 * Reports home-key and recent-apps presses to a callback by listening for the system broadcast
 * that closes system dialogs and checking its "reason" extra. setListener must run before
 * registerReceiver, because it creates the receiver and registerReceiver does nothing while none
 * exists. Do not call setListener again while registered, since unregisterReceiver then targets
 * the new receiver rather than the registered one. The receiver is registered on the context given
 * to the constructor.
 */
package com.zalmetor.zone.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

public class HomeKeyWatcher {
    static final String TAG = "hg";

    private Context context;
    private IntentFilter intentFilter;
    private ScreenDialogReceiver receiver;
    private HomeKeyCallback listener;

    public static String primaryValue = "";
    public static String secondaryValue = "";

    public HomeKeyWatcher(Context context) {
        this.context = context;
        intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    public void registerReceiver() {
        if (receiver != null) {
            context.registerReceiver(receiver, intentFilter);
        }
    }

    public void setListener(HomeKeyCallback listener) {
        this.listener = listener;
        receiver = new ScreenDialogReceiver();
    }

    public void unregisterReceiver() {
        if (receiver != null) {
            // Context.unregisterReceiver throws IllegalArgumentException for a receiver that is
            // not registered, so call this only after registerReceiver.
            context.unregisterReceiver(receiver);
        }
    }

    public interface HomeKeyCallback {
        void onHomeKey();

        void onRecentApps();
    }

    class ScreenDialogReceiver extends BroadcastReceiver {

        final String reasonExtra = "reason";

        final String globalActionsReason = "globalactions";

        final String recentAppsReason = "recentapps";

        final String homeKeyReason = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {

                // getting the reason why the home screen receiver has been
                // called with extras
                // keyword "reason" in the intent.

                String reason = intent.getStringExtra(reasonExtra);
                // Broadcasts without a reason are ignored; "homekey" calls onHomeKey, "recentapps"
                // calls onRecentApps, and any other reason, including "globalactions", is only
                // logged.
                if (reason != null) {
                    Log.e(TAG, "action:" + action + ",reason:" + reason);
                    if (listener != null) {
                        if (reason.equals(homeKeyReason))
                        {
                            listener.onHomeKey();
                        }
                        else if (reason.equals(recentAppsReason)) {
                            listener.onRecentApps();
                        }
                    }
                }
        }
    }

}
}
