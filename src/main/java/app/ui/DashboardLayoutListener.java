/*
 * Runs once, after the dashboard fragment's web view is first laid out, and resizes it from its
 * measured size: the measured width goes into the height and the measured height into the width.
 */
package app.ui;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.syvaro.skytube.DashboardFragment;

public class DashboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final DashboardFragment fragment;

    @Override
    public void onGlobalLayout() {
        ViewTreeObserver observer = fragment.webView.getViewTreeObserver();
        // Unregisters first, so the layout pass that setLayoutParams triggers does not call back
        // in again.
        observer.removeOnGlobalLayoutListener(this);
        ViewGroup.LayoutParams layoutParams = fragment.webView.getLayoutParams();
        layoutParams.height = fragment.webView.getMeasuredWidth();
        layoutParams.width = fragment.webView.getMeasuredHeight();
        fragment.webView.setLayoutParams(layoutParams);
    }

    public DashboardLayoutListener(DashboardFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
