/*
 * Shows one reusable toast for a caller-chosen time. Each call updates the same Toast's text and
 * schedules its cancel after the given delay, replacing any earlier pending cancel.
 */
package com.syvaro.skytube.utils;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.syvaro.baselibrary.utils.Logger;

import com.syvaro.skytube.model.ErrorLogger;

import java.util.Map;

public class CustomToast {
    /**
     * Created with the looper of the thread that first loads this class; the cancel runs on that
     * thread.
     */
    private static Handler sHandler = new Handler();
    private static Runnable hideRunnable = new Runnable() {
        public void run() {
            CustomToast.sToast.cancel();
        }
    };
    private static Toast sToast;

    public static void showToast(Context context, int msgId, int delay) {
        if (context != null) {
            try {
                // Dropping the earlier cancel lets the new message stay for its full delay instead
                // of being cut short by the previous one.
                sHandler.removeCallbacks(hideRunnable);
                // Resolved with the caller's context, which carries the app's chosen language; the
                // application context keeps the device language.
                CharSequence text = context.getText(msgId);
                if (sToast != null) {
                    sToast.setText(text);
                } else {
                    // Built from the application context so the shared toast does not hold the
                    // caller's activity; duration 0 is Toast.LENGTH_SHORT.
                    sToast = Toast.makeText(context.getApplicationContext(), text, 0);
                }
                // The delay is in milliseconds; for example, 3000 cancels the toast three seconds
                // after it is shown.
                sHandler.postDelayed(hideRunnable, (long) delay);
                sToast.show();
            } catch (Exception e) {
                ErrorLogger.log(e);
                Logger.logException(e);
            } catch (Error e2) {
                Map<String, Long> timers = Logger.eventTimes;
                e2.toString();
            }
        }
    }
}
