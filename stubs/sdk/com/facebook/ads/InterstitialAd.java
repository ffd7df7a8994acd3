// Stand-in for the Facebook Audience Network interstitial ad: loadAd() reports later on the main
// thread onAdLoaded when the placement id is set, onError otherwise. show() shows a loaded ad
// once in a plain Dialog and reports onInterstitialDisplayed and onLoggingImpression; a tap on
// its content reports onAdClicked, dismissing it onInterstitialDismissed.
package com.facebook.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

public class InterstitialAd implements Ad {

    private final Context context;
    private final String placementId;
    private InterstitialAdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    /** Loads the ad. */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = placementId != null && !placementId.isEmpty();
                if (adListener == null) {
                    return;
                }
                if (loaded) {
                    adListener.onAdLoaded(InterstitialAd.this);
                } else {
                    adListener.onError(InterstitialAd.this, new AdError("No fill: the placement id is empty"));
                }
            }
        });
    }

    /** Shows the loaded ad in a dialog; false when none is loaded or no window can show. */
    public boolean show() {
        if (!loaded) {
            return false;
        }
        TextView content = new TextView(context);
        content.setText("Ad " + placementId);
        content.setPadding(48, 48, 48, 48);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adListener != null) {
                    adListener.onAdClicked(InterstitialAd.this);
                }
            }
        });
        // A plain dialog stands in for the ad, unlike Audience Network, which shows its
        // interstitial full screen in its own activity.
        Dialog dialog = new Dialog(context);
        dialog.setContentView(content);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (adListener != null) {
                    adListener.onInterstitialDismissed(InterstitialAd.this);
                }
            }
        });
        try {
            dialog.show();
        } catch (RuntimeException e) {
            Log.w("InterstitialAd", "No window for the ad: " + e);
            return false;
        }
        loaded = false;
        if (adListener != null) {
            adListener.onInterstitialDisplayed(this);
            adListener.onLoggingImpression(this);
        }
        return true;
    }
}
