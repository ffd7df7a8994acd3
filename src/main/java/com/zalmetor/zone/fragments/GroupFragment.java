/*
 * Loads the user's network list. A GroupLoadTask started in onCreate posts the stored user id to
 * the joining endpoint. On a true flag it puts every object of the reply's data array into a new
 * JsonListAdapter on the grid. There is no refresh path, so the list loads once per fragment
 * creation, and every load shows a progress dialog. onResume and onDestroy set and clear the
 * shared shouldShowAd flag.
 */
package com.zalmetor.zone.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Toast;

import com.zalmetor.zone.R;
import com.zalmetor.zone.adapter.JsonListAdapter;
import com.zalmetor.zone.util.ApiConstants;
import com.zalmetor.zone.util.AppPreferences;
import com.zalmetor.zone.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupFragment extends Fragment {

    private GridView groupGrid;
    private ArrayList<JSONObject> groups;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppUtils.isNetworkAvailable(getActivity(), true)) {
            new GroupLoadTask().execute();
        }
    }

    private void bindViews(View view) {
        // Starts empty. showGroups swaps in a fresh list on each reply, so an adapter never shares
        // its list with an earlier load.
        groups = new ArrayList<>();
        groupGrid = view.findViewById(R.id.gvGroup);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View viewRoot = inflater.inflate(R.layout.fragment_group,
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

    private class GroupLoadTask extends AsyncTask<Void, Void, String> {

        protected String fetchGroups(Void... params) {
            HashMap<String, String> jsonParams = new HashMap<>();
            jsonParams.put(ApiConstants.USER_UNIQUE_ID_KEY, AppPreferences.getUserId());
            return AppUtils.postJson(ApiConstants.UNDER_JOINING_PATH, jsonParams);
        }

        protected void showGroups(String json) {
            super.onPostExecute(json);
            try {
                AppUtils.dismissProgress();
                try {
                    // Reset before parsing, so a false or unparsable reply leaves groups empty
                    // instead of holding older entries.
                    groups = new ArrayList<>();
                    JSONObject json_data = new JSONObject(json);
                    // The flag is compared as text, so a boolean true or the string "true"
                    // matches, but "TRUE" or 1 does not.
                    if (json_data.getString(ApiConstants.FLAG_KEY)
                            .equals("true")) {
                        JSONArray resultArray = json_data.getJSONArray(ApiConstants.DATA_KEY);
                        // A data array of three objects gives three grid cells in array order, and
                        // an empty array gives an empty grid.
                        for (int pos = 0; pos < resultArray.length(); pos++) {
                            groups.add(resultArray.getJSONObject(pos));
                        }
                        JsonListAdapter groupAdapter = new JsonListAdapter(getActivity(), groups);
                        groupGrid.setAdapter(groupAdapter);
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
            // Always shown, because this screen has no swipe spinner; showGroups dismisses it
            // first thing.
            AppUtils.showProgress(getActivity());
        }

        @Override
        protected String doInBackground(Void... params) {
            return fetchGroups(params);
        }

        protected void onPostExecute(String json) {
            showGroups(json);
        }
    }

}
