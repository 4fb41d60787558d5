package common.monitor.core.log;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;

/**
 * Tracks the taps on a view: each click of the view is traced with its label, read at click time.
 * The view keeps its own click listener (the tracker listens through the view's accessibility
 * delegate). Called under the names of GAPS D.2 ({@code analytics.tracking.view.event.EventTracker},
 * {@code app.lib.analytics.event.EventTracker}, {@code tracker.EventTracker}...).
 */
public class EventTracker extends Tracker {

    public void trackView(final Class<?> from, View view, final CharSequence label) {
        if (view == null) {
            return;
        }
        view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void sendAccessibilityEvent(View host, int eventType) {
                if (eventType == AccessibilityEvent.TYPE_VIEW_CLICKED) {
                    EventTracker.this.track(from, "[click] " + label);
                }
                super.sendAccessibilityEvent(host, eventType);
            }
        });
    }

    public void trackClick(Class<?> from, View view, CharSequence label) {
        trackView(from, view, label);
    }

    public void trackButton(Class<?> from, View view, CharSequence label) {
        trackView(from, view, label);
    }

    public void track(Class<?> from, View view, CharSequence label) {
        trackView(from, view, label);
    }
}
