/*
 * When run, jumps a RecyclerView to its first position at once, without animated scrolling.
 */
package app.news.ui;

import androidx.recyclerview.widget.RecyclerView;

public final class ScrollToTopRunnable implements Runnable {
    public final RecyclerView recyclerView;

    @Override
    public final void run() {
        this.recyclerView.scrollToPosition(0);
    }

    public ScrollToTopRunnable(RecyclerView recyclerView) {
       this.recyclerView = recyclerView;
    }
}
