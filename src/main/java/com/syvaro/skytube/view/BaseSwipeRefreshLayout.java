package com.syvaro.skytube.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * The app's pull-to-refresh container, used in layouts and bindings under this name; its callers
 * use only the SwipeRefreshLayout API (setRefreshing, isRefreshing, setOnRefreshListener,
 * setEnabled).
 */
public class BaseSwipeRefreshLayout extends SwipeRefreshLayout {
    public BaseSwipeRefreshLayout(Context context) {
        super(context);
    }

    public BaseSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
