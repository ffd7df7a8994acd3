// Stand-in for the AdMob ad listener: a() opened, b() loaded, c() closed, d() left the app,
// onAdFailedToLoad(errorCode) failed. Every callback does nothing unless overridden.
package com.google.android.gms.ads;

public abstract class AdListener {

    /** The ad opened (was tapped). */
    public void a() {
    }

    /** The ad loaded. */
    public void b() {
    }

    /** The ad closed. */
    public void c() {
    }

    /** The user left the app from the ad. */
    public void d() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
