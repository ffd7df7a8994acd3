/*
 * Adapter that shows each string of an array as a row of bold text. It inflates from the
 * application context, so no Activity is needed to build it. Rows are inflated once, their text
 * view is cached in a holder stored as the tag, and the text is rebound on every getView call.
 */
package com.zalmetor.zone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalmetor.zone.FastRedeemApp;
import com.zalmetor.zone.R;
import com.zalmetor.zone.util.AppUtils;

public class NetworkSelectAdapter extends BaseAdapter{
    private String[] items;
    private LayoutInflater inflater;
    private Context context;

    public NetworkSelectAdapter(String[] items) {
        this.items = items;
        context= FastRedeemApp.getAppContext();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The array must be non-null; its length is the row count.
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NetworkSelectViewHolder viewHolder;
        View view = null;
        if (convertView == null) {
            view = inflater.inflate(R.layout.row_net_selected, parent, false);
            viewHolder = new NetworkSelectViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (NetworkSelectViewHolder) convertView.getTag();
            view = convertView;
        }

        viewHolder.networkText.setText(items[position]);

        return view;
    }

    private class NetworkSelectViewHolder {
        private TextView networkText;

        /**
         * The bold typeface is set once, when the row is created, and recycled rows keep it.
         */
        public NetworkSelectViewHolder(View convertView) {
            networkText = convertView.findViewById(R.id.tvNetSelected);
            networkText.setTypeface(AppUtils.getBoldTypeface());
        }
    }
}
