/*
 * Stand-in for com.google.firebase.crashlytics.FirebaseCrashlytics of Firebase Crashlytics
 * (com.google.firebase:firebase-crashlytics). The lowest served version (18.4.3) can't start here: its
 * component requires Firebase Sessions, which needs AndroidX DataStore. This one keeps what a report
 * carries as Crashlytics keeps it (custom keys, user id, the last 64 KB of log lines) and, in place of
 * the upload to the Crashlytics host, writes each recorded (non-fatal) report to android.util.Log.
 * Like the real one, it belongs to the default FirebaseApp: getInstance() fails when that isn't
 * initialised.
 */
package com.google.firebase.crashlytics;

import android.util.Log;

import com.google.firebase.FirebaseApp;

import java.util.ArrayDeque;
import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseCrashlytics {

    private static final String TAG = "FirebaseCrashlytics";
    /** Crashlytics keeps the last 64 KB of log text for a report. */
    private static final int MAX_LOG_CHARS = 64 * 1024;
    private static FirebaseCrashlytics instance;

    private final Map<String, String> customKeys = new LinkedHashMap<>();
    private final ArrayDeque<String> logLines = new ArrayDeque<>();
    private int logChars;
    private String userId = "";
    private boolean collectionEnabled = true;

    private FirebaseCrashlytics() {
    }

    public static synchronized FirebaseCrashlytics getInstance() {
        FirebaseApp.getInstance();
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    public synchronized void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public synchronized void setCustomKey(String key, String value) {
        customKeys.put(key, value == null ? "" : value);
    }

    public synchronized void setUserId(String identifier) {
        userId = identifier == null ? "" : identifier;
    }

    public synchronized void log(String message) {
        String line = String.valueOf(message);
        logLines.addLast(line);
        logChars += line.length();
        while (logChars > MAX_LOG_CHARS && logLines.size() > 1) {
            logChars -= logLines.removeFirst().length();
        }
    }

    public synchronized void recordException(Throwable throwable) {
        if (throwable == null || !collectionEnabled) {
            return;
        }
        StringBuilder report = new StringBuilder("non-fatal report, user ").append(userId)
                .append(", keys ").append(customKeys).append('\n');
        for (String line : logLines) {
            report.append(line).append('\n');
        }
        Log.w(TAG, report.toString(), throwable);
    }
}
