/*
 * Shows the signed-in user's mobile number, user name, referral code and email, read from the JSON
 * stored by AppPreferences. It also shows an optional ad and an icon that copies the referral
 * line. onCreateView does all of this in one pass: it finds the views, loads the ad if an ad unit
 * id is stored, fills the four text views and wires the copy icon to the clipboard.
 */
package com.zalmetor.zone.fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.zalmetor.zone.R;
import com.zalmetor.zone.util.ApiConstants;
import com.zalmetor.zone.util.AppPreferences;
import com.zalmetor.zone.util.AppUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileFragment extends Fragment {

    /**
     * Fetched in onCreateView and reused by the copy listener on each tap.
     */
    private ClipboardManager clipboardManager;
    private ClipData clipData;
    Context context;
    LinearLayout adContainer;
    private AdRequest adRequest;
    private AdView adView;

    private void loadAd() {
        // With no stored ad unit id, the container is left as inflated and no ad is requested.
        if (!AppPreferences.getNnPref().isEmpty()) {
            // Clearing the container first means a repeated call does not stack several ad views.
            adContainer.removeAllViews();
            AdView adView = new AdView(getActivity());
            // AdSize takes width and height in dp, here 280 wide by 150 high.
            adView.setAdSize(new AdSize(280, 150));
            adContainer.addView(adView);
            // The ad unit id is set after the view is attached to the container and before loadAd
            // is called.
            adView.setAdUnitId(AppPreferences.getNnPref());
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_profile, container, false);
        final TextView mobileNumberText = rootView.findViewById(R.id.tvMobileNo);
        final TextView referText = rootView.findViewById(R.id.tvRefer);
        TextView userNameText = rootView.findViewById(R.id.tvUserName);
        final TextView emailText = rootView.findViewById(R.id.tvEmail);
        ImageView copyImage = rootView.findViewById(R.id.ivCopyRefer);
        LinearLayout mainLayout = rootView.findViewById(R.id.llytMain);
        adContainer = rootView.findViewById(R.id.llytNativeAd);
        clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);

        AppUtils.applyTypeface(mainLayout);

        loadAd();

        // Besides JSONException, this try covers the checked exceptions that
        // AppPreferences.getUserDetails can throw. Each catch only prints the trace. If a key is
        // missing, getString throws, the setText calls after it are skipped and those views keep
        // their layout text.
        try {
            JSONObject userDetailsObject = new JSONObject(AppPreferences.getUserDetails());
            mobileNumberText.setText("Mobile No:-" + userDetailsObject.getString(ApiConstants.MOBILE_NO_KEY));
            userNameText.setText("User Name:- " + userDetailsObject.getString(ApiConstants.USER_NAME_KEY));
            referText.setText("Refer:- " + userDetailsObject.getString(ApiConstants.REFERRAL_CODE_KEY));
            emailText.setText("Email:-"+userDetailsObject.getString(ApiConstants.USER_EMAIL_KEY));

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        copyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the text currently shown in referText, including its "Refer:- " prefix.
                clipData = ClipData.newPlainText("text", referText.getText().toString());
                // The new clip replaces whatever was on the system clipboard.
                clipboardManager.setPrimaryClip(clipData);
                Toast.makeText(getActivity(), "Referal Code Copied to Clipboard", Toast.LENGTH_SHORT).show();
            }
        });
        return rootView;
    }

}
