// Stand-in for the Facebook Audience Network ad listener: loaded, clicked, impression logged,
// or failed.
package com.facebook.ads;

public interface AdListener {

    /** The ad loaded. */
    void onAdLoaded(Ad ad);

    /** The ad was clicked. */
    void onAdClicked(Ad ad);

    /** The ad's impression was logged. */
    void onLoggingImpression(Ad ad);

    void onError(Ad ad, AdError adError);
}
