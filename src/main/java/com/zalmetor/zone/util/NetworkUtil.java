/*
 * Classifies the active network connection as Wi-Fi, mobile or none, and turns that class into a
 * status message.
 */
package com.zalmetor.zone.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
    /**
     * Plain mutable ints of this class, not the ConnectivityManager type values, so callers must
     * compare against these fields.
     */
    public static int TYPE_WIFI = 1;
    public static int TYPE_MOBILE = 2;
    public static int TYPE_NONE = 0;

    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A null active network means no connection; any type other than Wi-Fi or mobile, such as
        // Ethernet, also falls through to TYPE_NONE.
        if (null != activeNetwork) {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)
                return TYPE_WIFI;

            if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE)
                return TYPE_MOBILE;
        }
        return TYPE_NONE;
    }

    public static String getNetworkStatusText(final Context context) {
        String status = null;
        int connStatus = getNetworkType(context);
        if (connStatus == TYPE_WIFI) {
            status = "Wifi enabled";
        } else if (connStatus == TYPE_MOBILE) {
            status = "Mobile data enabled";
        } else if (connStatus == TYPE_NONE) {
            status = "Not connected to Internet";
        }
        return status;
    }
}
