// Stand-in for the Facebook Audience Network interstitial listener: AdListener plus
// c(ad) displayed and d(ad) dismissed.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {

    /** The interstitial was displayed. */
    void c(Ad ad);

    /** The interstitial was dismissed. */
    void d(Ad ad);
}
