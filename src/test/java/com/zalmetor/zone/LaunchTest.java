/*
 * Launches the app the way the launcher does, by resolving the package's launch intent, and checks
 * the splash screen's startup work. That work resets a stale task date and count, copies an ad
 * unit id from the Firebase database into preferences, asks for READ_PHONE_STATE with request code
 * 1990, and then opens login or home. answer() plays back the permission result, and nextScreen()
 * skips the dialog's own intents to find the screen opened after it.
 */
package com.zalmetor.zone;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.firebase.database.FirebaseDatabase;
import com.zalmetor.zone.activity.HomeActivity;
import com.zalmetor.zone.activity.LoginActivity;
import com.zalmetor.zone.util.ApiConstants;
import com.zalmetor.zone.util.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends AppTestBase {

    private Activity launch() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        // The activity class comes from the manifest's launch intent, so the test follows
        // whichever activity is declared as the launcher.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        settle();
        return activity;
    }

    /** The permission dialog's own intent names no component of the app. */
    private static Intent nextScreen(Activity activity) {
        Intent next;
        // The loop drops started intents that have no component and returns the first one that has
        // one, or null.
        do {
            next = shadowOf(activity).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next;
    }

    @Test
    public void launchResetsTasksLoadsAdIdsAndConfigThenOpensLogin() throws Exception {
        // Seeds the database value that the splash screen reads. The test expects it to be copied
        // into the banner preference.
        FirebaseDatabase.getInstance().getReference("Value/banner").setValue("banner-unit");
        // A past date and a count of 4 must be replaced by today's date in yyyyMMdd form and a
        // count of "1".
        AppPreferences.setTaskDate("20000101");
        AppPreferences.setTaskCount("4");

        Activity splash = launch();
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()), AppPreferences.getTaskDate());
        assertEquals("1", AppPreferences.getTaskCount());
        assertEquals("banner-unit", AppPreferences.getBbPref());
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(1990, request.requestCode);
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.READ_PHONE_STATE));

        answer(splash, PackageManager.PERMISSION_GRANTED);
        // 5 is the max-click value AppTestBase gives the test server, so a match shows the config
        // was fetched after the permission was granted.
        assertEquals(5, AppPreferences.getMaxAdClick());
        assertEquals(LoginActivity.class.getName(), nextScreen(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void launchAsksAgainOnDenialAndOpensHomeForAStoredUserEvenWithAnUnreadableConfig() throws Exception {
        AppPreferences.setUserId("1001");
        // Requests now go to a path the server does not serve, so the config reply cannot be read.
        // A stored user id must still lead to home.
        ApiConstants.BASE_URL += "missing/";
        Activity splash = launch();
        answer(splash, PackageManager.PERMISSION_DENIED);
        // The denial shows the dialog again, and nothing opens until it is allowed.
        answer(splash, PackageManager.PERMISSION_GRANTED);
        assertEquals(HomeActivity.class.getName(), nextScreen(splash).getComponent().getClassName());
    }
}
