/*
 * Checks the task screens, ad loading and earning records under Robolectric. adIds() signs a user
 * in and stores six ad unit ids, and earnings() reads that user's records from the Firebase
 * database. A test can therefore act on screens, ads or broadcasts and then count what was
 * written. Ad clicks, resumed screens, package installs and home-key broadcasts are the triggers;
 * a daily click count, a click limit and a stored timer decide whether a record is written.
 * settle() follows each trigger so queued work finishes before assertions.
 */
package com.zalmetor.zone;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.zalmetor.zone.activity.HomeActivity;
import com.zalmetor.zone.activity.MultipleWorkSelectActivity;
import com.zalmetor.zone.activity.RedeemActivity;
import com.zalmetor.zone.util.ApiConstants;
import com.zalmetor.zone.util.AppPreferences;
import com.zalmetor.zone.util.AppUtils;
import com.zalmetor.zone.util.HomeKeyWatcher;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WorkAndAdsTest extends AppTestBase {

    /**
     * Set by adIds(); earnings() builds its path from it, so adIds() must run first.
     */
    private String userId;

    /**
     * Two banner ids, two interstitial ids and one id each in the Nn and Fp preferences give every
     * ad loader in these tests a unit id.
     */
    private void adIds() throws Exception {
        userId = signIn("9100000001").getString(ApiConstants.USER_UNIQUE_ID_KEY);
        AppPreferences.setBbPref("banner-a");
        AppPreferences.setBb1Pref("banner-b");
        AppPreferences.setNnPref("fb-banner");
        AppPreferences.setFfPref("full-a");
        AppPreferences.setFf1Pref("full-b");
        AppPreferences.setFpPref("fb-full");
    }

    /** The earning records stored under Earn/<user id>. */
    private List<Map<?, ?>> earnings() {
        final List<Map<?, ?>> records = new ArrayList<Map<?, ?>>();
        // A single-value read fires once; settle() lets its callback fill the list before it is
        // returned, and a cancelled read leaves it empty.
        FirebaseDatabase.getInstance().getReference("Earn/" + userId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                for (DataSnapshot child : snapshot.getChildren()) {
                    records.add((Map<?, ?>) child.getValue());
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        settle();
        return records;
    }

    private static ActivityController<MultipleWorkSelectActivity> workScreen(String task) {
        // setup() runs the activity through create, start and resume, so its banners load before
        // the test clicks them.
        ActivityController<MultipleWorkSelectActivity> controller = Robolectric.buildActivity(MultipleWorkSelectActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MultipleWorkSelectActivity.class).putExtra("task", task)).setup();
        settle();
        return controller;
    }

    private static void homeKey() {
        // The reason extra is what separates the home key from other close-dialog broadcasts, as
        // homeKeyWatcherTellsHomeFromRecentApps checks.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        settle();
    }

    @Test
    public void taskGridMarksTheNextTaskAndOpensTheWorkScreen() throws Exception {
        signIn("9100000002");
        // With a task count of 3, task 3 gets the next-task image and task 1 the lock image.
        AppPreferences.setTaskCount("3");
        HomeActivity home = open("Home");
        tap(home, R.id.llTodayTask);
        assertEquals(R.mipmap.nexttask, shadowOf(((ImageButton) home.findViewById(R.id.ibTaskImage3)).getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.lock, shadowOf(((ImageButton) home.findViewById(R.id.ibTaskImage1)).getDrawable()).getCreatedFromResId());

        home.findViewById(R.id.llTask3).performClick();
        Intent work = shadowOf(home).getNextStartedActivity();
        assertEquals(MultipleWorkSelectActivity.class.getName(), work.getComponent().getClassName());
        assertEquals("3", work.getStringExtra("task"));
    }

    @Test
    public void workScreenShowsItsTaskAndBannersAndRecordsAClickOnResume() throws Exception {
        adIds();
        ActivityController<MultipleWorkSelectActivity> work = workScreen("2");
        assertEquals(text(R.string.Task2Name), work.get().getTitle());
        GridView grid = work.get().findViewById(R.id.gvMultiWork);
        assertEquals(31, grid.getAdapter().getCount());
        assertEquals("31", grid.getAdapter().getItem(30));
        // The banner slot gets banner-b, the first id in the alternation.
        assertEquals("banner-b", ((AdView) ((LinearLayout) work.get().findViewById(R.id.banner)).getChildAt(0)).getAdUnitId());

        ((LinearLayout) work.get().findViewById(R.id.banner1)).getChildAt(0).performClick();
        // A click alone writes nothing; the earning, with status 0, is written only when the
        // screen resumes after being paused.
        assertTrue(earnings().isEmpty());
        work.pause().resume();
        assertEquals(1, earnings().size());
        assertEquals("0", earnings().get(0).get(ApiConstants.STATUS_KEY));
    }

    @Test
    public void pendingClickNeedsAStoredTimeSoTheHomeKeyDropsIt() throws Exception {
        adIds();
        ActivityController<MultipleWorkSelectActivity> work = workScreen("1");
        ((LinearLayout) work.get().findViewById(R.id.banner1)).getChildAt(0).performClick();
        // The home key after a click clears the stored timer to 0, and with no timer the resume
        // records nothing while pendingClick stays set.
        homeKey();
        assertEquals(0L, AppPreferences.getTimer());
        work.pause().resume();
        assertTrue(earnings().isEmpty());
        assertTrue(AppUtils.pendingClick);

        work.pause().stop().destroy();
        // Once the screen is destroyed, a home key leaves a stored timer of 5 untouched.
        AppPreferences.setTimer(5L);
        homeKey();
        assertEquals(5L, AppPreferences.getTimer());
    }

    /**
     * Delivers a package-added broadcast to the receivers the manifest resolves for it, as the
     * system does (Robolectric's own delivery drops the manifest's data scheme).
     */
    private static void installed(String packageName) throws Exception {
        Intent installed = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName));
        List<ResolveInfo> receivers = RuntimeEnvironment.getApplication().getPackageManager().queryBroadcastReceivers(installed, 0);
        // Exactly one receiver must be declared for the package-added intent; it is created by
        // reflection and called directly.
        assertEquals(1, receivers.size());
        for (ResolveInfo receiver : receivers) {
            ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(RuntimeEnvironment.getApplication(), installed);
        }
        settle();
    }

    @Test
    public void installAfterALoadedBannerRecordsOneInstallEarning() throws Exception {
        adIds();
        // An install before any banner has loaded records nothing.
        installed("com.example.game");
        assertTrue(earnings().isEmpty());

        workScreen("1");
        // After the work screen loads its banners, two installs give one earning, with status 1
        // and the first package's name.
        installed("com.example.game");
        installed("com.example.other");
        assertEquals(1, earnings().size());
        assertEquals("1", earnings().get(0).get(ApiConstants.STATUS_KEY));
        assertEquals("com.example.game", earnings().get(0).get(ApiConstants.PACKAGE_NAME_KEY));
    }

    @Test
    public void interstitialTappedThenClosedRecordsAnEarning() throws Exception {
        adIds();
        // Opening RedeemActivity shows an interstitial, which appears here as the latest dialog.
        Robolectric.buildActivity(RedeemActivity.class).setup();
        settle();
        Dialog ad = ShadowDialog.getLatestDialog();
        ((android.view.ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0).performClick();
        // Tapping the ad raises the stored click count to 1, but the earning is written only when
        // the dialog is dismissed.
        assertEquals(1, AppPreferences.getCurrentClick());
        ad.dismiss();
        settle();
        assertEquals(1, earnings().size());
    }

    @Test
    public void adUnitIdsAlternateAndTheClickLimitTurnsAdsOff() throws Exception {
        adIds();
        AppPreferences.setMaxAdClick(2);
        LinearLayout banner = new LinearLayout(RuntimeEnvironment.getApplication());
        LinearLayout other = new LinearLayout(RuntimeEnvironment.getApplication());
        // Each load flips between the two ids: banners go banner-b, then banner-a; interstitials
        // go full-b, then full-a.
        AppUtils.loadAdmobBanner(banner, other, RuntimeEnvironment.getApplication());
        assertEquals("banner-b", ((AdView) banner.getChildAt(0)).getAdUnitId());
        AppUtils.loadAdmobBanner(banner, other, RuntimeEnvironment.getApplication());
        assertEquals("banner-a", ((AdView) banner.getChildAt(0)).getAdUnitId());
        AppUtils.loadAdmobInterstitial(RuntimeEnvironment.getApplication());
        assertEquals("full-b", AppUtils.interstitialUnitId);
        AppUtils.loadAdmobInterstitial(RuntimeEnvironment.getApplication());
        assertEquals("full-a", AppUtils.interstitialUnitId);

        banner.getChildAt(0).performClick();
        assertFalse(AppUtils.adsDisabled);
        // With a limit of 2, the second click reaches the limit and sets adsDisabled; both clicks
        // are recorded as earnings.
        banner.getChildAt(0).performClick();
        assertEquals(2, AppPreferences.getCurrentClick());
        assertTrue(AppUtils.adsDisabled);
        assertEquals(2, earnings().size());
        // Once ads are disabled, a banner load hides the container by setting it to GONE.
        AppUtils.loadAdmobBanner(banner, other, RuntimeEnvironment.getApplication());
        assertEquals(android.view.View.GONE, banner.getVisibility());
    }

    @Test
    public void clicksResetOnANewDay() throws Exception {
        adIds();
        // A stored date of 20000101 differs from today, so the next banner load resets the click
        // count from 4 to 0 and stores today as yyyyMMdd.
        AppPreferences.setDate("20000101");
        AppPreferences.setCurrentClick(4);
        AppUtils.loadAdmobBanner(new LinearLayout(RuntimeEnvironment.getApplication()),
                new LinearLayout(RuntimeEnvironment.getApplication()), RuntimeEnvironment.getApplication());
        assertEquals(0, AppPreferences.getCurrentClick());
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()), AppPreferences.getDate());
    }

    @Test
    public void anEarningWithATaskShowsSuccessAndUploadsTheReward() throws Exception {
        adIds();
        // An earning recorded directly shows a Success toast, and the user's balance fetched from
        // the server then reads 0.50.
        AppUtils.recordEarning("0", "", "", "1");
        settle();
        assertEquals("Success", lastToast());
        JSONObject balance = new JSONObject(AppUtils.postJson(ApiConstants.USER_BALANCE_PATH, fields(ApiConstants.USER_UNIQUE_ID_KEY, userId)));
        assertEquals("0.50", balance.getString(ApiConstants.EARNING_KEY));
    }

    @Test
    public void homeKeyWatcherTellsHomeFromRecentApps() {
        final StringBuilder heard = new StringBuilder();
        HomeKeyWatcher watcher = new HomeKeyWatcher(RuntimeEnvironment.getApplication());
        watcher.setListener(new HomeKeyWatcher.HomeKeyCallback() {
            @Override
            public void onHomeKey() {
                heard.append("home ");
            }

            @Override
            public void onRecentApps() {
                heard.append("recent ");
            }
        });
        watcher.registerReceiver();
        // Three reasons are sent: homekey calls onHomeKey, recentapps calls onRecentApps and
        // globalactions calls neither, so the log reads home recent in that order.
        for (String reason : new String[]{"homekey", "recentapps", "globalactions"}) {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", reason));
        }
        settle();
        assertEquals("home recent ", heard.toString());
    }
}
