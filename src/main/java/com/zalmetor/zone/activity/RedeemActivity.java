/*
 * Hosts a redeem tab and a history tab that swap a request fragment and a transaction fragment
 * into one frame, with the action bar hidden in favour of an on-screen back button. onCreate loads
 * the banners, may load an ad, wires the views and then shows the request fragment. Every fragment
 * swap also runs ActivityHelper.init and a remote-config fetch while the stored BbPref value is
 * empty, so that setup repeats on each tab tap until the preference is filled.
 */
package com.zalmetor.zone.activity;

import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sdk.helper.ActivityHelper;
import com.zalmetor.zone.R;
import com.zalmetor.zone.fragments.PaytmRequestFragment;
import com.zalmetor.zone.fragments.PaytmTransactionFragment;
import com.zalmetor.zone.util.AppPreferences;
import com.zalmetor.zone.util.AppUtils;

public class RedeemActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageButton backButton;
    private TextView redeemTab, historyTab;
    private LinearLayout bannerLayout, bannerLayout1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem);

        bannerLayout = findViewById(R.id.banner);
        bannerLayout1 = findViewById(R.id.banner1);
        AppUtils.loadAds(bannerLayout, bannerLayout1, getApplicationContext());
        AppUtils.maybeLoadAd(RedeemActivity.this);

        // With the bar hidden, iBBack and the system back key are the only ways to leave this
        // screen.
        getSupportActionBar().hide();
        initViews();
        showDefaultFragment();
    }

    private void showDefaultFragment() {
        // Tab backgrounds are not set here, so the layout's initial backgrounds decide which tab
        // first looks selected.
        showFragment(new PaytmRequestFragment());
    }

    /**
     * Each call replaces whatever sits in nav_redeemframe with a fresh fragment instance, so
     * switching tabs rebuilds the fragment instead of reusing it. Exceptions from the commit or
     * the setup calls are printed and swallowed.
     */
    private void showFragment(Fragment fragment) {
        try {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.nav_redeemframe, fragment)
                    .commit();

            if (AppPreferences.getBbPref().isEmpty()) {
                ActivityHelper.init(this);
                AppUtils.fetchRemoteConfig();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        backButton = findViewById(R.id.iBBack);
        redeemTab = findViewById(R.id.tvRedeem);
        historyTab = findViewById(R.id.tvHistory);

        historyTab.setOnClickListener(this);
        redeemTab.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    /**
     * View.setBackground exists only from API 16, which is why that level is required here.
     */
    @RequiresApi(api = 16)
    @Override
    public void onClick(View v) {
        // Views are matched by identity against the fields set in initViews, so a click from any
        // other view does nothing.
        if (v == backButton) {
            onBackPressed();
        } else if (v == historyTab) {
            // The tapped tab gets the white section header and the other turns transparent before
            // its fragment is shown.
            historyTab.setBackground(getResources().getDrawable(R.drawable.section_header_white));
            redeemTab.setBackground(getResources().getDrawable(android.R.color.transparent));
            showFragment(new PaytmTransactionFragment());
        } else if (v == redeemTab) {
            redeemTab.setBackground(getResources().getDrawable(R.drawable.section_header_white));
            historyTab.setBackground(getResources().getDrawable(android.R.color.transparent));
            showFragment(new PaytmRequestFragment());
        }
    }
}
