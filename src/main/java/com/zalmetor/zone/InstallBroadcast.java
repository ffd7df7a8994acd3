/*
 * Broadcast receiver that acts only while the banner flag in AppUtils is set. It clears the flag,
 * so one setting records once, resets the stored timer, and records an earning for the package
 * named in the intent data.
 */
package com.zalmetor.zone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalmetor.zone.util.AppPreferences;
import com.zalmetor.zone.util.AppUtils;

public class InstallBroadcast extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // For a data URI such as package:a.b, this yields a.b.
        String dataString = intent.getData().getEncodedSchemeSpecificPart();

        if (AppUtils.bannerLoaded) {
            AppUtils.bannerLoaded = false;
            AppPreferences.setTimer(0L);
            AppUtils.recordEarning("1", "", dataString, AppUtils.lastError);
            AppUtils.lastError = "";
        }
    }
}
