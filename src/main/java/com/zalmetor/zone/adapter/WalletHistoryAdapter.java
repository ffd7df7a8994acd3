/*
 * List adapter that shows one wallet history entry per row from a list of JSON objects: amount,
 * mobile number, date, a wallet icon and a coloured status label. Rows are inflated once and their
 * views kept in a holder stored as the view tag. Every getView call rebinds the fields, choosing
 * the icon from the wallet name and the label's text and colour from the status string.
 */
package com.zalmetor.zone.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmetor.zone.R;
import com.zalmetor.zone.util.ApiConstants;
import com.zalmetor.zone.util.AppUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class WalletHistoryAdapter extends BaseAdapter {
    private ArrayList<JSONObject> items = new ArrayList<JSONObject>();
    private Activity activity;
    private LayoutInflater inflater;

    public WalletHistoryAdapter(Activity activity, ArrayList<JSONObject> items) {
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
        WalletHistoryViewHolder viewHolder;

        if (convertView == null) {
            view = inflater.inflate(R.layout.row_wallet_history, parent, false);
            viewHolder = new WalletHistoryViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (WalletHistoryViewHolder) convertView.getTag();
            view = convertView;
        }

        JSONObject object = items.get(position);
        try {
            // The amount is appended to the rs string resource with no separator.
            viewHolder.amount.setText(activity.getString(R.string.rs) + object.getString(ApiConstants.AMOUNT_KEY));
            viewHolder.mobileNo.setText(object.getString(ApiConstants.MOBILE_NO_KEY));
            // As in HistoryAdapter, the /Date( and )/ wrapper is stripped, e.g. /Date(123)/
            // becomes 123, before formatDate applies the pattern dd-MMM-yyyy.
            viewHolder.date.setText(AppUtils.formatDate(object.getString(ApiConstants.DATE_KEY).replace("/Date(", "").replace(")/", ""), "dd-MMM-yyyy"));
            String status = object.getString(ApiConstants.STATUS_KEY);
            String walletName = object.getString(ApiConstants.WALLET_NAME_KEY);
            // Names are compared exactly and case-sensitively. Only two names set an icon, and any
            // other name leaves the image view as it was.
            if (walletName.equals("Paytm")){
                viewHolder.networkIcon.setImageResource(R.drawable.paytmsmall);
            }
            else if (walletName.equals("Freecharge")){
                viewHolder.networkIcon.setImageResource(R.drawable.freechargesmall);
            }
            // Each status maps to a string resource and a colour: Pending gets orange and Fail
            // gets red. Success is coloured green only when the object carries the APR amount key.
            // Any other status leaves the label unchanged.
            if (status.equals("Success")) {
                viewHolder.status.setText(activity.getString(R.string.Success));
                if (object.has(ApiConstants.APR_AMOUNT_KEY))
                    viewHolder.status.setBackgroundResource(R.color.green);
            }
            else if (status.equals("Pending")) {
                viewHolder.status.setText(activity.getString(R.string.Pending));
                viewHolder.status.setBackgroundResource(R.color.DarkOrange);
            }
            else if (status.equals("Fail")) {
                viewHolder.status.setText(activity.getString(R.string.Fail));
                viewHolder.status.setBackgroundResource(R.color.red);
            }
        } catch (JSONException e) {
            // A missing key throws JSONException, which ends the binding of that row at that
            // field.
            e.printStackTrace();
        }

        return view;
    }

    private class WalletHistoryViewHolder {
        private LinearLayout layout;
        private ImageView networkIcon;
        private TextView mobileNo;
        private TextView amount;
        private TextView date;
        private TextView status;

        /**
         * Finds the row's views once and applies the app typeface across the row layout.
         */
        public WalletHistoryViewHolder(View convertView) {
            layout = convertView.findViewById(R.id.llytMain);
            networkIcon = convertView.findViewById(R.id.ivNetwork);
            mobileNo = convertView.findViewById(R.id.tvMobileNo);
            amount = convertView.findViewById(R.id.tvAmount);
            date = convertView.findViewById(R.id.tvDate);
            status = convertView.findViewById(R.id.tvStatus);
            AppUtils.applyTypeface(layout);
        }
    }
}
