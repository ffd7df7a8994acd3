/*
 * Fetches the user's recharge history and lists it with a HistoryAdapter. Each time onCreateView
 * runs, it finds the views and, if the network is up, starts RechargeHistoryTask, so the list is
 * reloaded whenever the view is rebuilt. The task posts the stored user id. On success it turns
 * the reply's data array into a list of JSONObject rows; otherwise it shows the server's message
 * in a long toast.
 */
package com.zalmetor.zone.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.zalmetor.zone.R;
import com.zalmetor.zone.adapter.HistoryAdapter;
import com.zalmetor.zone.util.ApiConstants;
import com.zalmetor.zone.util.AppPreferences;
import com.zalmetor.zone.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RechargeHistoryFragment extends Fragment {

    ListView rechargeList;
    LinearLayout mainLayout;
    View rootView;
    private ArrayList<JSONObject> history;

    private void initViews(View rootView) {
        rechargeList = rootView.findViewById(R.id.lv_rechargehistory);
        mainLayout = rootView.findViewById(R.id.llytMain);
        AppUtils.applyTypeface(mainLayout);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept in a field as well as returned, so the root view stays reachable after
        // onCreateView.
        rootView = inflater.inflate(R.layout.fragment_recharge_history, container, false);
        initViews(rootView);

        // Started after initViews, so rechargeList is already set when the reply binds the
        // adapter.
        if (AppUtils.isNetworkAvailable(getActivity(), true)) {
            new RechargeHistoryTask().execute();
        }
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

    /*Async Task for execute in background*/
    private class RechargeHistoryTask
            extends AsyncTask<Void, Void, String> {

        protected String requestHistory(Void... voids) {
            HashMap<String, String> postData = new HashMap<String, String>();
            postData.put(ApiConstants.USER_UNIQUE_ID_KEY, AppPreferences.getUserId());
            // Runs off the main thread; the returned text is handed to onPostExecute.
            return AppUtils.postJson(ApiConstants.RECHARGE_HISTORY_PATH, postData);
        }

        protected void handleResponse(String result) {
            // This calls AsyncTask's base method, not the override below, so it does not recurse.
            super.onPostExecute(result);
            try {

                // The progress shown in onPreExecute is closed before any parsing.
                AppUtils.dismissProgress();
                try {
                    // A fresh list for each reply means rows never carry over from an earlier
                    // load.
                    history = new ArrayList<JSONObject>();
                    JSONObject rootObject = new JSONObject(result);
                    String flag = rootObject.getString(ApiConstants.FLAG_KEY);
                    // Success needs the exact flag "true". Every element of the data array is then
                    // added in order, and a zero-length array gives an empty list.
                    if (flag.equals("true")) {
                        JSONArray historyArray = rootObject.getJSONArray(ApiConstants.DATA_KEY);
                        for (int i = 0; i < historyArray.length(); i++) {
                            history.add(historyArray.getJSONObject(i));
                        }

                        HistoryAdapter historyAdapter = new HistoryAdapter(getActivity(), history);
                        rechargeList.setAdapter(historyAdapter);

                    } else {
                        // A non-success flag shows its message in a platform long toast, not the
                        // custom toast the other fragments use.
                        Toast.makeText(getActivity(), rootObject.getString(ApiConstants.MESSAGE_KEY), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Reached when the reply is not JSON or lacks a key read above.
                    Toast.makeText(getActivity(), getString(R.string.request_failed), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(Void... voids) {
            return requestHistory(voids);
        }

        @Override
        protected void onPostExecute(String result) {
            handleResponse(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AppUtils.showProgress(getActivity());
        }
    }
}
