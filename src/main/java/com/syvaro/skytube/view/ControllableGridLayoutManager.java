/*
 * Grid layout manager whose vertical scrolling can be switched off and on at runtime. While the
 * flag is false, canScrollVertically reports false and the RecyclerView does not scroll
 * vertically.
 */
package com.syvaro.skytube.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

public class ControllableGridLayoutManager extends GridLayoutManager {

    /**
     * Starts true, so the manager scrolls like a plain grid until told otherwise.
     */
    private boolean mCanScrollVertically = true;

    public ControllableGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public ControllableGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public ControllableGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean canScrollVertically() {
        return mCanScrollVertically;
    }

    public void setCanScrollVertically(boolean canScroll) {
        mCanScrollVertically = canScroll;
    }
}
