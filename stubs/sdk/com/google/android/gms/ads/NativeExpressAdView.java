// Stand-in for the AdMob native express ad view: the banner view's plain grey view of its AdSize
// that keeps its unit id; loadAd shows nothing more and tells no one.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * loadAd never calls the listener, unlike AdMob's, which reports load or failure.
 */
public class NativeExpressAdView extends AdView {

    public NativeExpressAdView(Context context) {
        super(context);
    }

    /** Load: nothing to fetch, the unit id is kept. */
    @Override
    public void loadAd(AdRequest adRequest) {
    }
}
