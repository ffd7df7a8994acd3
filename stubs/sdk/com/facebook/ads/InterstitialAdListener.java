// Stand-in for the Facebook Audience Network interstitial listener: AdListener plus displayed
// and dismissed.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {

    /** The interstitial was displayed. */
    void onInterstitialDisplayed(Ad ad);

    /** The interstitial was dismissed. */
    void onInterstitialDismissed(Ad ad);
}
