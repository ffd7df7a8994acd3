/*
 * Shows a fixed list of apps in a ListView through AppListAdapter; nothing is fetched from the
 * network. Each entry is a map with name, referral code and package name keys. onResume and
 * onDestroy set and clear the shared shouldShowAd flag.
 */
package com.zalmetor.zone.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zalmetor.zone.R;
import com.zalmetor.zone.adapter.AppListAdapter;
import com.zalmetor.zone.util.ApiConstants;
import com.zalmetor.zone.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class MoreAppsFragment extends Fragment {

    private ListView appList;
    private ArrayList<HashMap<String, String>> apps;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    private void bindViews(View view) {
        // A new list is made each time the view is inflated, so returning to the fragment rebuilds
        // the rows instead of appending duplicates.
        apps = new ArrayList<>();
        appList = view.findViewById(R.id.lvMoreApp);
        //Fill require data
        addApp("Diwali Crackers", "456ZZZ", "com.");
        AppListAdapter appAdapter = new AppListAdapter(getActivity(), apps);
        appList.setAdapter(appAdapter);
    }

    private void addApp(String name, String referCode, String packageName) {
        HashMap<String, String> appInfo = new HashMap<>();
        appInfo.put(ApiConstants.NAME_KEY, name);
        appInfo.put(ApiConstants.REFERRAL_CODE_KEY, referCode);
        appInfo.put(ApiConstants.PACKAGE_NAME_KEY, packageName);
        apps.add(appInfo);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View viewRoot = inflater.inflate(R.layout.fragment_more_app,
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

}
