package com.syvaro.skytube.settings

import android.app.NotificationManager
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.content.Intent
import android.net.Uri
import android.os.PersistableBundle
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonArray
import com.syvaro.skytube.MainFragmentActivity
import com.syvaro.skytube.NotifyHandlerActivity
import com.syvaro.skytube.R
import com.syvaro.skytube.TubeApp
import com.syvaro.skytube.controller.PushNotificationService
import com.syvaro.skytube.deptatt.RealTabHost
import com.syvaro.skytube.deptatt.RealTabSpec
import com.syvaro.skytube.home.Home
import com.syvaro.skytube.home.Session
import com.syvaro.skytube.model.GridItem
import com.syvaro.skytube.ui.login.BackendTest
import com.syvaro.skytube.ui.login.LoginStart
import com.syvaro.skytube.utils.CheckAppVersionTask
import com.bramelor.android.LogUploadJobService
import com.bramelor.android.LogUploadIntentService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter.from
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

/** J122-J128: push messages, the notification tap, the token, log requests, the badge, the report log, the provider. */
@RunWith(RobolectricTestRunner::class)
class PushTest : BackendTest() {

    private val app get() = RuntimeEnvironment.getApplication()
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))

    /** A data message as Firebase delivers it. */
    private fun push(vararg data: Pair<String, String>) {
        val message = RemoteMessage.Builder("sender@fcm.googleapis.com").setData(mapOf(*data)).build()
        Robolectric.buildService(PushNotificationService::class.java).create().get().onMessageReceived(message)
    }

    /** J122: a data message shows a notification on the app's channel under a summary, with the module's badge broadcast; a repeat within 24 h is dropped. */
    @Test
    fun pushMessageShowsANotification() {
        Session.login(AMY, AMY_PASSWORD)
        val poked = mutableListOf<Int>()
        (app as TubeApp).addHandler(android.os.Handler(android.os.Looper.getMainLooper()) { poked.add(it.what); true })
        push("Type" to "postnote", "Title" to "New%20note", "Body" to "Lunch%20at%2012", "Id" to "PN-9")
        Settings.idle()
        assertEquals(listOf(PushNotificationService.TASK_POST_NOTE), poked)
        val item = notifications.allNotifications.single { it.extras.getString("android.title") == "New note" }
        assertEquals("TUBE_CHANNEL", item.channelId)
        assertEquals("Lunch at 12", item.extras.getString("android.text"))
        assertNotNull(notifications.getNotification(0))
        val badge = shadowOf(app).broadcastIntents.last { it.action == GridItem.ACTION_MODULE_UNREAD_COUNT_CHANGED }
        assertEquals(GridItem.HomeGridItemType.PostNote, badge.getBundleExtra(GridItem.KEY_UNREAD_COUNT)!!.getSerializable(GridItem.KEY_TYPE))
        // the same item again within 24 hours: no second notification; another id shows
        push("Type" to "postnote", "Title" to "New%20note", "Body" to "Lunch%20at%2012", "Id" to "PN-9")
        assertEquals(1, notifications.allNotifications.count { it.extras.getString("android.title") == "New note" })
        push("Type" to "postnote", "Title" to "New%20note", "Body" to "Lunch%20at%2012", "Id" to "PN-10")
        assertEquals(2, notifications.allNotifications.count { it.extras.getString("android.title") == "New note" })
    }

    /** J123: a notification's tap opens the main screen and, through home, its item's screen, or the list with a "no data" dialog. */
    @Test
    fun notificationTapOpensItsScreen() {
        Session.login(AMY, AMY_PASSWORD)
        val news = "6f1c2a0e-1d4b-4c1e-9a51-0c7e5d1a00"
        tapOpens("pysalary", "S-2026-11-EMP001", R.id.prSalaryListFragment)
        tapOpens("assignmenttome", "A-0001", R.id.assignmentDetailFragment)
        tapOpens("assignmentfromme", "A-0003", R.id.assignmentDetailFragment)
        tapOpens("assignment", "A-0404", R.id.assignmentFragment, R.string.SH_NoFindData)
        tapOpens("RC_WA", "W-0001", R.id.acWaitApproveFragment)
        tapOpens("RC_PD_CVReview_CV", "P-0001", R.id.resumeReviewListFragment)
        tapOpens("RC_PD_Itv_Record", "P-0002", R.id.acInterviewRecordDetailFragment)
        tapOpens("ordering", news + "02", R.id.orderingFragment)
        tapOpens("announcement", news + "99", R.id.newsCenterFragment, R.string.FD_AnnouncementRemoved)
        tapOpens("ordering", news + "98", R.id.newsCenterFragment, R.string.FD_DiscontinuedOrder)
    }

    /** J123: a post note's and an announcement's notification open the item (the legacy client reads their ids as UUIDs: amy's second company's items have them). */
    @Test
    fun noteAndAnnouncementNotificationsOpenTheItem() {
        Session.login(AMY, AMY_PASSWORD, 1)
        tapOpens("postnote", "5d2e8a41-7c3b-4f0a-9e61-2b8c4d6f0101", R.id.postNoteDetailFragment)
        tapOpens("postnote", "5d2e8a41-7c3b-4f0a-9e61-2b8c4d6f0404", R.id.postNoteFragment, R.string.SH_NoFindData)
        tapOpens("announcement", "6f1c2a0e-1d4b-4c1e-9a51-0c7e5d1a0005", R.id.newsDepartmentFragment)
    }

    /** J123: a supervisor's punch and absence notifications open the department attendance. */
    @Test
    @Config(shadows = [RealTabHost::class, RealTabSpec::class])
    fun attendanceNotificationsOpenTheDepartment() {
        Session.login("rhea.tan@skyline.example", "Rhea#2024pass")
        tapOpens("PTPlsCheckIn", "", R.id.taDepartmentAttendanceFragment)
        tapOpens("PTNoCheckInOrOutEmployees", "", R.id.taDepartmentAttendanceFragment)
    }

    /** Pushes [type] for [id], taps its notification and waits for [screen] (and the [dialog] message) on the main screen it opens. */
    private fun tapOpens(type: String, id: String, screen: Int, dialog: Int = 0) {
        push("Type" to type, "Title" to "$type $id", "Body" to "Tap%20me", "Id" to id)
        val tap = shadowOf(notifications.allNotifications.single { it.extras.getString("android.title") == "$type $id" }.contentIntent).savedIntent
        val toMain = shadowOf(Robolectric.buildActivity(NotifyHandlerActivity::class.java, tap).create().get()).nextStartedActivity
        assertEquals(MainFragmentActivity::class.java.name, toMain.component?.className)
        val main = Robolectric.buildActivity(MainFragmentActivity::class.java, toMain).setup()
        val message = if (dialog == 0) null else main.get().getString(dialog)
        LoginStart.waitUntil("the screen of $type $id") {
            Home.destination(main.get()) == screen && (message == null || Home.dialogWith(message) != null)
        }
        message?.let { Home.dialogWith(it)!!.dismiss() }
        LoginStart.settle()
        main.pause().stop().destroy()
    }

    /** J123 rule: while the module's newer version is required, the tap asks to upgrade and stays on home. */
    @Test
    fun notificationBehindTheVersionGateAsksToUpgrade() {
        Session.login(AMY, AMY_PASSWORD)
        CheckAppVersionTask.ModelVersion.GENERAL.updateRemoveVersion(app, true)
        val tap = Intent(app, MainFragmentActivity::class.java).putExtra(PushNotificationService.KEY_GCM_DATA,
            PushNotificationService.NotificationDataWrap(PushNotificationService.NotificationType.PAYROLL_SALARY, "S-2026-11-EMP001"))
        val main = Robolectric.buildActivity(MainFragmentActivity::class.java, tap).setup().get()
        assertEquals(main.getString(R.string.SH_PlzUpgradeLatestVersion), LoginStart.dialogMessage())
        assertEquals(R.id.homeFragment, Home.destination(main))
    }

    /** J124: a new token while signed in is stored and registered (E33). */
    @Test
    fun newTokenIsRegistered() {
        Session.login(AMY, AMY_PASSWORD)
        Settings.firebaseToken("fcm-token-j124")
        assertEquals("fcm-token-j124", TubeApp.preferencesHelper.notificationToken)
        LoginStart.waitUntil("the registration") { Settings.registrations("fcm-token-j124").size == 1 }
    }

    /** J125: a "Log" push schedules the upload job, which sends that day's log, the app's own lines (E70); a path outside files/logs is refused. */
    @Test
    fun logPushUploadsTheNamedLog() {
        Session.login(AMY, AMY_PASSWORD)
        Settings.firebaseToken("fcm-token-j125")
        // the main screen's version check logs its request
        Home.open()
        val scheduler = app.getSystemService(JobScheduler::class.java)
        push("Type" to "Log", "Date" to "../../shared_prefs/tube_pref", "RequestId" to "R-1")
        assertTrue(scheduler.allPendingJobs.isEmpty())
        val log = File(app.filesDir, "logs/" + Settings.today())
        push("Type" to "Log", "Date" to SimpleDateFormat("yyyy-MM-dd").format(Date()), "RequestId" to "R-2")
        val job = scheduler.getPendingJob(1)!!
        assertEquals(log.absolutePath, job.extras.getString("KEY_ARG_FILE_PATH"))
        val service = Robolectric.buildService(LogUploadJobService::class.java).create().get()
        assertTrue(service.onStartJob(parameters(job.extras)))
        LoginStart.waitUntil("the job's end") { shadowOf(service).isJobFinished }
        val report = (Settings.standIn("/api/app-agent/reportback") as JsonArray).last().asJsonObject
        assertEquals("R-2", report["RequestId"].asString)
        assertEquals(log.name, report["Files"].asJsonArray[0].asString)
        assertTrue(Settings.uploadedText(report).contains("CheckForceAPPUpdate :Requesting"))
        // the intent service uploads the same way from the same extras
        val intent = Intent(app, LogUploadIntentService::class.java).putExtra("KEY_ARG_FILE_PATH", log.absolutePath)
            .putExtra("KEY_ARG_API_CONFIG", job.extras.getString("KEY_ARG_API_CONFIG"))
        Robolectric.buildService(LogUploadIntentService::class.java, intent).create().get().onHandleIntent(intent)
        LoginStart.waitUntil("the second upload") { (Settings.standIn("/api/app-agent/reportback") as JsonArray).count { it.asJsonObject["RequestId"].asString == "R-2" } == 2 }
    }

    /** JobParameters as the system hands them to a job (its constructor is the platform's own). */
    private fun parameters(extras: PersistableBundle): JobParameters = ReflectionHelpers.callConstructor(JobParameters::class.java,
        from(android.os.IBinder::class.java, null), from(String::class.java, null), from(Int::class.javaPrimitiveType, 1),
        from(PersistableBundle::class.java, extras), from(android.os.Bundle::class.java, null), from(android.content.ClipData::class.java, null),
        from(Int::class.javaPrimitiveType, 0), from(Boolean::class.javaPrimitiveType, false), from(Boolean::class.javaPrimitiveType, false),
        from(Boolean::class.javaPrimitiveType, false), from(Array<Uri>::class.java, null), from(Array<String>::class.java, null),
        from(android.net.Network::class.java, null))

    /** J126: home's unread counts set the launcher badge to their sum (BadgeManager). */
    @Test
    fun badgeSumsTheUnreadCounts() {
        Session.login(AMY, AMY_PASSWORD)
        Home.open()
        val counted = setOf(GridItem.HomeGridItemType.PRSalary, GridItem.HomeGridItemType.Assignment, GridItem.HomeGridItemType.PostNote,
            GridItem.HomeGridItemType.NewsCenter, GridItem.HomeGridItemType.ApprovalCenter)
        LoginStart.waitUntil("the news count") { TubeApp.preferencesHelper.homeItem.any { it.homeGridItemType == GridItem.HomeGridItemType.NewsCenter && it.unreadCount == 2 } }
        val unread = { TubeApp.preferencesHelper.homeItem.filter { it.homeGridItemType in counted }.sumOf { it.unreadCount } }
        LoginStart.waitUntil("the badge") { notifications.getNotification(0)?.let { it.channelId == "TUBE_BADGE_CHANNEL" && it.number == unread() } == true }
        assertTrue(unread() >= 2)
    }

    /** J127: the legacy clients log each request and its answer to Crashlytics. */
    @Test
    fun legacyRequestsAreLogged() {
        Session.login(AMY, AMY_PASSWORD)
        val prefs = com.syvaro.skytube.utils.SharedPreferencesHelper.getInstance(app)
        Home.open()
        LoginStart.waitUntil("the version check") { prefs.getString("key_app_version") == "3.4.12" }
        @Suppress("UNCHECKED_CAST")
        val lines = ReflectionHelpers.getField<java.util.ArrayDeque<String>>(FirebaseCrashlytics.getInstance(), "logLines").toList()
        assertTrue(lines.any { it.contains("publish/app") })
        assertTrue(lines.any { it.contains("releaseNote") })
    }
}
