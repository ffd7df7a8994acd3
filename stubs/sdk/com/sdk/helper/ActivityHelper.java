// Stand-in for an outside SDK's per-screen set-up call, ActivityHelper.init(Activity): there is
// nothing to set up.
package com.sdk.helper;

import android.app.Activity;

public class ActivityHelper {

    public static void init(Activity activity) {
    }
}
