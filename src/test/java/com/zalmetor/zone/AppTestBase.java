package com.zalmetor.zone;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.FirebaseDatabase;
import com.zalmetor.zone.activity.HomeActivity;
import com.zalmetor.zone.adapter.DrawerItem;
import com.zalmetor.zone.server.AppServer;
import com.zalmetor.zone.util.ApiConstants;
import com.zalmetor.zone.util.AppPreferences;
import com.zalmetor.zone.util.AppUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh server replacement on 127.0.0.1 and clears the app's shared
 * static state, which outlives a test inside one Robolectric sandbox.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Counts tasks handed over but not yet finished.
     */
    private static final AtomicInteger running = new AtomicInteger();
    /**
     * One thread, so tasks run one at a time in the order they were handed over.
     */
    private static final ExecutorService background = Executors.newSingleThreadExecutor();
    protected AppServer server;

    @Before
    public void startServer() throws Exception {
        // The first argument comes back as the max ad click count checked in LaunchTest (5). Two
        // credits show as 1.00 in MoneyTest, so each credit is 0.50.
        server = new AppServer(5, "VIDEO42", "9876543210", "0.50", "First notice", "Second notice");
        // BASE_URL is static. Setting it per test undoes the "missing/" suffix some tests append.
        ApiConstants.BASE_URL = server.start();
        // AsyncTasks still run one at a time on a background thread; the count tells settle() when they are done.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(final Runnable task) {
                // Counted before the hand-over, so settle() never sees 0 between submission and
                // start.
                running.incrementAndGet();
                background.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            task.run();
                        } finally {
                            running.decrementAndGet();
                        }
                    }
                });
            }
        });
        // These statics survive between tests in one sandbox, so each test starts from the same
        // values.
        AppUtils.adsDisabled = false;
        AppUtils.pendingClick = false;
        AppUtils.interstitialClicked = false;
        AppUtils.bannerLoaded = false;
        AppUtils.useSecondBanner = false;
        AppUtils.useSecondInterstitial = false;
        AppUtils.showAfterLoad = false;
        AppUtils.videoId = "";
        AppUtils.lastError = "";
        // Clearing tells the listeners left by earlier tests; let them run before the test starts.
        FirebaseDatabase.getInstance().getReference("").setValue(null);
        settle();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until every AsyncTask has finished and its result is shown. */
    protected static void settle() {
        // At most 500 rounds of 10 ms sleep, about 5 s plus the work itself.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Both checks are needed: the task has ended, and the onPostExecute it posted has run
            // on the looper.
            if (running.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("background work did not finish");
    }

    /** Plays the user's answer to the permission dialog through the framework's result path. */
    protected static void answer(Activity activity, int result) {
        // The permission request appears as a started intent. The reply carries the same names
        // with one result per name.
        Intent dialog = shadowOf(activity).getNextStartedActivity();
        String[] names = dialog.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[names.length];
        Arrays.fill(results, result);
        shadowOf(activity).receiveResult(dialog, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        settle();
    }

    protected static HashMap<String, String> fields(String... keysAndValues) {
        HashMap<String, String> map = new HashMap<String, String>();
        // Takes key-value pairs; an odd count throws on the last key.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** Registers a user on the server; returns the login reply's data. */
    protected static JSONObject register(String mobile, String password, String referralCode) throws Exception {
        // The registration reply is ignored. The user's name is "User " plus the number.
        AppUtils.postJson(ApiConstants.REGISTER_PATH, fields(ApiConstants.NAME_KEY, "User " + mobile,
                ApiConstants.MOBILE_NO_KEY, mobile, ApiConstants.USER_PASSWORD_KEY, password,
                ApiConstants.REFERRAL_CODE_KEY, referralCode));
        return new JSONObject(AppUtils.postJson(ApiConstants.AUTHENTICATION_PATH, fields(ApiConstants.MOBILE_NO_KEY, mobile,
                ApiConstants.USER_PASSWORD_KEY, password))).getJSONObject(ApiConstants.DATA_KEY);
    }

    /** Registers a user and stores them as a successful login does. */
    protected static JSONObject signIn(String mobile) throws Exception {
        // Every signed-in user gets the password "secret" and the referral code ZONE100.
        JSONObject user = register(mobile, "secret", "ZONE100");
        AppPreferences.setUserDetails(user.toString());
        AppPreferences.setUserId(user.getString(ApiConstants.USER_UNIQUE_ID_KEY));
        return user;
    }

    /** The text of the last custom toast (AppUtils.showCustomToast), or of a plain toast. */
    protected static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        // A custom toast carries its own view with tvToast; a plain toast has only text.
        if (toast.getView() != null) {
            return ((TextView) toast.getView().findViewById(R.id.tvToast)).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** Opens the home screen and picks the drawer row with this title, as a user does. */
    protected static HomeActivity open(String drawerTitle) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        pick(home, drawerTitle);
        return home;
    }

    protected static void pick(HomeActivity home, String drawerTitle) {
        ListView drawer = home.findViewById(R.id.lvDrawer);
        for (int i = 0; i < drawer.getCount(); i++) {
            if (((DrawerItem) drawer.getItemAtPosition(i)).getTitle().equals(drawerTitle)) {
                // A freshly built row view is passed, so the click handler gets a real view for
                // setSelection.
                drawer.performItemClick(drawer.getAdapter().getView(i, null, drawer), i, i);
                home.getSupportFragmentManager().executePendingTransactions();
                settle();
                return;
            }
        }
        throw new AssertionError("no drawer row " + drawerTitle);
    }

    protected static String text(int stringId) {
        return RuntimeEnvironment.getApplication().getString(stringId);
    }

    /** Taps a view of the screen, then lets its fragment change and background work finish. */
    protected static void tap(HomeActivity home, int id) {
        home.findViewById(id).performClick();
        home.getSupportFragmentManager().executePendingTransactions();
        settle();
    }

    /** Pulls a SwipeRefreshLayout down as a user does: the spinner shows and its listener runs. */
    protected static void pull(SwipeRefreshLayout swipe) throws Exception {
        // The listener field is private. setRefreshing(true) alone shows the spinner without
        // calling it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        settle();
    }
}
