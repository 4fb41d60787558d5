package app.news.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.syvaro.skytube.ui.newsCenter.NewsCenterFragment;

/**
 * Refreshes the news center list when run.
 */
public final class RefreshNewsRunnable implements Runnable {
    public final _hookOnResume$1$1$1 resumeHook;

    @Override
    public final void run() {
        SwipeRefreshLayout swipeRefresh = NewsCenterFragment.getBinding(resumeHook.this$2.this$1.this$0).bsrNewsCenter;
        i.l.b.g_2.d(swipeRefresh, "binding.bsrNewsCenter");
        // The refresh spinner is shown before fetching, so loading is visible even when no swipe
        // started it.
        swipeRefresh.setRefreshing(true);
        resumeHook.this$2.this$1.this$0.fetchNewsCenter();
    }

    public RefreshNewsRunnable(_hookOnResume$1$1$1 resumeHook) {
        this.resumeHook = resumeHook;
    }
}
