/*
 * Gives a ListView a fixed height equal to all its rows, so that it can sit in a scroll view and
 * show every row. Each row is built and measured once through the adapter, and the height is then
 * set on the layout params.
 */
package com.telvefen.chatting.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * List helpers for lists placed inside a scroll view.
 */
public class Utility {

    private Utility() {
    }

    /** Sizes the list to the sum of its rows, so that it shows every row without scrolling. */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        // AT_MOST at the list's current width lets rows wrap text as they would inside the list;
        // before the list is laid out, getWidth() is 0.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter build a fresh row, so measuring does not
            // disturb rows on screen.
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, View.MeasureSpec.UNSPECIFIED);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers only sit between rows: for 3 rows of 48px with a 2px divider, 144 + 2 × 2 =
        // 148px; an empty adapter gives 0.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
        listView.requestLayout();
    }
}
