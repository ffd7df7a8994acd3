package com.zalmetor.zone.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.ValueEventListener;
import com.zalmetor.zone.BuildConfig;
import com.zalmetor.zone.FastRedeemApp;
import com.zalmetor.zone.R;
import com.zalmetor.zone.util.net.HttpClient;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONStringer;

/**
 * Static helpers plus mutable state shared by every screen. None of these fields is synchronized,
 * and only some are volatile, so the ad callbacks and callers are expected to run on the main
 * thread.
 */
public class AppUtils {

    public static String videoId = "";

    public static int counter = 0;

    public static int attempts = 0;

    public static Boolean installedFromStore = false;

    public static boolean pendingClick = false;

    public static boolean interstitialClicked = false;

    public static boolean useSecondBanner = false;

    public static boolean useSecondInterstitial = false;

    public static volatile Boolean bannerLoaded = false;

    public static volatile Boolean interstitialFailed = false;

    public static volatile String lastError = "";

    public static volatile Boolean adsDisabled = false;

    public static String bannerUnitId = "";

    public static String interstitialUnitId = "";

    public static volatile Boolean shouldShowAd = true;

    public static Boolean showAfterLoad = false;

    public static String gcmSenderId = "YOUR_SENDER_ID";
    public static ProgressDialog progressDialog;

    public static com.facebook.ads.AdView fbBannerView;

    /**
     * True only when the package manager reports a non-empty installer package name. Any exception
     * during the lookup is logged and yields false.
     */
    public static boolean isInstalledFromStore(Context context)
    {
        boolean installedFromStore = false;
        try {
            final String PACKAGE_NAME = context.getPackageName();
            final String installerPackageName = context.getPackageManager().getInstallerPackageName(PACKAGE_NAME);
            installedFromStore = !TextUtils.isEmpty(installerPackageName);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return installedFromStore;
    }
    /**
     * timeStamp must be epoch milliseconds as a decimal string, or Long.parseLong throws
     * NumberFormatException. The output uses the device's default time zone, so "0" with "yyyy"
     * gives 1970 in UTC but 1969 west of it.
     */
    public static String formatDate(String timeStamp, String outputFormat) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(outputFormat);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(Long.parseLong(timeStamp));
        return dateFormat.format(calendar.getTime());
    }

    /**
     * Builds a new Typeface from the asset on every call, and nothing caches it.
     */
    public static Typeface getBoldTypeface() {
        return Typeface.createFromAsset(FastRedeemApp.getAppContext().getAssets(), "font/Raleway-Bold.otf");
    }

    /**
     * Posts body plus three fixed fields as one JSON object. Returns "" on any failure, so callers
     * cannot tell an empty reply from an error.
     */
    public static String postJson(String url, HashMap<String, String> body) {
        try {
            // permitAll lets the network call below run on the calling thread, even the main
            // thread. The policy stays set on that thread after this method returns.
            if (android.os.Build.VERSION.SDK_INT > 9) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
            }
            // Stays 0 if the package lookup fails, and 0 is then sent as the version code.
            int versionCode = 0;
            try {
                versionCode = FastRedeemApp.getAppContext().getPackageManager().getPackageInfo(FastRedeemApp.getAppContext().getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            try {
                String finalUrl = ApiConstants.BASE_URL + url;
                JSONStringer jsonData = new JSONStringer()
                        .object();
                for (String s : body.keySet()) {
                    // An entry is skipped only when both key and value are empty. A null value
                    // throws here, and the outer catch turns that into "".
                    if (s.isEmpty() && body.get(s).isEmpty())
                        continue;
                    jsonData.key(s).value(body.get(s));
                }
                // These keys are appended after the caller's entries.
                jsonData.key(ApiConstants.IS_DOWNLOAD_KEY).value(installedFromStore);
                jsonData.key(ApiConstants.VERSION_CODE_KEY).value(String.valueOf(versionCode));
                jsonData.key(ApiConstants.VERSION_KEY).value(BuildConfig.VERSION_NAME);

                jsonData.endObject();

                return HttpClient.getInstance().post(finalUrl, jsonData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";

    }

    /**
     * Not cancelable, so only the OK button closes it. The button's listener adds nothing beyond
     * the default dismiss.
     */
    public static void showAlert(Activity activity, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message)
                .setCancelable(false)
                .setTitle(title)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {

                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Keeps at most one shared dialog and dismisses any showing one before replacing it. If show
     * throws, the dialog is left referring to the previous, already dismissed instance.
     */
    public static void showProgress(Context context) {

        try {

            if (progressDialog != null) {

                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();

            }

            progressDialog = ProgressDialog.show(context, "", "Please wait...", false);

        } catch (IllegalArgumentException idEx) {

            idEx.printStackTrace();

        } catch (Exception ex) {


            ex.printStackTrace();

        }
    }

    public static void hideKeyboard(View view, Activity activity) {
        InputMethodManager imm =
                (InputMethodManager) activity
                        .getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Walks the whole view tree. EditText and Button extend TextView, so the first branch covers
     * all three, and any other ViewGroup is recursed into. Each recursive call creates its own
     * Typeface.
     */
    public static void applyTypeface(ViewGroup group) {
        final Typeface typeface = Typeface.createFromAsset(FastRedeemApp.getAppContext().getAssets(), "font/Raleway-Bold.otf");
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i);
            if (view instanceof TextView || view instanceof EditText || view instanceof Button) {
                ((TextView) view).setTypeface(typeface);
            } else if (view instanceof ViewGroup)
                applyTypeface((ViewGroup) view);
        }
    }

    /**
     * Order matters. The count is raised, then checkLimit may set adsDisabled, then the timestamp
     * is stored that recordPendingEarn needs to be non-zero. The visibility check runs before the
     * count rises, so the click that reaches the limit leaves the layout visible.
     */
    public static void recordAdClick(final LinearLayout llParent) {
        pendingClick = true;
        if (adsDisabled)
            llParent.setVisibility(View.GONE);

        resetSession();

        int currentClicks = AppPreferences.getCurrentClick();
        AppPreferences.setCurrentClick(++currentClicks);

        checkLimit();

        Calendar rightNow = Calendar.getInstance();
        long rightNowMs = rightNow.getTimeInMillis();
        AppPreferences.setTimer(rightNowMs);
    }

    /**
     * Clears a new day's click count first. That resets the stored count but not adsDisabled.
     */
    public static void loadBanner(final LinearLayout layout, Context context) {

        resetDailyCounter();

        try {
            // With no id or ads disabled, the layout is left as it is, unlike loadAdmobBanner,
            // which hides it.
            if (AppPreferences.getNnPref().isEmpty() || adsDisabled) {

            } else {
                // Clearing first keeps repeated calls from stacking banners. fbBannerView is
                // replaced on each call.
                layout.removeAllViews();
                String nativeId = AppPreferences.getNnPref();
                fbBannerView = new com.facebook.ads.AdView(context, nativeId, com.facebook.ads.AdSize.a);

                layout.setVisibility(View.VISIBLE);

                layout.addView(fbBannerView);

                // Set the AdListener
                fbBannerView.setAdListener(new com.facebook.ads.AdListener() {
                    @Override
                    public void onLoggingImpression(com.facebook.ads.Ad ad) {

                    }

                    @Override
                    public void onAdClicked(com.facebook.ads.Ad ad) {
                        // Banner ad clicked
                        recordAdClick(layout);
                    }

                    @Override
                    public void onAdLoaded(com.facebook.ads.Ad ad) {

                    }

                    @Override
                    public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                        // Ad error callback
                    }
                });

                // request to load ad
                fbBannerView.loadAd();

            }
        } catch (NullPointerException nEx) {

            nEx.printStackTrace();
        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    /**
     * Only the AdMob banner starts here. llFB is filled later from that banner's listener.
     */
    public static void loadAds(LinearLayout llParent, LinearLayout llFB, Context context) {
        try {
            loadAdmobBanner(llParent, llFB, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the application context, so no Activity is needed. new Handler() needs a Looper thread,
     * so call this on the main thread. LENGTH_LONG is cut short by the cancel after 1000 ms, so
     * the toast shows for about one second.
     */
    public static void showCustomToast(String data) {
        Context context = FastRedeemApp.getAppContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View toast_layout = inflater.inflate(R.layout.my_custom_toast, null);
        TextView tvInfo = toast_layout.findViewById(R.id.tvToast);
        tvInfo.setText(data);
        final Toast toast = new Toast(context);
        toast.setGravity(Gravity.BOTTOM, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(toast_layout);
        toast.show();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                toast.cancel();
            }
        }, 1000);
    }

    /**
     * Same one-second cancel as showCustomToast. Call this on the main thread.
     */
    public static void showToast(String message, final Activity activity) {

        final Toast toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);

        toast.show();

        new Handler().postDelayed(new Runnable() {

            public void run() {
                toast.cancel();
            }
        }, 1000);
    }

    /**
     * Writes a record under "Earn/<userId>". impression and packageName are left out when empty.
     * All four arguments must be non-null, because isEmpty and equals are called on them.
     */
    public static void recordEarning(final String status, final String impression, String packageName, final String task) {
        FirebaseApp.initializeApp(FastRedeemApp.getAppContext());

        com.google.firebase.database.FirebaseDatabase database = com.google.firebase.database.FirebaseDatabase.getInstance();
        final String path = "Earn/" + AppPreferences.getUserId();
        com.google.firebase.database.DatabaseReference reference = database.getReference(path);
        Map<String, Object> record = new HashMap<String, Object>();

        record.put(ApiConstants.USER_UNIQUE_ID_KEY, AppPreferences.getUserId());
        record.put(ApiConstants.STATUS_KEY, status);
        if (!impression.isEmpty())
            record.put(ApiConstants.IMPRESSION_KEY, impression);
        if (!packageName.isEmpty())
            record.put(ApiConstants.PACKAGE_NAME_KEY, packageName);
        record.put(ApiConstants.TASK_KEY, task);

        reference.push().setValue(record);
        reference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(com.google.firebase.database.DataSnapshot snapshot) {
                // A toast appears only for status "0" or "2" with a non-empty task. A non-empty
                // task also starts SendTask with whichever unit ids were last stored.
                if (status.equals("0") && !task.isEmpty())
                    showCustomToast("Success");
                if (status.equals("2") && !task.isEmpty())
                    showCustomToast("Success");

                if (!task.isEmpty()) {
                    RewardUploader.SendTask task = new RewardUploader.SendTask(bannerUnitId, interstitialUnitId);
                    task.execute();
                }
            }

            @Override
            public void onCancelled(com.google.firebase.database.DatabaseError error) {

            }
        });
    }

    /**
     * Returns false without an alert when activity is null. Only mobile and Wi-Fi are checked, so
     * other network types count as offline. Connecting counts as connected.
     */
    public static boolean isNetworkAvailable(Activity activity, boolean showAlert) {
        boolean isConnected = false;

        if (activity != null) {
            ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo mobNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifiNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                boolean isMobAvailable = false;
                if (mobNetInfo != null) {
                    isMobAvailable = mobNetInfo.isAvailable();
                }
                if ((wifiNetInfo != null && wifiNetInfo.isAvailable()) || isMobAvailable) {

                    boolean isMobileConnected = false;
                    if (mobNetInfo != null) {
                        isMobileConnected = mobNetInfo.isConnectedOrConnecting();
                    }
                    boolean isWifiConeccted = wifiNetInfo != null && wifiNetInfo.isConnectedOrConnecting();
                    if (isMobileConnected || isWifiConeccted) {
                        isConnected = true;
                    }
                }

            }
            if (!isConnected) {
                if (showAlert) {
                    if (activity instanceof Activity) {
                        showAlert(activity, activity.getString(R.string.app_name),
                                activity.getString(R.string.intertnet_not_connected));
                    }
                }
            }
        }
        return isConnected;
    }


    /**
     * Reads the "Value" node and stores each known child as an ad id. Unknown children are
     * ignored.
     */
    public static void fetchRemoteConfig() {
        com.google.firebase.database.FirebaseDatabase database = com.google.firebase.database.FirebaseDatabase.getInstance();
        com.google.firebase.database.DatabaseReference myRef = database.getReference("Value");


        myRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(com.google.firebase.database.DataSnapshot dataSnapshot) {
                System.out.println(dataSnapshot.getValue());
                Iterable<com.google.firebase.database.DataSnapshot> items = dataSnapshot.getChildren();


                // A key absent from the snapshot stays "" and is stored as "". That turns off the
                // matching ad path, since the loaders skip empty ids.
                String NATIVE_BANNER = "", INTERSTITIAL = "", BANNER = "", INTERSTITIAL_1 = "", BANNER_1 = "", FB_BB = "", FB_FF = "";

                for (com.google.firebase.database.DataSnapshot data : items) {
                    if (data.getKey().equals("native")) {
                        NATIVE_BANNER = data.getValue().toString();
                    } else if (data.getKey().equals("full")) {
                        INTERSTITIAL = data.getValue().toString();
                    } else if (data.getKey().equals("banner")) {
                        BANNER = data.getValue().toString();
                    } else if (data.getKey().equals("full_1")) {
                        INTERSTITIAL_1 = data.getValue().toString();
                    } else if (data.getKey().equals("banner_1")) {
                        BANNER_1 = data.getValue().toString();
                    } else if (data.getKey().equals("banner_fb")) {
                        FB_BB = data.getValue().toString();
                    } else if (data.getKey().equals("full_fb")) {
                        FB_FF = data.getValue().toString();
                    }
                }

                // All seven preferences are rewritten on every update, so removing a key remotely
                // clears its stored id.
                try {
                    AppPreferences.setBbPref(BANNER);
                    AppPreferences.setBb1Pref(BANNER_1);
                    AppPreferences.setFfPref(INTERSTITIAL);
                    AppPreferences.setFf1Pref(INTERSTITIAL_1);
                    AppPreferences.setNnPref(NATIVE_BANNER);
                    AppPreferences.setFpPref(FB_BB);
                    AppPreferences.setFpffPref(FB_FF);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onCancelled(com.google.firebase.database.DatabaseError error) {
                Log.e("Error", "fire:-" + error.getMessage());
            }
        });


    }

    public static void hideSoftKeyboard(View view, Activity activity) {
        InputMethodManager imm =
                (InputMethodManager) activity
                        .getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Each call flips useSecondBanner, so calls alternate Bb1, Bb, Bb1 and so on, starting with
     * Bb1. Only getBbPref is checked for emptiness, so an empty Bb1 still reaches setAdUnitId.
     */
    public static void loadAdmobBanner(final LinearLayout layout, final LinearLayout llFB, final Context context) {
        try {
            resetDailyCounter();

            if (AppPreferences.getBbPref().isEmpty() || adsDisabled) {
                layout.setVisibility(View.GONE);
            } else {
                layout.removeAllViews();

                AdRequest adRequest = new AdRequest.Builder().build();

                // Create an ad.
                final AdView adView = new AdView(context);
                adView.setAdSize(AdSize.c);

                String bannerUnitID = "";
                if (useSecondBanner) {
                    useSecondBanner = false;
                    bannerUnitID = AppPreferences.getBbPref();
                } else {
                    useSecondBanner = true;
                    bannerUnitID = AppPreferences.getBb1Pref();
                }
                adView.setAdUnitId(bannerUnitID);

                // Start loading the ad in the background.
                if (adView.getAdSize() != null || adView.getAdUnitId() != null) {
                    adView.loadAd(adRequest);
                }

                layout.setVisibility(View.VISIBLE);

                // Add the AdView to the view hierarchy. The view will have
                // no size until the ad is loaded.
                layout.addView(adView);

                // Set an AdListener for the AdView, so the Activity can take
                // action when an ad has finished loading.
                adView.setAdListener(new com.google.android.gms.ads.AdListener() {

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        recordPendingEarn();
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        loadBanner(llFB, context);
                        if (showAfterLoad) {
                            showAfterLoad = false;
                            loadInterstitial(context);
                        }
                    }

                    @Override
                    public void onAdLoaded() {
                        bannerLoaded = true;
                        loadBanner(llFB, context);
                        if (showAfterLoad) {
                            showAfterLoad = false;
                            loadInterstitial(context);
                        }
                        super.onAdLoaded();
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                        recordAdClick(layout);
                    }
                });
                // Keeps the id actually used, which recordEarning later passes to SendTask.
                bannerUnitId = adView.getAdUnitId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showCustomToastCopy(String data) {
        Context context = FastRedeemApp.getAppContext();

        LayoutInflater inflater = LayoutInflater.from(context);
        View toast_layout = inflater.inflate(R.layout.my_custom_toast, null);
        TextView tvInfo = toast_layout.findViewById(R.id.tvToast);
        tvInfo.setText(data);

        final Toast toast = new Toast(context);
        toast.setGravity(Gravity.BOTTOM, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(toast_layout);

        toast.show();

        new Handler().postDelayed(new Runnable() {

            public void run() {
                toast.cancel();
            }
        }, 1000);
    }

    /**
     * If showProgress never succeeded, progressDialog is null, and the resulting
     * NullPointerException is caught by the generic handler.
     */
    public static void dismissProgress() {

        try {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (IllegalArgumentException idEx) {

            idEx.printStackTrace();

        } catch (Exception ex) {

            ex.printStackTrace();

        }
    }

    public static InterstitialAd interstitialAd;

    /**
     * Uses getFpPref both as the emptiness check and as the unit id.
     */
    public static void loadInterstitial(final Context context) {

        shouldShowAd = true;
        resetDailyCounter();

        try {
            if (AppPreferences.getFpPref().isEmpty() || adsDisabled) {

            } else {

                String fbInterstitialId = AppPreferences.getFpPref();
                // interstitialAd is a single static slot replaced on every call. The listener
                // reads the field, not this instance, so after a newer call it acts on the newer
                // ad.
                interstitialAd = new InterstitialAd(context, fbInterstitialId);
                interstitialAd.setAdListener(new InterstitialAdListener() {


                    @Override
                    public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                        // Interstitial dismissed callback
                        AppUtils.onInterstitialDismissed();
                    }

                    @Override
                    public void onAdClicked(com.facebook.ads.Ad ad) {
                        onInterstitialClicked();
                    }

                    @Override
                    public void onAdLoaded(com.facebook.ads.Ad ad) {
                        // Show the ad once it is loaded
                        interstitialAd.show();
                    }


                    @Override
                    public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                        // Ad error callback
                    }


                    @Override
                    public void onLoggingImpression(com.facebook.ads.Ad ad) {

                    }

                    @Override
                    public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {

                    }


                });
                // Load the ad
                interstitialAd.loadAd();
            }
        } catch (NullPointerException nEx) {

            nEx.printStackTrace();
        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    /**
     * Compares an eight-digit year-month-day string in the default time zone. Any mismatch,
     * including a first run, stores today and zeroes the click count.
     */
    public static void resetDailyCounter() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Date currentDate = new Date();
        String nowDate = sdf.format(currentDate);

        if (!nowDate.equals(AppPreferences.getDate())) {
            AppPreferences.setDate(nowDate);
            AppPreferences.setCurrentClick(0);
        }
    }

    /**
     * Skips loading while showAfterLoad is still waiting for a banner callback to consume it, so a
     * second AdMob interstitial is not queued behind it.
     */
    public static void maybeLoadAd(final Context context) {
        if (adsDisabled || showAfterLoad) {
            return;
        }

        loadAdmobInterstitial(context);
    }

    /**
     * Only ever sets adsDisabled, never clears it. With a maximum of 5, the fifth counted click
     * disables ads, and a maximum of 0 disables them on the first.
     */
    public static void checkLimit() {
        int currentClicks = AppPreferences.getCurrentClick();
        int maxClicks = AppPreferences.getMaxAdClick();

        if (currentClicks >= maxClicks) {
            adsDisabled = true;
        }
    }

    /**
     * Each call flips useSecondInterstitial, starting with Ff1. Only getFfPref gates entry, and an
     * empty chosen id returns before any request is made.
     */
    public static void loadAdmobInterstitial(final Context context) {
        try {
            shouldShowAd = true;
            resetDailyCounter();

            if (AppPreferences.getFfPref().isEmpty() || adsDisabled) {

            } else {
                final com.google.android.gms.ads.InterstitialAd interstitial = new com.google.android.gms.ads.InterstitialAd(context);

                String interstitialID = "";
                if (useSecondInterstitial) {
                    useSecondInterstitial = false;
                    interstitialID = AppPreferences.getFfPref();
                } else {
                    useSecondInterstitial = true;
                    interstitialID = AppPreferences.getFf1Pref();
                }
                if (interstitialID.isEmpty()) {
                    return;
                }

                interstitial.setAdUnitId(interstitialID);

                AdRequest adRequest = new AdRequest.Builder().build();

                interstitial.loadAd(adRequest);
                interstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Acts only if shouldShowAd is still true. Setting showAfterLoad makes the
                        // next AdMob banner callback load the Facebook interstitial.
                        if (interstitial.isLoaded() && shouldShowAd) {
                            interstitial.show();
                            showAfterLoad = true;
                        }
                    }

                    @Override
                    public void onAdLeftApplication() {
                        super.onAdLeftApplication();
                        onInterstitialClicked();
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        onInterstitialDismissed();
                    }
                });
                interstitialUnitId = interstitial.getAdUnitId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the stored click time, so only a click stamped after this can still be recorded.
     */
    public static void resetSession() {
        AppPreferences.setTimer(0L);
    }

    /**
     * Needs both the flag set by recordAdClick and a stored timestamp. The flag is cleared before
     * recording, so one click yields at most one record.
     */
    public static void recordPendingEarn() {
        long lastTime = AppPreferences.getTimer();
        if (pendingClick && lastTime != 0) {
            pendingClick = false;
            FirebaseApp.initializeApp(FastRedeemApp.getAppContext());
            recordEarning("0", "", "", "");
        }
    }

    public static void onSessionEnd() {
        recordPendingEarn();
    }

    private static void onInterstitialDismissed() {
        long lastTime = AppPreferences.getTimer();

        if (interstitialClicked && lastTime != 0) {
            interstitialClicked = false;
            FirebaseApp.initializeApp(FastRedeemApp.getAppContext());

            recordEarning("0", "", "", "");
        }
    }

    /**
     * Counts like recordAdClick, raising the count, applying the limit and stamping the time, but
     * it sets interstitialClicked instead of pendingClick.
     */
    private static void onInterstitialClicked() {
        resetSession();

        interstitialClicked = true;
        int currentClicks = AppPreferences.getCurrentClick();
        AppPreferences.setCurrentClick(++currentClicks);

        checkLimit();

        Calendar rightNow = Calendar.getInstance();
        long rightNowMs = rightNow.getTimeInMillis();
        AppPreferences.setTimer(rightNowMs);
    }
}
