/*
 * Starts a news center refresh: it shows the swipe-refresh spinner, then asks the fragment to
 * fetch the news.
 */
package app.news.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.syvaro.skytube.ui.newsCenter.NewsCenterFragment;

import kotlin.jvm.internal.Intrinsics;

public final class RefreshNewsRunnable implements Runnable {
    public final NewsCenterFragment resumeHook;

    @Override
    public final void run() {
        SwipeRefreshLayout swipeRefresh = resumeHook.getBinding().refreshLayout;
        Intrinsics.checkNotNullExpressionValue(swipeRefresh, "binding.bsrNewsCenter");
        // The spinner is set before the fetch so that it is visible for the whole request.
        swipeRefresh.setRefreshing(true);
        resumeHook.fetchNewsCenter();
    }

    public RefreshNewsRunnable(NewsCenterFragment resumeHook) {
        this.resumeHook = resumeHook;
    }
}
