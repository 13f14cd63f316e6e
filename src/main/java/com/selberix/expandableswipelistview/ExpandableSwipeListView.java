/*
 * An ExpandableListView that adds no behaviour, with just the constructor used when it is built
 * from XML.
 */
package com.selberix.expandableswipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 可展开的列表（侧滑监听见SwipeListViewListener）
 */
public class ExpandableSwipeListView extends ExpandableListView {

    public ExpandableSwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
