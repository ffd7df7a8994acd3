/*
 * Grid adapter that shows each string of the list in one cell, using the multi_adapter layout.
 * Cells are inflated once, their text view is cached in a holder kept as the tag, and the text is
 * rebound on each getView call.
 */
package com.zalmetor.zone.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalmetor.zone.R;

import java.util.ArrayList;

public class StringGridAdapter extends BaseAdapter {
    ArrayList<String> items;
    Context context;
    private LayoutInflater inflater;

    public StringGridAdapter(Activity context, ArrayList<String> items) {
        this.context=context;
        this.items = items;
        inflater = LayoutInflater.from(this.context);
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
        // Unlike the other adapters here, the id is the position itself, so cell 3 reports id 3.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StringGridViewHolder viewHolder;
        View view = null;
        if (convertView == null) {
            view = inflater.inflate(R.layout.multi_adapter, parent, false);
            viewHolder = new StringGridViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (StringGridViewHolder) convertView.getTag();
            view = convertView;
        }

        // No typeface is applied here, so cells use the layout's own font.
        viewHolder.gridText.setText(items.get(position));

        return view;
    }

    private class StringGridViewHolder {
        private TextView gridText;
        int position;

        public StringGridViewHolder(View convertView) {
            gridText= convertView.findViewById(R.id.tvGrid);
        }
    }
}
