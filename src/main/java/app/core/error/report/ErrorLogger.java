package app.core.error.report;

import android.util.Log;

/**
 * The app's error logger: records a caught exception that the code carries on after. One class for
 * the many names the callers import it under (GAPS.md D.1: ErrorLogger in ~26 packages, all static
 * one-argument calls); the four method names are the ones callers use.
 */
public final class ErrorLogger {
    private static final String TAG = "ErrorLogger";

    private ErrorLogger() {
    }

    public static void log(Throwable throwable) {
        report(throwable);
    }

    public static void logError(Throwable throwable) {
        report(throwable);
    }

    public static void logException(Throwable throwable) {
        report(throwable);
    }

    public static void report(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable), throwable);
    }
}
