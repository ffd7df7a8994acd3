// Stand-in for the AdMob ad listener: opened, loaded, closed, left the app, or failed to load.
// Every callback does nothing unless overridden.
package com.google.android.gms.ads;

public abstract class AdListener {

    /** The ad opened (was tapped). */
    public void onAdOpened() {
    }

    /** The ad loaded. */
    public void onAdLoaded() {
    }

    /** The ad closed. */
    public void onAdClosed() {
    }

    /** The user left the app from the ad. */
    public void onAdLeftApplication() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
