/*
 * List adapter that shows a user name and a count for each JSON object in the list, using the
 * group row layout. Views are inflated once per row and cached in a holder kept as the view tag.
 * Each getView call sets both texts again for the current position.
 */
package com.zalmetor.zone.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmetor.zone.R;
import com.zalmetor.zone.util.ApiConstants;
import com.zalmetor.zone.util.AppUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonListAdapter extends BaseAdapter {
    /**
     * Replaced by the constructor's list, which is held by reference.
     */
    private ArrayList<JSONObject> items = new ArrayList<JSONObject>();
    private Activity activity;
    private LayoutInflater inflater;

    public JsonListAdapter(Activity activity, ArrayList<JSONObject> items) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        JsonListViewHolder viewHolder;

        if (convertView == null) {
            view = inflater.inflate(R.layout.row_group, parent, false);
            viewHolder = new JsonListViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (JsonListViewHolder) convertView.getTag();
            view = convertView;
        }

        JSONObject object = items.get(position);
        try {
            // A missing name or count key throws JSONException. The catch logs it and leaves any
            // text not yet set as it was, which on a recycled row is the previous row's value.
            viewHolder.name.setText(object.getString(ApiConstants.USER_NAME_KEY));
            viewHolder.count.setText(object.getString(ApiConstants.USER_COUNT_KEY));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return view;
    }

    private class JsonListViewHolder {
        private LinearLayout layout;
        private TextView name;
        private TextView count;

        /**
         * Looks up both text views once and applies the app typeface to the row layout.
         */
        public JsonListViewHolder(View convertView) {
            layout = convertView.findViewById(R.id.llytMain);
            name = convertView.findViewById(R.id.tvName);
            count = convertView.findViewById(R.id.tvCount);
            AppUtils.applyTypeface(layout);
        }
    }
}
