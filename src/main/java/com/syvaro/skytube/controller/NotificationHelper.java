/*
 * Posts app notifications that open NotifyHandlerActivity, choosing an implementation by platform
 * level through newInstance. A caller passes a title, body and Parcelable to notify, which takes
 * the next id from a static counter and asks the subclass's notifyItem for a builder. The Object
 * overload dispatches on the builder type, so the matching appendIconResource adds icons before
 * default sound, vibration and lights are applied and the notification is posted. On API 24 and
 * above the subclasses group items under KEY_GROUP and then refresh a group summary kept at id 0,
 * cancelling everything when no titled item remains.
 */
package com.syvaro.skytube.controller;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Parcelable;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.syvaro.skytube.NotifyHandlerActivity;
import com.syvaro.skytube.R;

public abstract class NotificationHelper {

    /**
     * Group key shared by items and the summary in the Oreo and Marshmallow helpers, so the system
     * bundles them.
     */
    public static final String KEY_GROUP = "TUBE";

    /**
     * Extras key holding the title set by setContentTitle, read back in isEmptyTitle.
     */
    private static final String KEY_ANDROID_TITLE = "android.title";

    /**
     * Last id handed out by notify(String, String, Parcelable). The pre-increment makes the first
     * item id 1, keeping 0 free for the group summary. The field is static, so all helper
     * instances share one sequence.
     */
    private static int sNotificationId = 0;

    public Context mContext;
    public NotificationManager mNotificationManager;

    /**
     * Private, so only the nested subclasses, reached through newInstance, create helpers.
     */
    private NotificationHelper(Context context) {
        mContext = context;
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * API 26 and above gets the channel-based Oreo helper, 24 and 25 get the grouping Marshmallow
     * helper, and anything lower gets the Lollipop helper, which extends KitKat's.
     */
    public static NotificationHelper newInstance(Context context) {
        if (Build.VERSION.SDK_INT >= 26) {
            return new OreoNotificationHelper(context);
        } else if (Build.VERSION.SDK_INT >= 24) {
            return new MarshmallowNotificationHelper(context);
        } else {
            return new LollipopNotificationHelper(context);
        }
    }

    // 預設通知 (摘要) 的 id 為 0
    @TargetApi(23)
    private boolean isDefaultId(StatusBarNotification statusBarNotification) {
        return statusBarNotification.getId() == 0;
    }

    /**
     * The summary posted by notifySummary never gets a title, so an empty title also marks it.
     */
    @TargetApi(23)
    private boolean isEmptyTitle(StatusBarNotification statusBarNotification) {
        String title = statusBarNotification.getNotification().extras.getString(KEY_ANDROID_TITLE);
        return TextUtils.isEmpty(title);
    }

    public abstract void appendIconResource(Notification.Builder builder);

    public abstract void appendIconResource(NotificationCompat.Builder builder);

    /**
     * Counts active notifications that are real items: a non-empty title and an id other than the
     * summary's 0. Example: items 1 and 2 plus the summary give a count of 2.
     */
    @TargetApi(23)
    public int getActiveNotifications(NotificationManager notificationManager) {
        int count = 0;
        StatusBarNotification[] statusBarNotifications = notificationManager.getActiveNotifications();

        for (StatusBarNotification statusBarNotification : statusBarNotifications) {
            if (!isEmptyTitle(statusBarNotification) && !isDefaultId(statusBarNotification)) {
                count++;
            }
        }

        return count;
    }

    /**
     * Each item passes its own id as the request code, so under FLAG_UPDATE_CURRENT every item
     * keeps a separate PendingIntent with its own GCM_DATA extra; reusing a code would overwrite
     * the earlier extras. The summary uses code 0.
     */
    public PendingIntent newOpenIntent(int requestCode, Parcelable parcelable) {
        Intent intent = new Intent(mContext, NotifyHandlerActivity.class);
        intent.putExtra("GCM_DATA", parcelable);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

        return PendingIntent.getActivity(mContext, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Icons must be added before build(); changes to the builder after build() do not reach the
     * posted notification.
     */
    public void notify(Notification.Builder builder, int id) {
        appendIconResource(builder);
        notify(builder.build(), id);
    }

    public void notify(Notification notification, int id) {
        // ORs default sound, vibration and lights into whatever flags the builder set. This
        // applies to every post, including the summary.
        notification.defaults |= Notification.DEFAULT_SOUND |
                Notification.DEFAULT_VIBRATE |
                Notification.DEFAULT_LIGHTS;

        mNotificationManager.notify(id, notification);
    }

    public void notify(NotificationCompat.Builder builder, int id) {
        appendIconResource(builder);
        notify(builder.build(), id);
    }

    /**
     * notifyItem returns Object, so this picks the builder-specific overload; any other type is
     * dropped without posting.
     */
    public void notify(Object object, int id) {
        if (object instanceof NotificationCompat.Builder) {
            notify((NotificationCompat.Builder) object, id);
        } else if (object instanceof Notification.Builder) {
            notify((Notification.Builder) object, id);
        }
    }

    public void notify(final String title, final String body, Parcelable parcelable) {
        // The id is incremented before use and also serves as the PendingIntent request code.
        int notifyId = ++sNotificationId;
        notify(notifyItem(notifyId, title, body, parcelable), notifyId);
    }

    public abstract Object notifyItem(int id, String title, String text, Parcelable data);

    /**
     * Does nothing by default; only the Oreo and Marshmallow helpers keep a group summary.
     */
    public void updateSummary() {
    }

    @TargetApi(21)
    public static class LollipopNotificationHelper extends KitKatNotificationHelper {

        private LollipopNotificationHelper(Context context) {
            super(context);
        }

        @Override
        public void appendIconResource(NotificationCompat.Builder builder) {
            builder.setSmallIcon(R.drawable.ic_noti_apollo_xe);
            builder.setColor(mContext.getResources().getColor(R.color.color_main_login));
        }
    }

    @TargetApi(26)
    public static class OreoNotificationHelper extends NotificationHelper {

        private final String CHANNEL_ID = "TUBE_CHANNEL";
        private final String CHANNEL_NAME = "Team Portal通知";
        public NotificationChannel mChannel;

        /**
         * Registers the channel before anything is posted, because on API 26 a notification naming
         * a nonexistent channel is not shown. Items and the summary use the same channel id.
         */
        private OreoNotificationHelper(Context context) {
            super(context);
            mChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_HIGH);
            mNotificationManager.createNotificationChannel(mChannel);
        }

        /**
         * Posts the group summary at fixed id 0, so each call replaces the previous summary rather
         * than adding another. It opens the handler with the default data, not any single item's
         * data.
         */
        private void notifySummary() {
            Notification.Builder builder = new Notification.Builder(mContext)
                    .setChannelId(CHANNEL_ID)
                    .setGroup(KEY_GROUP)
                    .setAutoCancel(true);

            builder = builder.setContentIntent(newOpenIntent(0, PushNotificationService.NotificationDataWrap.DEFAULT_NOTIFICATION_DATE));
            builder.setGroupSummary(true);
            notify(builder, 0);
        }

        /**
         * Oreo items are Notification.Builder objects, so this overload supplies the icons and the
         * compat overload below stays empty.
         */
        @Override
        public void appendIconResource(Notification.Builder builder) {
            builder.setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher));
            builder.setSmallIcon(R.drawable.ic_noti_apollo_xe);
            builder.setColor(mContext.getResources().getColor(R.color.color_main_login));
        }

        @Override
        public void appendIconResource(NotificationCompat.Builder builder) {
        }

        /**
         * Posts the item first so it is already active when updateSummary counts.
         */
        @Override
        public void notify(String title, String body, Parcelable parcelable) {
            super.notify(title, body, parcelable);
            updateSummary();
        }

        @Override
        public Notification.Builder notifyItem(int id, String title, String text, Parcelable data) {
            Notification.Builder builder = new Notification.Builder(mContext)
                    .setChannelId(CHANNEL_ID)
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setStyle(new Notification.BigTextStyle().bigText(text))
                    .setContentText(text)
                    .setContentIntent(newOpenIntent(id, data))
                    .setGroup(KEY_GROUP);
            return builder;
        }

        /**
         * If no titled item is active, cancelAll also clears the leftover summary; otherwise the
         * summary is reposted. Example: after the first notify, item 1 is active, the count is 1,
         * and the summary goes to id 0.
         */
        @Override
        public void updateSummary() {
            int count = getActiveNotifications(mNotificationManager);

            if (count == 0) {
                mNotificationManager.cancelAll();
            } else {
                notifySummary();
            }
        }
    }

    public static class KitKatNotificationHelper extends NotificationHelper {

        private KitKatNotificationHelper(Context context) {
            super(context);
        }

        /**
         * KitKat and Lollipop items are compat builders, so only the compat overload sets icons.
         */
        @Override
        public void appendIconResource(Notification.Builder builder) {
        }

        @Override
        public void appendIconResource(NotificationCompat.Builder builder) {
            builder.setSmallIcon(R.drawable.ic_noti_apollo_xe);
            builder.setColor(mContext.getResources().getColor(R.color.color_main_login));
        }

        /**
         * No group is set here, so at these levels items are posted separately and no summary is
         * kept.
         */
        @Override
        public NotificationCompat.Builder notifyItem(int id, String title, String text, Parcelable data) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext)
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                    .setContentText(text)
                    .setContentIntent(newOpenIntent(id, data));
            return builder;
        }

    }

    @TargetApi(23)
    public static class MarshmallowNotificationHelper extends NotificationHelper {

        private MarshmallowNotificationHelper(Context context) {
            super(context);
            mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        /**
         * Same summary scheme as the Oreo helper, built with the compat builder and without a
         * channel.
         */
        private void notifySummary() {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext)
                    .setGroup(KEY_GROUP)
                    .setAutoCancel(true);

            builder = builder.setContentIntent(newOpenIntent(
                    0,
                    PushNotificationService.NotificationDataWrap.DEFAULT_NOTIFICATION_DATE));
            builder.setGroupSummary(true);
            notify(builder, 0);
        }

        @Override
        public void appendIconResource(Notification.Builder builder) {
        }

        @Override
        public void appendIconResource(NotificationCompat.Builder builder) {
            builder.setSmallIcon(R.drawable.ic_noti_apollo_xe);
            builder.setColor(mContext.getResources().getColor(R.color.color_main_login));
        }

        /**
         * Posts first, then refreshes the summary, as in the Oreo helper.
         */
        @Override
        public void notify(String title, String body, Parcelable parcelable) {
            super.notify(title, body, parcelable);
            updateSummary();
        }

        @Override
        public NotificationCompat.Builder notifyItem(int id, String title, String text, Parcelable data) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext)
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                    .setContentText(text)
                    .setContentIntent(newOpenIntent(id, data))
                    .setGroup(KEY_GROUP);
            return builder;
        }

        @Override
        public void updateSummary() {
            int count = getActiveNotifications(mNotificationManager);

            if (count == 0) {
                mNotificationManager.cancelAll();
            } else {
                notifySummary();
            }
        }
    }
}
