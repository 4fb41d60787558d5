package common.monitor.core.log;

import android.util.Log;

/**
 * Traces what the app does (requests, screens, taps) as log lines tagged with the calling class.
 * Called as {@code lib.track.core.log.Tracker} and {@code tracker.Tracker} by the code (GAPS D.2).
 */
public class Tracker {

    public void track(Class<?> from, String message) {
        Log.i(from.getSimpleName(), message);
    }
}
