/*
 * Exercises the home screen's social and info sections under Robolectric. Each test opens a
 * section by name, reads the views it filled and triggers its buttons, then checks toasts, the
 * clipboard and the intents it starts. The small helpers read the first clipboard item, a view's
 * text, or a row's text built through the list adapter itself. Several tests switch to user id 999
 * to see how a section reacts when the server refuses the request.
 */
package com.zalmetor.zone;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.zalmetor.zone.activity.HomeActivity;
import com.zalmetor.zone.util.AppPreferences;
import com.zalmetor.zone.util.AppUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SocialTest extends AppTestBase {

    private static ClipboardManager clipboard() {
        return (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /**
     * Returns null when nothing has been copied, which lets the no-number test assert an empty
     * clipboard.
     */
    private static String clip() {
        ClipData data = clipboard().getPrimaryClip();
        return data == null ? null : data.getItemAt(0).getText().toString();
    }

    private static String shown(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /**
     * Builds the row view straight from the adapter with no recycled view, so rows are read even
     * when the list has not been laid out.
     */
    private static String row(AdapterView<?> list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void networkListsWhoJoinedWithMyCodeAndTheirCounts() throws Exception {
        // A signs in, B and C register with A's code and D with B's code; the grid lists only A's
        // direct joins, B with count 1 for D and C with 0.
        String code = signIn("9100000001").getString("refrell_code");
        String bCode = register("9100000002", "p", code).getString("refrell_code");
        register("9100000003", "p", code);
        register("9100000004", "p", bCode);
        HomeActivity home = open("Home");
        tap(home, R.id.llNetwork);
        AdapterView<?> grid = home.findViewById(R.id.gvGroup);
        assertEquals(2, grid.getCount());
        assertEquals("User 9100000002", row(grid, 0, R.id.tvName));
        assertEquals("1", row(grid, 0, R.id.tvCount));
        assertEquals("User 9100000003", row(grid, 1, R.id.tvName));
        assertEquals("0", row(grid, 1, R.id.tvCount));
    }

    @Test
    public void networkShowsTheServerRefusal() {
        AppPreferences.setUserId("999");
        HomeActivity home = open("Home");
        tap(home, R.id.llNetwork);
        assertEquals("User not found", lastToast());
        // After the refusal the grid has no adapter at all.
        assertNull(((AdapterView<?>) home.findViewById(R.id.gvGroup)).getAdapter());
    }

    @Test
    public void notificationsListNoticesAndASwipeReloadsThem() throws Exception {
        HomeActivity home = open("Notification");
        AdapterView<?> list = home.findViewById(R.id.lvNotification);
        assertEquals(2, list.getCount());
        assertEquals("First notice", row(list, 0, R.id.tvNotification));
        assertEquals("Second notice", row(list, 1, R.id.tvNotification));

        // Keeping the old adapter lets the test prove the swipe built a new one, and the
        // refreshing flag must be cleared once the reload ends.
        Object before = list.getAdapter();
        SwipeRefreshLayout swipe = home.findViewById(R.id.swipe_refresh_layout);
        pull(swipe);
        assertFalse(swipe.isRefreshing());
        assertNotSame(before, list.getAdapter());
        assertEquals("Second notice", row(list, 1, R.id.tvNotification));
    }

    @Test
    public void inviteShowsCopiesAndSharesTheReferralCode() throws Exception {
        String code = signIn("9100000005").getString("refrell_code");
        HomeActivity home = open("Invite");
        assertEquals(code, shown(home, R.id.tvRefercode));

        home.findViewById(R.id.ibCopyRefer).performClick();
        assertEquals(code, clip());
        assertEquals("Referal Code Copied to Clipboard", lastToast());

        home.findViewById(R.id.ibShareRefer).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share goes through a chooser wrapping an ACTION_SEND whose text carries the code
        // after Refer Code :- and before a newline.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Refer Code :-" + code + "\n"));
    }

    @Test
    public void profileShowsTheUserAnAdAndCopies() throws Exception {
        JSONObject user = signIn("9100000006");
        // Setting this unit id before opening the profile makes the screen add one AdView with it;
        // profileAddsNoAdWithoutAUnitId shows none is added when it is unset.
        AppPreferences.setNnPref("profile-unit");
        HomeActivity home = open("Profile");
        assertEquals("User Name:- User 9100000006", shown(home, R.id.tvUserName));
        assertEquals("Mobile No:-9100000006", shown(home, R.id.tvMobileNo));
        assertEquals("Refer:- " + user.getString("refrell_code"), shown(home, R.id.tvRefer));
        ViewGroup ad = home.findViewById(R.id.llytNativeAd);
        assertEquals(1, ad.getChildCount());
        assertEquals("profile-unit", ((AdView) ad.getChildAt(0)).getAdUnitId());

        home.findViewById(R.id.ivCopyRefer).performClick();
        // The copy button copies the whole shown text of tvRefer, prefix included, not just the
        // bare code.
        assertEquals(shown(home, R.id.tvRefer), clip());
        assertEquals("Referal Code Copied to Clipboard", lastToast());
    }

    @Test
    public void profileAddsNoAdWithoutAUnitId() throws Exception {
        signIn("9100000007");
        HomeActivity home = open("Profile");
        assertEquals(0, ((ViewGroup) home.findViewById(R.id.llytNativeAd)).getChildCount());
    }

    private static String player(HomeActivity home) {
        // The player sits as a child fragment of the section in the content frame, and in this
        // setup its view is a TextView describing video id, state and controls.
        Fragment content = home.getSupportFragmentManager().findFragmentById(R.id.nav_contentframe);
        Fragment player = content.getChildFragmentManager().findFragmentById(R.id.youtube_layout);
        assertTrue(player instanceof com.google.android.youtube.player.YouTubePlayerSupportFragment);
        return ((TextView) player.getView()).getText().toString();
    }

    @Test
    public void howToUsePlaysTheServersVideoThenTheCachedOne() throws Exception {
        signIn("9100000008");
        HomeActivity home = open("How To Use");
        assertEquals("Video VIDEO42\nPlaying\nControls: DEFAULT", player(home));
        // Loading the section caches the server's video id in AppUtils.videoId.
        assertEquals("VIDEO42", AppUtils.videoId);

        // With the server stopped, leaving and reopening the section still plays VIDEO42, so the
        // cached id is used instead of a new request.
        server.stop();
        pick(home, "Home");
        pick(home, "How To Use");
        assertEquals("Video VIDEO42\nPlaying\nControls: DEFAULT", player(home));
    }

    @Test
    public void howToUseShowsTheServerRefusalAndCachesNothing() {
        AppPreferences.setUserId("999");
        HomeActivity home = open("How To Use");
        assertEquals("User not found", lastToast());
        // A refusal leaves the cache empty and adds no player view.
        assertEquals("", AppUtils.videoId);
        assertEquals(0, ((ViewGroup) home.findViewById(R.id.youtube_layout)).getChildCount());
    }

    @Test
    public void moreAppsCopiesTheRowsCode() {
        HomeActivity home = open("More Apps");
        AdapterView<?> list = home.findViewById(R.id.lvMoreApp);
        android.view.View first = list.getAdapter().getView(0, null, list);
        assertEquals("Diwali Crackers", ((TextView) first.findViewById(R.id.tvAppName)).getText().toString());
        assertEquals(R.mipmap.diwalicrackers, shadowOf(((ImageView) first.findViewById(R.id.ivAppName)).getDrawable()).getCreatedFromResId());
        first.findViewById(R.id.ibtnCopy).performClick();
        // The copy button copies the row's own code, not the app name shown.
        assertEquals("456ZZZ", clip());
        assertEquals("Copy to Chipboard.", lastToast());
    }

    @Test
    public void whatsAppShowsCopiesAndOpensTheNumber() throws Exception {
        signIn("9100000009");
        HomeActivity home = open("WhatsApp");
        assertEquals("9876543210", shown(home, R.id.tvWhatsAppNo));

        home.findViewById(R.id.ibtnCopy).performClick();
        assertEquals("9876543210", clip());
        assertEquals("Copy to Chipboard.", lastToast());

        home.findViewById(R.id.ibtnWhatsApp).performClick();
        // The chat opens as an ACTION_SENDTO on an smsto: URI with the number, limited to one
        // package.
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, chat.getAction());
        assertEquals("smsto:9876543210", chat.getDataString());
        assertEquals("com.whatsapp", chat.getPackage());
    }

    @Test
    public void whatsAppButtonsDoNothingWithoutANumber() {
        AppPreferences.setUserId("999");
        HomeActivity home = open("WhatsApp");
        // With user 999 no number is shown, and both buttons then neither copy nor start an
        // activity.
        assertEquals("", shown(home, R.id.tvWhatsAppNo));
        home.findViewById(R.id.ibtnCopy).performClick();
        home.findViewById(R.id.ibtnWhatsApp).performClick();
        assertNull(clip());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void userDetailsAreStoredAsLettersAndReadBackEqual() throws Exception {
        assertEquals("", AppPreferences.getUserDetails());
        String details = "{\"user_name\":\"Åsa ☺\",\"mobile_no\":\"9100000010\"}";
        AppPreferences.setUserDetails(details);
        assertEquals(details, AppPreferences.getUserDetails());
        // Reads the raw stored string from the app's preference file to check that it is not the
        // JSON text itself.
        String raw = RuntimeEnvironment.getApplication().getSharedPreferences("FastRedeemApp", Context.MODE_PRIVATE)
                .getString("userDetails", null);
        // Only the letters a to p appear in the stored form, even for non-ASCII input, and the
        // getter still returns the exact original string.
        assertTrue(raw, raw.matches("[a-p]+"));
    }
}
