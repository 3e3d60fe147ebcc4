// Stand-in for com.handmark.pulltorefresh.library.PullToRefreshListView (Chris Banes'
// Android-PullToRefresh library): a small working replacement. A ListView that is refreshed by
// pulling it down (see PullToRefreshBase).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The list reads its attributes (divider, selector, ...) from the layout's tag for this view;
     * its id is android.R.id.list, so it does not share the id of this view.
     */
    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context, attrs);
        listView.setId(android.R.id.list);
        return listView;
    }
}
