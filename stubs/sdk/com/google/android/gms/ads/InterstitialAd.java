// Stand-in for the AdMob interstitial ad: loadAd reports later on the main thread, onAdLoaded
// when the unit id is set, onAdFailedToLoad(3) when it is empty. show() shows a loaded ad once in
// a plain Dialog: a tap on its content reports onAdLeftApplication, dismissing it onAdClosed.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

public final class InterstitialAd {

    private final Context context;
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // An unset unit id throws nothing here, unlike AdMob, whose loadAd throws
                // IllegalStateException.
                loaded = adUnitId != null && !adUnitId.isEmpty();
                if (adListener == null) {
                    return;
                }
                if (loaded) {
                    adListener.onAdLoaded();
                } else {
                    adListener.onAdFailedToLoad(3);
                }
            }
        });
    }

    /** Whether an ad is loaded and not yet shown. */
    public boolean isLoaded() {
        return loaded;
    }

    /** The unit id. */
    public String getAdUnitId() {
        return adUnitId;
    }

    /** Shows the loaded ad in a dialog; does nothing when none is loaded or no window can show. */
    public void show() {
        if (!loaded) {
            return;
        }
        TextView content = new TextView(context);
        content.setText("Ad " + adUnitId);
        content.setPadding(48, 48, 48, 48);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adListener != null) {
                    adListener.onAdLeftApplication();
                }
            }
        });
        Dialog dialog = new Dialog(context);
        dialog.setContentView(content);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }
        });
        try {
            dialog.show();
            loaded = false;
        } catch (RuntimeException e) {
            Log.w("InterstitialAd", "No window for the ad: " + e);
        }
    }
}
