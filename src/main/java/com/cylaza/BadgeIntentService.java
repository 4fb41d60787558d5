/*
 * Shows a badge count by replacing a blank notification. Each intent cancels the notification
 * under the current id, bumps the id, and posts a new notification with empty title and text. On
 * Xiaomi devices the count is written into the notification through reflection before posting.
 * onStart fetches the NotificationManager before any intent reaches onHandleIntent.
 */
package com.cylaza;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.syvaro.skytube.R;

import app.badge.BadgeRegistry;
import com.syvaro.skytube.model.ErrorLogger;

import java.util.List;

public class BadgeIntentService extends IntentService {

    public int notificationId = 0;
    public NotificationManager notificationManager;

    @Override
    public void onHandleIntent(Intent intent) {
        if (intent != null) {

            // A missing extra gives a count of 0.
            int badgeCount = intent.getIntExtra("badgeCount",0);

            notificationManager.cancel(notificationId);
            // Example: the first intent cancels id 0 and posts id 1, and the next cancels 1 and
            // posts 2.
            notificationId++;

            // Make a new notification
            Notification notification = new Notification.Builder(getApplicationContext())
                    .setContentTitle("")
                    .setContentText("")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .build();

            getApplicationContext();
            List badgers = BadgeRegistry.badgers;

            // Xiaomi takes the badge count from the notification's extraNotification
            if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
                try {
                    // Reads the notification's extraNotification field and calls its
                    // setMessageCount(int) by reflection. Any failure is logged, and the
                    // notification is still posted without a count.
                    Object extraNotification = notification.getClass().getDeclaredField("extraNotification").get(notification);
                    extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class).invoke(extraNotification, badgeCount);
                } catch (Exception e) {
                    ErrorLogger.log(e);
                    if (Log.isLoggable("ShortcutBadger", Log.DEBUG)) {
                        Log.d("ShortcutBadger", "Unable to execute badge", e);
                    }
                }
            }
            notificationManager.notify(notificationId,notification);
        }
    }

    public BadgeIntentService() {
        super("BadgeIntentService");
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // onHandleIntent uses this manager for cancel and notify, on the worker thread that
        // super.onStart hands the intent to, so it is set first.
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        super.onStart(intent, startId);
    }
}
