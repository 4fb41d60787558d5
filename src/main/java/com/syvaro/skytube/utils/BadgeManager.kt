package com.syvaro.skytube.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.syvaro.skytube.NotifyHandlerActivity
import com.syvaro.skytube.R
import com.syvaro.skytube.TubeApp
import com.syvaro.skytube.model.GridItem
import me.leolin.shortcutbadger.ShortcutBadger

object BadgeManager {
    private const val CHANNEL_ID = "TUBE_BADGE_CHANNEL"
    private const val CHANNEL_NAME = "Apollo HR XE 未讀數頻道"

    // 取得未讀數
    private val badgeCount: Int
        get() = TubeApp.preferencesHelper.homeItem
            .filter { item ->
                when (item.homeGridItemType) {
                    GridItem.HomeGridItemType.PRSalary,
                    GridItem.HomeGridItemType.Assignment,
                    GridItem.HomeGridItemType.PostNote,
                    GridItem.HomeGridItemType.NewsCenter,
                    GridItem.HomeGridItemType.ApprovalCenter -> true
                    else -> false
                }
            }
            .sumOf { it.unreadCount }

    // 初始化 NOTIFICATION CHANNEL
    fun initBadgeChannel(context: Context) =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val channel = NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW)
            channel.setShowBadge(true)
            manager.createNotificationChannel(channel)
        } else {
            Unit
        }

    // 刪除 badge
    fun cleanBadge(context: Context) {
        ShortcutBadger.applyCount(context, 0)
    }

    // 通知badge
    // 小米不用自動通知。
    fun notifyBadgeCount(context: Context) {
        if (!Build.MANUFACTURER.equals("xiaomi", ignoreCase = true)) {
            ShortcutBadger.applyCount(context, 0)
        }
    }

    // 重置 badge，重新讀取未讀數，然後設定通知欄的icon badge
    fun setBadgeCount(context: Context) {
        val badgeCount = this.badgeCount

        if (badgeCount <= 0) {
            cleanBadge(context)
            return
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            var notification = NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentText(String.format(context.getString(R.string.AH_YouHaveUnreadMessage), badgeCount))
                .setSmallIcon(R.drawable.ic_noti_apollo_xe)
                .setColor(context.getColor(R.color.color_main_login))
                .setNumber(badgeCount)
                .setContentIntent(PendingIntent.getActivity(context,
                    0, Intent(context, NotifyHandlerActivity::class.java), PendingIntent.FLAG_UPDATE_CURRENT))
                .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                .build()

            val notificationCompat = NotificationManagerCompat.from(context)
            notificationCompat.notify(0, notification)
            val number = notification.number
        } else {
            if (!Build.MANUFACTURER.equals("xiaomi", ignoreCase = true)) {
                ShortcutBadger.applyCount(context, badgeCount)
            }
        }
    }
}
