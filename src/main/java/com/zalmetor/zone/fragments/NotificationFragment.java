/*
 * Lists server notifications. A NotificationLoadTask runs from onCreate and again on each
 * swipe-to-refresh. It posts to the notification endpoint and, on a true flag, shows every object
 * of the reply's data array through a new NotificationAdapter. Unlike the other load tasks, it
 * sends no user id. onResume and onDestroy set and clear the shared shouldShowAd flag.
 */
package com.zalmetor.zone.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.zalmetor.zone.R;
import com.zalmetor.zone.adapter.NotificationAdapter;
import com.zalmetor.zone.util.ApiConstants;
import com.zalmetor.zone.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationFragment extends Fragment {

    //ListView
    private ListView notificationList;
    private ArrayList<JSONObject> notifications;
    private SwipeRefreshLayout refreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppUtils.isNetworkAvailable(getActivity(), true)) {
            new NotificationLoadTask().execute();
        }
    }

    private void bindViews(View view) {
        // Starts empty, and each reply swaps in a new list.
        notifications = new ArrayList<>();
        notificationList = view.findViewById(R.id.lvNotification);
        refreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        // Each pull starts a new task, behind the same network check used in onCreate.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                //Refresh Feed
                if (AppUtils.isNetworkAvailable(getActivity(), true)) {
                    new NotificationLoadTask().execute();
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View viewRoot = inflater.inflate(R.layout.fragment_notification,
                container, false);
        bindViews(viewRoot);
        return viewRoot;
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

    private class NotificationLoadTask extends AsyncTask<Void, Void, String> {

        protected String fetchNotifications(Void... params) {
            HashMap<String, String> jsonParams = new HashMap<>();
            // The request carries a single entry with an empty key and value, instead of the user
            // id the other tasks send.
            jsonParams.put("", "");
            return AppUtils.postJson(ApiConstants.USER_NOTIFICATION_PATH, jsonParams);
        }

        protected void showNotifications(String json) {
            super.onPostExecute(json);
            try {
                // Stops the spinner only while it is showing; the dialog from a first load is
                // dismissed next.
                if(refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                AppUtils.dismissProgress();
                try {
                    notifications = new ArrayList<>();
                    JSONObject json_data = new JSONObject(json);
                    // The flag is compared as text, so a boolean true or the string "true"
                    // matches, but "TRUE" or 1 does not.
                    if (json_data.getString(ApiConstants.FLAG_KEY)
                            .equals("true")) {
                        JSONArray resultArray = json_data.getJSONArray(ApiConstants.DATA_KEY);
                        // Two objects in the data array give two list rows in array order, and an
                        // empty array gives an empty list.
                        for (int pos = 0; pos < resultArray.length(); pos++) {
                            notifications.add(resultArray.getJSONObject(pos));
                        }
                        NotificationAdapter notificationAdapter = new NotificationAdapter(getActivity(), notifications);
                        notificationList.setAdapter(notificationAdapter);
                    } else {
                        Toast.makeText(getActivity(), json_data.getString(ApiConstants.MESSAGE_KEY), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        protected void onPreExecute() {
            super.onPreExecute();
            // execute() runs this synchronously. From onCreate the view is not inflated yet, so
            // refreshLayout is null and the dialog shows. Swipe loads find the layout set and rely
            // on its spinner instead.
            if(refreshLayout==null)
                AppUtils.showProgress(getActivity());
        }

        @Override
        protected String doInBackground(Void... params) {
            return fetchNotifications(params);
        }

        protected void onPostExecute(String json) {
            showNotifications(json);
        }
    }

}
