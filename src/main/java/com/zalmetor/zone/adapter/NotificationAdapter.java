/*
 * List adapter that shows the notification text of each JSON object as one bold row. A row is
 * inflated once and its text view cached in a holder kept as the view tag. Each getView call sets
 * the text again for the current position.
 */
package com.zalmetor.zone.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalmetor.zone.R;
import com.zalmetor.zone.util.ApiConstants;
import com.zalmetor.zone.util.AppUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationAdapter extends BaseAdapter {
    /**
     * Replaced by the list given to the constructor, which is kept by reference.
     */
    private ArrayList<JSONObject> items = new ArrayList<JSONObject>();
    private Activity activity;
    private LayoutInflater inflater;

    public NotificationAdapter(Activity activity, ArrayList<JSONObject> items) {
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
        NotificationViewHolder viewHolder;

        if (convertView == null) {
            view = inflater.inflate(R.layout.row_notification, parent, false);
            viewHolder = new NotificationViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (NotificationViewHolder) convertView.getTag();
            view = convertView;
        }

        JSONObject object = items.get(position);
        try {
            // A missing notification key throws JSONException, which is logged. The text view then
            // keeps what it showed before, which on a recycled row is another item's text.
            viewHolder.text.setText(object.getString(ApiConstants.NOTIFICATION_KEY));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return view;
    }

    private class NotificationViewHolder {
        private TextView text;

        public NotificationViewHolder(View convertView) {
            // The bold face is applied once per created row, and recycled rows keep it.
            text = convertView.findViewById(R.id.tvNotification);
            text.setTypeface(AppUtils.getBoldTypeface());
        }
    }
}
