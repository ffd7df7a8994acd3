// Stand-in for an outside SDK's set-up call, g_2.a(Context): there is nothing to set up.
package com.a.a;

import android.content.Context;

public class g_2 {

    public static void a(Context context) {
    }
}
