// Stand-in for com.handmark.pulltorefresh.library.PullToRefreshGridView (Chris Banes'
// Android-PullToRefresh library): a small working replacement. A GridView that is refreshed by
// pulling it down (see PullToRefreshBase).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The grid reads its column attributes (numColumns, spacing, ...) from the layout's tag for
     * this view; its id is android.R.id.list, so it does not share the id of this view.
     */
    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        GridView gridView = new GridView(context, attrs);
        gridView.setId(android.R.id.list);
        return gridView;
    }
}
