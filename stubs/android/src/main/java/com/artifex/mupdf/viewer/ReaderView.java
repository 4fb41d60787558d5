/*
 * Stand-in for com.artifex.mupdf.viewer.ReaderView of the MuPDF Android viewer (not on Maven
 * Central): an AdapterView that shows one page of its adapter at a time, filling the view;
 * setSelection moves to another page. (The real viewer adds fling and zoom gestures.)
 */
package com.artifex.mupdf.viewer;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

public class ReaderView extends AdapterView<Adapter> {
    private Adapter adapter;
    private int current;
    private View pageView;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            showPage();
        }
    };

    public ReaderView(Context context) {
        super(context);
    }

    public ReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        current = 0;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        showPage();
    }

    @Override
    public View getSelectedView() {
        return pageView;
    }

    @Override
    public void setSelection(int position) {
        if (adapter != null && position >= 0 && position < adapter.getCount()) {
            current = position;
            showPage();
        }
    }

    @Override
    public int getSelectedItemPosition() {
        return current;
    }

    private void showPage() {
        removeAllViewsInLayout();
        pageView = null;
        if (adapter != null && current < adapter.getCount()) {
            // Only the current page gets a view, built fresh on each call; the library's viewer
            // also lays out the neighbouring pages and reuses page views it has cached.
            pageView = adapter.getView(current, null, this);
            addViewInLayout(pageView, 0, generateDefaultLayoutParams(), true);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (pageView != null) {
            pageView.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.AT_MOST));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (pageView != null) {
            pageView.layout(0, 0, pageView.getMeasuredWidth(), pageView.getMeasuredHeight());
        }
    }
}
