/*
 * List adapter that shows one history record per row from a list of JSON objects: mobile number,
 * operator, amount, date and status. Rows are inflated once, and their views are cached in a
 * holder kept as the view tag. Every getView call rebinds all fields from the object at that
 * position.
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

public class HistoryAdapter extends BaseAdapter {
    private ArrayList<JSONObject> items = new ArrayList<JSONObject>();
    private Activity activity;
    private LayoutInflater inflater;

    public HistoryAdapter(Activity activity, ArrayList<JSONObject> items) {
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
        HistoryViewHolder viewHolder;

        if (convertView == null) {
            view = inflater.inflate(R.layout.row_history, parent, false);
            viewHolder = new HistoryViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (HistoryViewHolder) convertView.getTag();
            view = convertView;
        }

        JSONObject object = items.get(position);
        try {
            viewHolder.mobileNo.setText(object.getString(ApiConstants.MOBILE_NO_KEY));
            viewHolder.network.setText(object.getString(ApiConstants.OPERATOR_NAME_KEY));
            // The amount is appended to the rs string resource with no separator.
            viewHolder.amount.setText(activity.getString(R.string.rs) + object.getString(ApiConstants.AMOUNT_KEY));
            // The stored date arrives wrapped as /Date(...)/. Stripping both ends leaves the inner
            // text, e.g. /Date(123)/ becomes 123, which is passed to formatDate with the pattern
            // dd MMM yyyy.
            viewHolder.date.setText(AppUtils.formatDate(object.getString(ApiConstants.DATE_KEY).replace("/Date(", "").replace(")/", ""), "dd MMM yyyy"));
            String status = object.getString(ApiConstants.RECHARGE_STATUS_KEY);
            viewHolder.status.setText(status);
        } catch (JSONException e) {
            // getString throws when a key is missing. That stops binding at that field and leaves
            // the later fields with their earlier text.
            e.printStackTrace();
        }

        return view;
    }

    private class HistoryViewHolder {
        private LinearLayout layout;
        private TextView network;
        private TextView mobileNo;
        private TextView amount;
        private TextView date;
        private TextView status;

        /**
         * Finds the row's views once and applies the app typeface across the row layout.
         */
        public HistoryViewHolder(View convertView) {
            layout = convertView.findViewById(R.id.llytMain);
            network = convertView.findViewById(R.id.tvNetwork);
            mobileNo = convertView.findViewById(R.id.tvMobileNo);
            amount = convertView.findViewById(R.id.tvAmount);
            date = convertView.findViewById(R.id.tvDate);
            status = convertView.findViewById(R.id.tvStatus);
            AppUtils.applyTypeface(layout);
        }
    }
}
