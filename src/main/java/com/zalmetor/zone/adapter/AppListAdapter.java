/*
 * List adapter that binds each map in the given list to a row showing an app name, a referral code
 * and an icon, plus a button that copies the row's code to the clipboard. getView inflates a row
 * once and caches its views in a holder stored as the view tag. It rebinds the data and click
 * listener on every call, so recycled rows show their current position.
 */
package com.zalmetor.zone.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmetor.zone.R;
import com.zalmetor.zone.util.ApiConstants;
import com.zalmetor.zone.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class AppListAdapter extends BaseAdapter {
    /**
     * Replaced by the list passed to the constructor, which is held by reference and not copied.
     */
    private ArrayList<HashMap<String,String>> items = new ArrayList<HashMap<String,String>>();
    private Activity activity;
    private LayoutInflater inflater;
    private ClipboardManager clipboard;
    private ClipData clipData;

    public AppListAdapter(Activity activity, ArrayList<HashMap<String,String>> items) {
        clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        this.items = items;
        this.activity = activity;
        inflater = LayoutInflater.from(this.activity);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        AppListViewHolder viewHolder;

        if (convertView == null) {
            view = inflater.inflate(R.layout.row_more_app, parent, false);
            viewHolder = new AppListViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (AppListViewHolder) convertView.getTag();
            view = convertView;
        }

        HashMap<String,String> object = items.get(position);
        try {
            viewHolder.appName.setText(object.get(ApiConstants.NAME_KEY));
            viewHolder.referralCode.setText(object.get(ApiConstants.REFERRAL_CODE_KEY));
            // The icon is looked up as a mipmap resource named after the app name with spaces
            // removed and lowercased, e.g. 'My App' becomes 'myapp'. getIdentifier returns 0 when
            // no such resource exists.
            int resID = activity.getResources().getIdentifier(object.get(ApiConstants.NAME_KEY).replace(" ", "").toLowerCase(), "mipmap", activity.getPackageName());
            viewHolder.icon.setImageResource(resID);
            final String packageName = object.get(ApiConstants.PACKAGE_NAME_KEY);

            // The listener is set again on each bind and reads the list at click time, so a
            // recycled button copies the code of the row it now shows.
            viewHolder.copyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clipData = ClipData.newPlainText("text", items.get(position).get(ApiConstants.REFERRAL_CODE_KEY));
                    clipboard.setPrimaryClip(clipData);
                    Toast.makeText(activity, "Copy to Chipboard.", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            // A missing name key makes replace throw; the catch leaves the views that were not yet
            // set as they were.
            e.printStackTrace();
        }

        return view;
    }

    private class AppListViewHolder {
        private LinearLayout layout;
        private ImageView icon;
        private TextView appName;
        private TextView referralCode;
        private ImageButton copyButton;

        /**
         * Looks up the row's views once and applies the app typeface to the whole row layout.
         */
        public AppListViewHolder(View convertView) {
            layout = convertView.findViewById(R.id.llytMain);
            icon = convertView.findViewById(R.id.ivAppName);
            appName = convertView.findViewById(R.id.tvAppName);
            referralCode = convertView.findViewById(R.id.tvRefferCode);
            copyButton = convertView.findViewById(R.id.ibtnCopy);
            AppUtils.applyTypeface(layout);
        }
    }
}
