/*
 * Array adapter for navigation drawer rows that shows each DrawerItem's title and highlights one
 * selected row. The highlight state lives in two fields. selectedPosition starts at 0.
 * selectedView is recorded by getView when it binds the selected row. setSelection uses that
 * remembered view to swap backgrounds directly, without a full redraw.
 */
package com.zalmetor.zone.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmetor.zone.R;
import com.zalmetor.zone.util.AppUtils;

import java.util.List;

public class DrawerAdapter extends ArrayAdapter<DrawerItem> {

    Context context;
    int layoutResource;
    List<DrawerItem> items;
    private int selectedPosition = 0;
    private View selectedView;

    public DrawerAdapter(Context context, int layoutResource, List<DrawerItem> items) {
        super(context,layoutResource , items);
        this.context = context;
        this.items = items;
        this.layoutResource = layoutResource;
    }

    /**
     * Backgrounds are swapped only when a new view is given, a previous one is known and the two
     * differ. Otherwise only the position and view are stored, and the next getView call applies
     * the highlight.
     */
    public void setSelection(int position, View view){
        this.selectedPosition = position;

        if (view!=null && selectedView !=null && view!= selectedView){
            selectedView.setBackgroundResource(R.drawable.drawer_row_unselected);
            view.setBackgroundResource(R.drawable.drawer_row_selected);
        }
        this.selectedView=view;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;

        DrawerViewHolder viewHolder;

        if (convertView == null){
            // Because the context is cast to Activity, the adapter must be built with an Activity
            // context.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            viewHolder = new DrawerViewHolder();

            view = inflater.inflate(R.layout.row_drawer, parent, false);

            viewHolder.itemLayout= view.findViewById(R.id.itemLayout);
            viewHolder.itemName = view.findViewById(R.id.drawer_itemName);
            AppUtils.applyTypeface(viewHolder.itemLayout);
            view.setTag(viewHolder);
        }
        else{
            viewHolder = (DrawerViewHolder)convertView.getTag();
            view = convertView;
        }

        DrawerItem item = items.get(position);

        viewHolder.itemName.setText(item.getTitle());
        // Every bind resets the background, so a recycled row that was highlighted loses the
        // highlight unless it now holds the selected position.
        if (selectedPosition == position) {
            viewHolder.itemLayout.setBackgroundResource(R.drawable.drawer_row_selected);
            selectedView=viewHolder.itemLayout;
        } else {
            viewHolder.itemLayout.setBackgroundResource(R.drawable.drawer_row_unselected);
        }
        return view;
    }


    private static class DrawerViewHolder{
        TextView itemName;
        LinearLayout itemLayout;
        ImageView itemIcon;
    }

}
