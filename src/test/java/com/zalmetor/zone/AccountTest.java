/*
 * Robolectric tests of registration and login against the local test server. They cover form
 * checks and their toast order, server refusals, what a successful login stores, and navigation
 * from the home drawer and tiles. Helpers drive the real activities by typing into fields and
 * clicking buttons, then call settle() so background requests finish and their results reach the
 * main thread before anything is asserted. started() reads the next intent an activity launched
 * and turns its component into a class, or null.
 */
package com.zalmetor.zone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.zalmetor.zone.activity.HomeActivity;
import com.zalmetor.zone.activity.LoginActivity;
import com.zalmetor.zone.activity.RedeemActivity;
import com.zalmetor.zone.activity.RegisterActivity;
import com.zalmetor.zone.fragments.ProfileFragment;
import com.zalmetor.zone.fragments.TaskFragment;
import com.zalmetor.zone.util.ApiConstants;
import com.zalmetor.zone.util.AppPreferences;
import com.zalmetor.zone.util.AppUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTestBase {

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * The first settle() lets work started during the activity's creation finish before typing
     * begins. The clicks follow the order a user would take.
     */
    private static RegisterActivity fillRegister(String mobile, String password, String confirm) {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        settle();
        type(register, R.id.etMobileNo, mobile);
        register.findViewById(R.id.ibtnCode).performClick();
        type(register, R.id.etName, "Asha");
        type(register, R.id.etPassword, password);
        type(register, R.id.etConfirmPassword, confirm);
        register.findViewById(R.id.btnRegister).performClick();
        settle();
        return register;
    }

    private static LoginActivity login(String mobile, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.etMobileNo, mobile);
        type(login, R.id.etPassword, password);
        login.findViewById(R.id.btnLogin).performClick();
        settle();
        return login;
    }

    private static Class<?> started(Activity activity) throws ClassNotFoundException {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // This returns null both when nothing was started and when the intent names no component,
        // as a permission dialog's intent does.
        return next == null || next.getComponent() == null ? null : Class.forName(next.getComponent().getClassName());
    }

    @Test
    public void registerSendsTheFormAndCloses() throws Exception {
        RegisterActivity form = fillRegister("9000000001", "pass1", "pass1");
        assertEquals("Registered successfully, please login", lastToast());
        assertTrue(form.isFinishing());
        // Logging in directly shows that the server stored the registered name "Asha", which
        // fillRegister typed.
        JSONObject reply = new JSONObject(AppUtils.postJson(ApiConstants.AUTHENTICATION_PATH, fields(
                ApiConstants.MOBILE_NO_KEY, "9000000001", ApiConstants.USER_PASSWORD_KEY, "pass1")));
        assertEquals("Asha", reply.getJSONObject(ApiConstants.DATA_KEY).getString(ApiConstants.USER_NAME_KEY));
    }

    @Test
    public void registerChecksEachFieldInOrderBeforeSending() {
        // Each case fails at a different check: an empty number, a five-digit number, then
        // passwords that differ. toastOf also asserts that the form stayed open.
        assertEquals(text(R.string.enter_mobileno), toastOf(fillRegister("", "a", "a")));
        assertEquals(text(R.string.enter_mobileno10), toastOf(fillRegister("90000", "a", "a")));
        RegisterActivity mismatch = fillRegister("9000000002", "a", "b");
        assertEquals(text(R.string.pass_match), lastToast());
        assertFalse(mismatch.isFinishing());
    }

    private static String toastOf(Activity activity) {
        assertFalse(activity.isFinishing());
        return lastToast();
    }

    @Test
    public void registerAsksForThePhoneOnlyUntilDeniedOrGranted() {
        // Granted on a device without telephony: the ids read as null.
        assertNull(shadowOf(Robolectric.buildActivity(RegisterActivity.class).setup().get()).getNextStartedActivity());

        // Makes the shadow telephony service treat the phone-state permission as not held, so
        // setup shows the permission dialog, which answer() then denies.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setReadPhoneStatePermission(false);
        ActivityController<RegisterActivity> denied = Robolectric.buildActivity(RegisterActivity.class).setup();
        answer(denied.get(), PackageManager.PERMISSION_DENIED);
        // Pausing and resuming after the denial must start nothing, so the app does not ask again.
        denied.pause().resume();
        assertNull(shadowOf(denied.get()).getNextStartedActivity());
    }

    @Test
    public void serverRefusalsShowTheirMessage() throws Exception {
        // Registering the same number a second time is refused by the server, and the form stays
        // open showing the server's text.
        register("9000000003", "pass1", "ZONE100");
        assertFalse(fillRegister("9000000003", "pass2", "pass2").isFinishing());
        assertEquals("Mobile number already registered", lastToast());

        LoginActivity wrong = login("9000000003", "nope");
        assertEquals("Invalid mobile number or password", lastToast());
        assertNull(started(wrong));
        // A refused login leaves the stored user id empty.
        assertEquals("", AppPreferences.getUserId());
    }

    @Test
    public void loginStoresTheUserAndOpensHome() throws Exception {
        JSONObject user = register("9000000004", "pass1", "ZONE100");
        LoginActivity login = login("9000000004", "pass1");
        assertEquals(HomeActivity.class, started(login));
        assertEquals(user.getString(ApiConstants.USER_UNIQUE_ID_KEY), AppPreferences.getUserId());
        // The referral code is read back out of the stored details JSON, which shows that the
        // whole data object was saved.
        assertEquals(user.getString(ApiConstants.REFERRAL_CODE_KEY),
                new JSONObject(AppPreferences.getUserDetails()).getString(ApiConstants.REFERRAL_CODE_KEY));

        login.findViewById(R.id.tvRegister).performClick();
        assertEquals(RegisterActivity.class, started(login));
    }

    @Test
    public void homeTilesAndDrawerOpenScreensAndLogoutForgetsTheUser() throws Exception {
        // signIn stores the user the way a login would, so the home tiles act for a known user.
        signIn("9000000005");
        HomeActivity home = open("Profile");
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.nav_contentframe) instanceof ProfileFragment);
        assertEquals("Profile", home.getTitle());

        // Redeem starts RedeemActivity instead of changing the content frame.
        pick(home, "Redeem");
        assertEquals(RedeemActivity.class, started(home));

        pick(home, "Home");
        tap(home, R.id.llTodayTask);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.nav_contentframe) instanceof TaskFragment);
        assertEquals("Today Task", home.getTitle());

        // Back leaves the task screen and returns to the home tiles before logout is tapped.
        home.onBackPressed();
        home.getSupportFragmentManager().executePendingTransactions();
        tap(home, R.id.llLogout);
        // Logout clears the stored id, opens login and finishes home.
        assertEquals("", AppPreferences.getUserId());
        assertEquals(LoginActivity.class, started(home));
        assertTrue(home.isFinishing());
    }
}
