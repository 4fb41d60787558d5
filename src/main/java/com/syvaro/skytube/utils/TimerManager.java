package com.syvaro.skytube.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * This class manages a single task or circulator task of a timer.
 */
public class TimerManager {
    /**
     * App timer.
     */
    private Timer mTimer;

    /**
     * Execute the timeout callback method.
     *
     * @param fragment Fragment
     * @param callback TimerCallback
     */
    private void doCallback(Fragment fragment, TimerCallback callback) {
        // A null callback or a fragment with no activity skips this run only. A repeating timer
        // keeps firing.
        FragmentActivity activity = fragment == null ? null : fragment.getActivity();
        if (callback == null || activity == null) {
            return;
        }

        // TimerTask runs on the timer's own background thread, so the callback is posted to the UI
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.doTask();
            }
        });
    }

    /**
     * Cancel.
     */
    public void cancel() {
        // A cancelled Timer cannot be scheduled again, so each schedule call creates a new one.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    /**
     * Schedule a circulatory task
     * which is executed repeatedly 'on UI thread' at the specified period.
     *
     * @param fragment Fragment
     * @param period   period in milliseconds for repeated execution
     * @param callback TimerCallback
     *                 <p>
     *                 Note: Ensure the lifecycle of the fragment for calling this function.
     */
    public TimerManager circulatoryTask(Fragment fragment, int period, TimerCallback callback) {
        // Any earlier task is stopped first, so one manager runs at most one task at a time.
        cancel();
        mTimer = new Timer();
        // The first run is immediate (delay 0). At a fixed rate, late runs are caught up. Timer
        // throws IllegalArgumentException if period is 0 or negative.
        mTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                doCallback(fragment, callback);
            }
        }, 0, period);
        return this;
    }

    /**
     * Schedule a countdown task
     * which is executed 'on UI thread' after the specified delay.
     *
     * @param fragment Fragment
     * @param delay    delay in milliseconds before task is to be executed
     * @param callback TimerCallback
     *                 <p>
     *                 Note: Ensure the lifecycle of the fragment for calling this function.
     */
    public TimerManager countdownTask(Fragment fragment, int delay, TimerCallback callback) {
        // Widens the delay and delegates to the long overload.
        return countdownTask(fragment, (long) delay, callback);
    }

    /**
     * Schedule a countdown task
     * which is executed 'on UI thread' after the specified delay.
     *
     * @param fragment Fragment
     * @param delay    delay in milliseconds before task is to be executed
     * @param callback TimerCallback
     *                 <p>
     *                 Note: Ensure the lifecycle of the fragment for calling this function.
     */
    public TimerManager countdownTask(Fragment fragment, long delay, TimerCallback callback) {
        cancel();
        mTimer = new Timer();
        // Runs once. Timer throws IllegalArgumentException for a negative delay.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                doCallback(fragment, callback);
            }
        }, delay);
        return this;
    }

    /**
     * Timer callback.
     */
    public interface TimerCallback {
        void doTask();
    }
}
