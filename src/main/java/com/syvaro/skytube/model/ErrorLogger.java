package com.syvaro.skytube.model;

import android.util.Log;

/**
 * Logs a caught exception (with its stack trace) to the Android log. The code calls this one
 * logger under several names (log, logError, logException, report, and the shortened
 * {@code e.g.b.e.c_2.a}); its callers point here.
 */
public final class ErrorLogger {
    private static final String TAG = "ErrorLogger";

    private ErrorLogger() {
    }

    public static void log(Throwable throwable) {
        Log.e(TAG, "caught exception", throwable);
    }

    public static void logError(Throwable throwable) {
        log(throwable);
    }

    public static void logException(Throwable throwable) {
        log(throwable);
    }

    public static void report(Throwable throwable) {
        log(throwable);
    }
}
