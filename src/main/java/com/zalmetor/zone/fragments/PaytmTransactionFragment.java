/*
 * Loads the user's withdrawal records from the server and shows them in a list, reloading on a
 * swipe-to-refresh gesture. onCreate starts the first TransactionsLoadTask before onCreateView has
 * run; later loads come from the swipe listener set in initViews. Each task posts the stored user
 * id, rebuilds the transactions list from the reply's data array, binds a new WalletHistoryAdapter
 * to it and plays the list animation. A false flag shows the server's message instead. Whether a
 * blocking progress appears depends on whether refreshLayout is still null when the task starts.
 */
package com.zalmetor.zone.fragments;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zalmetor.zone.R;
import com.zalmetor.zone.adapter.WalletHistoryAdapter;
import com.zalmetor.zone.util.ApiConstants;
import com.zalmetor.zone.util.AppPreferences;
import com.zalmetor.zone.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaytmTransactionFragment extends Fragment {

    private ListView transactionList;
    private ArrayList<JSONObject> transactions;
    private SwipeRefreshLayout refreshLayout;
    private AnimatorSet listAnimator;

    private void initViews(View rootView) {
        // This empty list only lasts until the first reply, because each reply replaces it.
        transactions = new ArrayList<JSONObject>();
        transactionList = rootView.findViewById(R.id.lvWalletHistory);
        refreshLayout = rootView.findViewById(R.id.main_swipe);

        // A pull on the layout starts a fresh load, but only when the network check passes.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (AppUtils.isNetworkAvailable(getActivity(), true)) {
                    new TransactionsLoadTask().execute();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first load starts here, before onCreateView, so its onPreExecute finds refreshLayout
        // still null and shows the progress.
        if (AppUtils.isNetworkAvailable(getActivity(), true)) {
            new TransactionsLoadTask().execute();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_paytm_transaction, container, false);
        initViews(rootView);

        return rootView;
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

    private class TransactionsLoadTask
            extends AsyncTask<Void, Void, String> {

        protected String requestTransactions(Void... voids) {
            HashMap<String, String> postData = new HashMap<String, String>();
            postData.put(ApiConstants.USER_UNIQUE_ID_KEY, AppPreferences.getUserId());
            return AppUtils.postJson(ApiConstants.WITHDRAWAL_DATA_PATH, postData);
        }

        protected void handleResponse(String result) {
            super.onPostExecute(result);
            try {
                // The swipe indicator is stopped and any progress is closed, whichever way the
                // load was started. The outer catch keeps a failure in these calls from escaping
                // the task.
                refreshLayout.setRefreshing(false);
                AppUtils.dismissProgress();

                try {
                    // Each reply gets a new list, so a refresh replaces the rows instead of
                    // appending to them: for example, 3 records followed by a reply with 2 leaves
                    // 2 rows.
                    transactions = new ArrayList<JSONObject>();
                    JSONObject rootObject = new JSONObject(result);

                    // Only the exact flag "true" fills the list. An empty data array still binds
                    // an adapter with no rows and still runs the animation.
                    if (rootObject.getString(ApiConstants.FLAG_KEY).equals("true")) {
                        JSONArray dataArray = rootObject.getJSONArray(ApiConstants.DATA_KEY);
                        for (int i = 0; i < dataArray.length(); i++) {
                            transactions.add(dataArray.getJSONObject(i));
                        }

                        WalletHistoryAdapter walletHistoryAdapter = new WalletHistoryAdapter(
                                getActivity(), transactions);
                        transactionList.setAdapter(walletHistoryAdapter);

                        // The animator is loaded anew for each successful reply and targets the
                        // list view itself.
                        listAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(),
                                R.animator.listanimator);
                        listAnimator.setTarget(transactionList);
                        listAnimator.start();

                    } else {
                        AppUtils.showCustomToast(rootObject.getString(ApiConstants.MESSAGE_KEY));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not JSON, or that lacks a required key, ends here with a
                    // generic failure toast.
                    AppUtils.showCustomToast(getString(R.string.request_failed));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(Void... voids) {
            return requestTransactions(voids);
        }

        @Override
        protected void onPostExecute(String result) {
            handleResponse(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // refreshLayout is null only before onCreateView has run. Swipe-started loads skip the
            // progress because the swipe indicator is already showing.
            if (refreshLayout == null) {
                AppUtils.showProgress(getActivity());
            }
        }
    }
}
