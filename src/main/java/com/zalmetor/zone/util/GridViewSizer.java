/*
 * Sets a GridView's height from its adapter's items by measuring every item and scaling the summed
 * heights, so the grid takes the height of its content.
 */
package com.zalmetor.zone.util;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

public class GridViewSizer
{
    static int heightOffset = 0;
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void setGridViewHeight(GridView gridView, int offset) {
        ListAdapter listAdapter = gridView.getAdapter();
        // Without an adapter the height is left unchanged.
        if (listAdapter == null)
            return;

        int desiredWidth = View.MeasureSpec.makeMeasureSpec(gridView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        View view = null;
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Passing the previous view back lets the adapter reuse it for each later position.
            view = listAdapter.getView(i, view, gridView);
            if (i == 0)
                view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }

        Log.e("total H", "H:-" + totalHeight);

        ViewGroup.LayoutParams params = gridView.getLayoutParams();

        int divider = 1;
        // Example: four items of 120 px sum to 480, become 400 here, 403 after adding three 1 px
        // dividers, 201 after integer halving, and 211 with an offset of 10. With no items the sum
        // is 0, the divider step gives -1, and halving truncates toward zero, leaving just the
        // offset.
        totalHeight = (int) (totalHeight / 1.2);
        totalHeight += (listAdapter.getCount() - 1) * divider;
        totalHeight = totalHeight/2;
        params.height = totalHeight + offset;
        Log.e("height", ":-" + totalHeight);
        gridView.setLayoutParams(params);
        gridView.requestLayout();
    }
}
