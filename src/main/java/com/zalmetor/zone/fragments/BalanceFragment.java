/*
 * Shows the user's balance figures. A BalanceLoadTask runs when the fragment is created and again
 * on each swipe-to-refresh, and every start first passes the network check. It posts the stored
 * user id to the balance endpoint off the main thread and fills four text views from the JSON
 * reply. The reply can also update the shared AppUtils.adsDisabled flag and the stored max ad
 * click count. onResume and onDestroy set and clear the static shouldShowAd flag that the other
 * fragments also write.
 */
package com.zalmetor.zone.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmetor.zone.R;
import com.zalmetor.zone.util.ApiConstants;
import com.zalmetor.zone.util.AppPreferences;
import com.zalmetor.zone.util.AppUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BalanceFragment extends Fragment implements
        View.OnClickListener {

    //Layouts
    private LinearLayout mainLayout;
    private SwipeRefreshLayout refreshLayout;
    //TextView
    private TextView earningText;
    private TextView totalEarningText;
    private TextView referralText;
    private TextView paytmText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppUtils.isNetworkAvailable(getActivity(), true)) {
            new BalanceLoadTask().execute();
        }
    }

    /**
     * showBalance writes to these fields, so they hold views only once the layout has been
     * inflated here.
     */
    private void bindViews(View view) {
        mainLayout = view.findViewById(R.id.llytMain);
        totalEarningText = view.findViewById(R.id.tvTotalEarning);
        earningText = view.findViewById(R.id.tvEarning);
        referralText = view.findViewById(R.id.tvReferral);
        paytmText = view.findViewById(R.id.tvPaytm);
        refreshLayout = view.findViewById(R.id.main_swipe);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                //Refresh Feed
                if (AppUtils.isNetworkAvailable(getActivity(), true)) {
                    new BalanceLoadTask().execute();
                }
            }
        });
        totalEarningText.setTypeface(AppUtils.getBoldTypeface());
        AppUtils.applyTypeface(mainLayout);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View viewRoot = inflater.inflate(R.layout.fragment_balance,
                container, false);
        bindViews(viewRoot);
        return viewRoot;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtils.shouldShowAd = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set to true each time this screen resumes; onDestroy sets it back to false.
        AppUtils.shouldShowAd = true;
    }

    /**
     * onPreExecute runs on the thread that calls execute(), fetchBalance runs on a worker thread
     * through doInBackground, and showBalance runs back on the main thread, where view updates are
     * allowed.
     */
    private class BalanceLoadTask extends AsyncTask<Void, Void, String> {

        protected String fetchBalance(Void... params) {
            HashMap<String, String> jsonParams = new HashMap<>();
            jsonParams.put(ApiConstants.USER_UNIQUE_ID_KEY, AppPreferences.getUserId());
            return AppUtils.postJson(ApiConstants.USER_BALANCE_PATH, jsonParams);
        }

        protected void showBalance(String json) {
            super.onPostExecute(json);
            try {
                // Stops the swipe spinner however the load began; the progress dialog from a first
                // load is dismissed right after.
                refreshLayout.setRefreshing(false);
                AppUtils.dismissProgress();
                try {
                    JSONObject json_data = new JSONObject(json);
                    // Only a true flag fills the views. Otherwise the server's message is shown as
                    // a toast and the old figures stay on screen.
                    if (json_data.getBoolean(ApiConstants.FLAG_KEY)) {
                        totalEarningText.setText(json_data.getString(ApiConstants.MAIN_BALANCE_KEY));
                        earningText.setText(json_data.getString(ApiConstants.EARNING_KEY));
                        referralText.setText(json_data.getString(ApiConstants.REFERRAL_EARNING_KEY));
                        paytmText.setText(json_data.getString(ApiConstants.WALLET_KEY));
                        // The block status is optional, and when it is absent AppUtils.adsDisabled
                        // keeps its previous value.
                        if (json_data.has(ApiConstants.BLOCK_STATUS_KEY)) {
                            AppUtils.adsDisabled = json_data.getBoolean(ApiConstants.BLOCK_STATUS_KEY);
                        }
                    } else {
                        AppUtils.showCustomToast(json_data.getString(ApiConstants.MESSAGE_KEY));
                    }
                    // This sits outside the flag test, so the max click count is stored from
                    // successful and failed replies alike.
                    if (json_data.has(ApiConstants.MAX_CLICK_KEY))
                        AppPreferences.setMaxAdClick(json_data.getInt(ApiConstants.MAX_CLICK_KEY));

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        protected void onPreExecute() {
            super.onPreExecute();
            // execute() calls this synchronously. From onCreate the view is not inflated yet, so
            // refreshLayout is null and the dialog shows. A swipe refresh finds the layout set and
            // relies on its spinner instead.
            if (refreshLayout == null)
                AppUtils.showProgress(getActivity());
        }

        @Override
        protected String doInBackground(Void... params) {
            return fetchBalance(params);
        }

        protected void onPostExecute(String json) {
            showBalance(json);
        }
    }

}
