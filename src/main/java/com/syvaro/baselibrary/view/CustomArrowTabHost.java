/*
 * Extends the tab host with left and right arrow images and a title block, all taken from the
 * layout the base constructor inflates. It overrides getScreenWidth, which the base setTabWidths
 * uses for its per-tab widths, so that the arrows' widths are taken off the available width.
 */
package com.syvaro.baselibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;

import app.scroll.ScrollArrowListener;

import com.syvaro.baselibrary.R;

/**
 * 可定制TabHost
 * 包含Wrap标签栏及扩展箭头
 *
 */
public class CustomArrowTabHost extends CustomTabHost {
    public ImageView leftArrow;
    public ImageView rightArrow;
    public View titleBlock;
    public ViewTreeObserver.OnScrollChangedListener scrollListener;

    public CustomArrowTabHost(Context context) {
        super(context);

        // findViewById already works here because the superclass constructor has inflated the
        // layout into this view.
        leftArrow = (ImageView) findViewById(R.id.custom_fragment_tab_host_left_arrow_image_view);
        rightArrow = (ImageView) findViewById(R.id.custom_fragment_tab_host_right_arrow_image_view);
        titleBlock = findViewById(R.id.custom_fragment_tab_host_title_block);
        // The listener is created with this host and stored in a public field; nothing in this
        // class registers it.
        scrollListener = new ScrollArrowListener(this);
    }

    public CustomArrowTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);

        // getScreenWidth relies on these arrow views. Both constructors look them up.
        leftArrow = (ImageView) findViewById(R.id.custom_fragment_tab_host_left_arrow_image_view);
        rightArrow = (ImageView) findViewById(R.id.custom_fragment_tab_host_right_arrow_image_view);
        titleBlock = findViewById(R.id.custom_fragment_tab_host_title_block);
        scrollListener = new ScrollArrowListener(this);
    }

    @Override
    public int getScreenWidth(Context context) {
        // measure(0, 0) passes UNSPECIFIED specs, so each arrow reports its natural width even
        // before any layout pass.
        leftArrow.measure(0, 0);
        rightArrow.measure(0, 0);
        // Example: a 1080-pixel display with two 48-pixel arrows leaves 984 pixels, which
        // setTabWidths then splits between the tabs.
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth()
                - leftArrow.getMeasuredWidth() - rightArrow.getMeasuredWidth();
    }

    public void setTitleBlockBackground(int res) {
        titleBlock.setBackgroundResource(res);
    }
}
