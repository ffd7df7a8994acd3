/*
 * Acts as the home menu, where six tappable layouts share one click handler that tells them apart
 * by object identity. Four of them replace the navigation content frame with another fragment on
 * the back stack and set the activity title. One builds a plain-text share message from the stored
 * referral code and the app's store link. One ends the session and restarts at the login screen.
 * onResume and onDestroy set and clear the shared shouldShowAd flag.
 */
package com.zalmetor.zone.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.firebase.auth.FirebaseAuth;
import com.zalmetor.zone.R;
import com.zalmetor.zone.activity.LoginActivity;
import com.zalmetor.zone.util.ApiConstants;
import com.zalmetor.zone.util.AppPreferences;
import com.zalmetor.zone.util.AppUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment implements
        View.OnClickListener {

    //Buttons
    private LinearLayout inviteLayout;
    private LinearLayout todayTaskLayout;
    private LinearLayout pocketLayout;
    private LinearLayout redeemLayout;
    private LinearLayout networkLayout;
    private LinearLayout logoutLayout;
    private Boolean loggedIn = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void bindViews(View view) {
        todayTaskLayout = view.findViewById(R.id.llTodayTask);
        pocketLayout = view.findViewById(R.id.llPocket);
        redeemLayout = view.findViewById(R.id.llRedeem);
        networkLayout = view.findViewById(R.id.llNetwork);
        inviteLayout = view.findViewById(R.id.llInvite);
        logoutLayout = view.findViewById(R.id.llLogout);

        // All six register this fragment as their listener, so onClick must have a branch for each
        // one. A layout registered here without a matching branch does nothing when tapped.
        logoutLayout.setOnClickListener(this);
        pocketLayout.setOnClickListener(this);
        redeemLayout.setOnClickListener(this);
        networkLayout.setOnClickListener(this);
        inviteLayout.setOnClickListener(this);
        todayTaskLayout.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View viewRoot = inflater.inflate(R.layout.fragment_home,
                container, false);
        bindViews(viewRoot);
        return viewRoot;
    }

    @Override
    public void onClick(View v) {

        // Identity comparison works because each field holds the exact view instance registered in
        // bindViews.
        if (v == todayTaskLayout) {
            Fragment mFragment = new TaskFragment();
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.nav_contentframe, mFragment);
            // Putting the transaction on the back stack lets Back return to this menu. The title
            // changes at once, while commit() only schedules the swap to run later.
            transaction.addToBackStack(null);
            getActivity().setTitle("Today Task");
            transaction.commit();
        } else if (v == pocketLayout) {
            Fragment mFragment = new BalanceFragment();
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.nav_contentframe, mFragment);
            transaction.addToBackStack(null);
            getActivity().setTitle("Pocket");
            transaction.commit();
        } else if (v == redeemLayout) {
            Fragment mFragment = new PaytmRequestFragment();
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.nav_contentframe, mFragment);
            transaction.addToBackStack(null);
            getActivity().setTitle("Redeem");
            transaction.commit();

        } else if (v == networkLayout) {
            Fragment mFragment = new GroupFragment();
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.nav_contentframe, mFragment);
            transaction.addToBackStack(null);
            getActivity().setTitle("Network");
            transaction.commit();

        } else if (v == inviteLayout) {
            // If the stored details cannot be read or parsed, this stays empty and the shared text
            // reads "Refer Code :-" with no code.
            String referCode = "";
            try {
                // Stored user details are a JSON string. Reading them may also throw
                // ClassNotFoundException or IOException, and each catch below leaves the same
                // result.
                JSONObject user_json = new JSONObject(AppPreferences.getUserDetails());
                // The trailing newline adds a blank line before the link. For example, code AB12
                // yields "Refer Code :-AB12", then an empty line, then "Link :- ...".
                referCode = user_json.getString(ApiConstants.REFERRAL_CODE_KEY) + "\n";
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            final String base = "Hii Friends..\nYour friend come to new app " + getString(R.string.app_name) + "\nGet lost of paytm,mobikwik,freecharge money and recharge.";
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // Marks the chooser's target for clearing when the task is reset from the launcher, so
            // reopening the app shows the app rather than the share screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            // Using the installed package name makes the store link point at whichever build is
            // running.
            intent.putExtra(Intent.EXTRA_TEXT, base +
                    "\nRefer Code :-" + referCode + "\nLink :- https://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
            startActivity(Intent.createChooser(intent, "Share App Link"));
        } else if (v == logoutLayout) {
            loggedIn = false;
            // Runs before the try, so the session is reset even if sign-out or the navigation
            // below throws.
            AppUtils.resetSession();
            try{
                FirebaseAuth.getInstance().signOut();
                // The stored details and id are blanked, so later load tasks send an empty user
                // id.
                AppPreferences.setUserDetails("");
                AppPreferences.setUserId("");
                Intent mIntent = new Intent(getActivity(), LoginActivity.class);
                // NEW_TASK combined with CLEAR_TASK removes every activity of the current task, so
                // Back from the login screen cannot return here. finish() then also ends the host
                // activity.
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(mIntent);
                getActivity().finish();
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtils.shouldShowAd = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.shouldShowAd = true;
    }

}
