/*
 * Shows or hides the tab host's left and right arrows on every scroll, so each arrow is visible
 * only while the tab strip can still scroll further in that direction.
 */
package app.scroll;

import android.view.View;
import android.view.ViewTreeObserver;

import com.syvaro.baselibrary.view.CustomArrowTabHost;

public class ScrollArrowListener implements ViewTreeObserver.OnScrollChangedListener {
    public final CustomArrowTabHost tabHost;

    @Override
    public void onScrollChanged() {
        tabHost.leftArrow.setVisibility(tabHost.tabScrollView.canScrollHorizontally(-1) ? View.VISIBLE : View.INVISIBLE);
        tabHost.rightArrow.setVisibility(tabHost.tabScrollView.canScrollHorizontally(1) ? View.VISIBLE : View.INVISIBLE);
    }

    public ScrollArrowListener(CustomArrowTabHost tabHost) {
        this.tabHost = tabHost;
    }
}
