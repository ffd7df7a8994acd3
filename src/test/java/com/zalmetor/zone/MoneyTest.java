/*
 * Tests of the money screens against the local test server: the balance tile, Paytm withdrawal
 * requests, the wallet and recharge history lists, the redeem tabs and the recharge form. Server
 * state is set up by posting straight to the API (credits, withdrawals, recharges); the screens
 * are then opened and driven as a user would, with settle() between steps. Expected figures follow
 * from the 0.50 per credit given to the server in AppTestBase, so two credits make 1.00. Adapter
 * rows are built with getView and read through their text views, drawables and background colours.
 */
package com.zalmetor.zone;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalmetor.zone.activity.HomeActivity;
import com.zalmetor.zone.activity.RedeemActivity;
import com.zalmetor.zone.adapter.WalletHistoryAdapter;
import com.zalmetor.zone.fragments.PaytmRequestFragment;
import com.zalmetor.zone.fragments.PaytmTransactionFragment;
import com.zalmetor.zone.util.ApiConstants;
import com.zalmetor.zone.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MoneyTest extends AppTestBase {

    private static String id(JSONObject user) throws Exception {
        return user.getString(ApiConstants.USER_UNIQUE_ID_KEY);
    }

    /**
     * Each post to the add-bonus path credits one earning of 0.50, so times = 2 adds 1.00.
     */
    private static void credit(String userId, int times) {
        for (int i = 0; i < times; i++) {
            AppUtils.postJson(ApiConstants.ADD_BONUS_PATH, fields(ApiConstants.USER_UNIQUE_ID_KEY, userId));
        }
    }

    /**
     * Posts the user id to a list path and returns the reply's data array, which is used to check
     * what the server recorded.
     */
    private static JSONArray list(String path, String userId) throws Exception {
        return new JSONObject(AppUtils.postJson(path, fields(ApiConstants.USER_UNIQUE_ID_KEY, userId)))
                .getJSONArray(ApiConstants.DATA_KEY);
    }

    private static String shown(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String shown(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static HomeActivity tile(int tileId) {
        HomeActivity home = open("Home");
        tap(home, tileId);
        return home;
    }

    private static View firstRow(Activity activity, int listId) {
        ListView list = activity.findViewById(listId);
        // This also asserts that the list holds exactly one row.
        assertEquals(1, list.getAdapter().getCount());
        return list.getAdapter().getView(0, null, list);
    }

    private static String day(String wrapped, String pattern) {
        // Strips the /Date(...)/ wrapper and formats the millisecond count with the pattern, in
        // the default time zone. For example, "/Date(0)/" gives 0 ms.
        long ms = Long.parseLong(wrapped.replace("/Date(", "").replace(")/", ""));
        return new SimpleDateFormat(pattern).format(new Date(ms));
    }

    private static int color(int colorId) {
        return RuntimeEnvironment.getApplication().getResources().getColor(colorId);
    }

    private static int iconOf(View row) {
        // Returns the resource id the row's network icon was created from, read through the
        // Robolectric shadow.
        return shadowOf(((ImageView) row.findViewById(R.id.ivNetwork)).getDrawable()).getCreatedFromResId();
    }

    private static int backgroundOf(View row) {
        // The status view's background must be a plain ColorDrawable for this cast.
        return ((ColorDrawable) row.findViewById(R.id.tvStatus).getBackground()).getColor();
    }

    private static void withdraw(String userId, String amount) {
        // Withdraws through the API to wallet "Paytm" for the fixed number 9811111111, which the
        // wallet history row later shows.
        AppUtils.postJson(ApiConstants.WALLET_WITHDRAWAL_PATH, fields(ApiConstants.USER_UNIQUE_ID_KEY, userId,
                ApiConstants.WALLET_NAME_KEY, "Paytm", ApiConstants.MOBILE_NO_KEY, "9811111111",
                ApiConstants.AMOUNT_KEY, amount));
    }

    @Test
    public void balanceShowsTheServerFiguresAndASwipeShowsANewCredit() throws Exception {
        JSONObject user = signIn("9100000001");
        credit(id(user), 2);
        // A second user registers with the first user's referral code and earns 1.00, which gives
        // the first user a referral share of 0.10.
        credit(id(register("9100000002", "secret", user.getString(ApiConstants.REFERRAL_CODE_KEY))), 2);
        withdraw(id(user), "0.30");

        HomeActivity home = tile(R.id.llPocket);
        // The total of 0.80 is earnings of 1.00 (two credits of 0.50), plus referral of 0.10,
        // minus 0.30 withdrawn.
        assertEquals("0.80", shown(home, R.id.tvTotalEarning));
        assertEquals("1.00", shown(home, R.id.tvEarning));
        assertEquals("0.10", shown(home, R.id.tvReferral));
        assertEquals("0.30", shown(home, R.id.tvPaytm));

        credit(id(user), 1);
        SwipeRefreshLayout swipe = home.findViewById(R.id.main_swipe);
        // After one more credit, the pull reloads the figures to a total of 1.30 and earnings of
        // 1.50, and the spinner stops.
        pull(swipe);
        assertEquals("1.30", shown(home, R.id.tvTotalEarning));
        assertEquals("1.50", shown(home, R.id.tvEarning));
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void withdrawalRequestIsSentAndTheFormCleared() throws Exception {
        String userId = id(signIn("9100000003"));
        // Four credits make 2.00, which covers the 1.50 requested below.
        credit(userId, 4);
        HomeActivity home = tile(R.id.llRedeem);
        assertEquals("Redeem", home.getTitle());
        type(home, R.id.etMobileNo, "9822222222");
        type(home, R.id.etAmount, "1.50");
        tap(home, R.id.btnPaytmRequest);

        assertEquals("Withdrawal request sent", lastToast());
        assertEquals("", shown(home, R.id.etMobileNo));
        assertEquals("", shown(home, R.id.etAmount));
        JSONObject made = list(ApiConstants.WITHDRAWAL_DATA_PATH, userId).getJSONObject(0);
        assertEquals("9822222222", made.getString(ApiConstants.MOBILE_NO_KEY));
        assertEquals("1.50", made.getString(ApiConstants.AMOUNT_KEY));
        assertEquals("Paytm", made.getString(ApiConstants.WALLET_NAME_KEY));
    }

    @Test
    public void withdrawalChecksEmptyFieldsInOrderAndKeepsARefusedForm() throws Exception {
        String userId = id(signIn("9100000004"));
        // One credit is only 0.50, so the server refuses the 0.75 request below.
        credit(userId, 1);
        HomeActivity home = tile(R.id.llRedeem);
        tap(home, R.id.btnPaytmRequest);
        assertEquals(text(R.string.enter_mobileno), lastToast());
        type(home, R.id.etMobileNo, "9822222222");
        tap(home, R.id.btnPaytmRequest);
        assertEquals(text(R.string.enter_amount), lastToast());

        type(home, R.id.etAmount, "0.75");
        // Tapping the layout around the button sends the request as well.
        tap(home, R.id.llytPaytmRequestBtn);
        assertEquals("Insufficient balance", lastToast());
        assertEquals("9822222222", shown(home, R.id.etMobileNo));
        assertEquals("0.75", shown(home, R.id.etAmount));
        // No withdrawal was recorded for the refused request, and the form still holds its values.
        assertEquals(0, list(ApiConstants.WITHDRAWAL_DATA_PATH, userId).length());
    }

    @Test
    public void walletHistoryListsAWithdrawalAsPending() throws Exception {
        String userId = id(signIn("9100000005"));
        credit(userId, 2);
        // The date is read back from the server so the expected row date comes from the same
        // instant.
        withdraw(userId, "0.60");
        String date = list(ApiConstants.WITHDRAWAL_DATA_PATH, userId).getJSONObject(0).getString(ApiConstants.DATE_KEY);

        // Starting home with the "wallet" extra opens the redeem history screen directly.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent().putExtra("isFromNotification", "wallet")).setup().get();
        settle();
        assertEquals("Redeem History", home.getTitle());
        View row = firstRow(home, R.id.lvWalletHistory);
        assertEquals("Rs. 0.60", shown(row, R.id.tvAmount));
        assertEquals("9811111111", shown(row, R.id.tvMobileNo));
        assertEquals(day(date, "dd-MMM-yyyy"), shown(row, R.id.tvDate));
        assertEquals(text(R.string.Pending), shown(row, R.id.tvStatus));
        // A pending withdrawal is labelled Pending on a DarkOrange background with the Paytm icon.
        assertEquals(color(R.color.DarkOrange), backgroundOf(row));
        assertEquals(R.drawable.paytmsmall, iconOf(row));
    }

    @Test
    public void redeemTabsSwapRequestAndHistoryAndBackCloses() throws Exception {
        signIn("9100000006");
        RedeemActivity redeem = Robolectric.buildActivity(RedeemActivity.class).setup().get();
        settle();
        assertTrue(redeem.getSupportFragmentManager().findFragmentById(R.id.nav_redeemframe) instanceof PaytmRequestFragment);
        click(redeem, R.id.tvHistory);
        assertTrue(redeem.getSupportFragmentManager().findFragmentById(R.id.nav_redeemframe) instanceof PaytmTransactionFragment);
        click(redeem, R.id.tvRedeem);
        assertTrue(redeem.getSupportFragmentManager().findFragmentById(R.id.nav_redeemframe) instanceof PaytmRequestFragment);
        click(redeem, R.id.iBBack);
        assertTrue(redeem.isFinishing());
    }

    private static void click(RedeemActivity redeem, int id) {
        redeem.findViewById(id).performClick();
        redeem.getSupportFragmentManager().executePendingTransactions();
        settle();
    }

    private static void choose(HomeActivity home, String operator) {
        Spinner spinner = home.findViewById(R.id.spinneroperater);
        for (int i = 0; i < spinner.getCount(); i++) {
            // The operator is matched with the spinner item's equals, so items must compare equal
            // to the name string.
            if (spinner.getItemAtPosition(i).equals(operator)) {
                spinner.setSelection(i);
                return;
            }
        }
        throw new AssertionError("no operator " + operator);
    }

    @Test
    public void rechargeIsSentAndTheFormCleared() throws Exception {
        String userId = id(signIn("9100000007"));
        credit(userId, 4);
        HomeActivity home = open("Recharge");
        choose(home, "Jio");
        type(home, R.id.etMobileNo, "9833333333");
        type(home, R.id.etAmount, "2");
        tap(home, R.id.btnRecharge);

        assertEquals("Recharge request sent", lastToast());
        assertEquals("", shown(home, R.id.etMobileNo));
        assertEquals("", shown(home, R.id.etAmount));
        JSONObject made = list(ApiConstants.RECHARGE_HISTORY_PATH, userId).getJSONObject(0);
        assertEquals("Jio", made.getString(ApiConstants.OPERATOR_NAME_KEY));
        assertEquals("9833333333", made.getString(ApiConstants.MOBILE_NO_KEY));
        // The server returns the amount as it was sent, "2", with no decimal formatting.
        assertEquals("2", made.getString(ApiConstants.AMOUNT_KEY));
    }

    @Test
    public void rechargeNeedsAnOperatorATenDigitNumberAndTellsAnUnreadableReply() throws Exception {
        String userId = id(signIn("9100000008"));
        credit(userId, 4);
        HomeActivity home = open("Recharge");
        type(home, R.id.etMobileNo, "9833333333");
        type(home, R.id.etAmount, "1");
        tap(home, R.id.btnRecharge);
        // With no operator chosen, the network check fails first, even with a valid number and
        // amount.
        assertEquals(text(R.string.plzSelectNetwork), lastToast());

        choose(home, "Airtel");
        // An 11-digit number fails the 10-digit check, and neither rejection reaches the server.
        type(home, R.id.etMobileNo, "98333333331");
        tap(home, R.id.btnRecharge);
        assertEquals(text(R.string.enter_mobileno10), lastToast());
        assertEquals(0, list(ApiConstants.RECHARGE_HISTORY_PATH, userId).length());

        // Requests now go to a path the server does not serve, so the reply cannot be parsed and
        // request_failed is shown.
        ApiConstants.BASE_URL += "missing/";
        type(home, R.id.etMobileNo, "9833333333");
        tap(home, R.id.btnRecharge);
        assertEquals(text(R.string.request_failed), lastToast());
    }

    @Test
    public void rechargeHistoryShowsAMadeRecharge() throws Exception {
        String userId = id(signIn("9100000009"));
        credit(userId, 2);
        // The recharge request names the number with MOBILE_NUMBER_KEY, while history rows return
        // it under MOBILE_NO_KEY.
        AppUtils.postJson(ApiConstants.RECHARGE_PATH, fields(ApiConstants.USER_UNIQUE_ID_KEY, userId,
                ApiConstants.MOBILE_NUMBER_KEY, "9844444444", ApiConstants.AMOUNT_KEY, "0.75",
                ApiConstants.OPERATOR_NAME_KEY, "Airtel"));
        String date = list(ApiConstants.RECHARGE_HISTORY_PATH, userId).getJSONObject(0).getString(ApiConstants.DATE_KEY);

        HomeActivity home = open("Recharge History");
        View row = firstRow(home, R.id.lv_rechargehistory);
        assertEquals("Airtel", shown(row, R.id.tvNetwork));
        assertEquals("9844444444", shown(row, R.id.tvMobileNo));
        assertEquals("Rs. 0.75", shown(row, R.id.tvAmount));
        // Recharge history dates use "dd MMM yyyy", unlike the "dd-MMM-yyyy" of wallet history.
        assertEquals(day(date, "dd MMM yyyy"), shown(row, R.id.tvDate));
        assertEquals("Pending", shown(row, R.id.tvStatus));
    }

    @Test
    public void walletRowsLabelAndColourSuccessAndFailWithTheFreechargeIcon() throws Exception {
        // A bare Activity is enough as the adapter's context. No server is needed because the rows
        // are built by hand.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<JSONObject> rows = new ArrayList<JSONObject>();
        // The rows use literal key names, and only the Success row carries apr_amount.
        rows.add(new JSONObject().put("amount", "5").put("mobile_no", "9855555555").put("date", "/Date(0)/")
                .put("wallet_name", "Freecharge").put("status", "Success").put("apr_amount", "5"));
        rows.add(new JSONObject().put("amount", "3").put("mobile_no", "9855555555").put("date", "/Date(0)/")
                .put("wallet_name", "Freecharge").put("status", "Fail"));
        ListView list = new ListView(activity);
        WalletHistoryAdapter adapter = new WalletHistoryAdapter(activity, rows);

        View success = adapter.getView(0, null, list);
        assertEquals(text(R.string.Success), shown(success, R.id.tvStatus));
        assertEquals(color(R.color.green), backgroundOf(success));
        // Wallet name Freecharge selects the Freecharge icon; Success gets a green background and
        // Fail a red one.
        assertEquals(R.drawable.freechargesmall, iconOf(success));
        View fail = adapter.getView(1, null, list);
        assertEquals(text(R.string.Fail), shown(fail, R.id.tvStatus));
        assertEquals(color(R.color.red), backgroundOf(fail));
    }
}
