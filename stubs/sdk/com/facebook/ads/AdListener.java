// Stand-in for the Facebook Audience Network ad listener: a(ad) loaded, b(ad) clicked,
// e(ad) impression logged, onError(ad, error) failed.
package com.facebook.ads;

public interface AdListener {

    /** The ad loaded. */
    void a(Ad ad);

    /** The ad was clicked. */
    void b(Ad ad);

    /** The ad's impression was logged. */
    void e(Ad ad);

    void onError(Ad ad, AdError adError);
}
