package com.syvaro.skytube.punch

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.text.Spannable
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import cn.bingoogolapple.qrcode.zbar.ZBarView
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.syvaro.skytube.MainFragmentActivity
import com.syvaro.skytube.R
import com.syvaro.skytube.home.Home
import com.syvaro.skytube.home.Session
import com.syvaro.skytube.model.GridItem.HomeGridItemType
import com.syvaro.skytube.ta.TAPunchExendReasonActivity
import com.syvaro.skytube.ta.controller.TAAPIClient
import com.syvaro.skytube.ta.data.TAOfflineDB
import com.syvaro.skytube.ta.model.TACheckInExtendWorkHourRule
import com.syvaro.skytube.ta.model.TALocation
import com.syvaro.skytube.ta.model.request.TAPunchRequest
import com.syvaro.skytube.ta.utils.TAEmployeeSharedPreference
import com.syvaro.skytube.ui.login.BackendTest
import com.syvaro.skytube.ui.login.LoginStart
import com.syvaro.skytube.utils.SharedPreferencesHelper
import net.rentarex.RequestCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** J68-J76: punching by location and by QR code, offline punches and their sync (JOBS.md 3.10). */
@RunWith(RobolectricTestRunner::class)
class PunchTest : BackendTest() {

    // the stand-in's punch locations of Skyline Field Services (C004)
    private val depot = doubleArrayOf(25.05, 121.577)
    private val warehouse = doubleArrayOf(25.0552, 121.6071)

    /** The offline store outlives the test's application (a static helper): a record left behind would be sent in the next test's session. */
    @After
    fun emptyOfflineStore() = TAOfflineDB.deleteRecords(RuntimeEnvironment.getApplication())

    /** J68: the location screen shows the nearby location and the buttons of the day's punched type. */
    @Test
    fun locationScreenShowsNearbyLocationsAndButtons() {
        val (activity, screen) = openLocation("fay.lu@skyline.example", "Fay#2024pass")
        fix(activity, depot)
        LoginStart.waitUntil("depot") { text(screen, R.id.tv_location) == "Songshan Depot" && button(screen, R.id.btn_gotowork).isEnabled }
        assertEquals(activity.getString(R.string.PT_CheckIn), text(screen, R.id.btn_gotowork))
        assertFalse(button(screen, R.id.btn_rest).isEnabled)
        assertEquals(1, SharedPreferencesHelper.getInstance(activity).getInt("WorkType", -1))
        // two locations in range: the user picks one
        fix(activity, warehouse)
        LoginStart.waitUntil("choice of two") { LoginStart.seen(screen.requireView().findViewById(R.id.btnMultilocs)) }
        tap(screen.requireView().findViewById(R.id.btnMultilocs))
        assertEquals(2, list(ShadowDialog.getLatestDialog() as AlertDialog).adapter.count)
    }

    /** Rule: a fix outside every location's radius (and no "other place" right) shows the range bar and punches nothing. */
    @Test
    fun fixOutsideEveryRadiusIsRefused() {
        val (activity, screen) = openLocation("fay.lu@skyline.example", "Fay#2024pass")
        fix(activity, doubleArrayOf(25.1, 121.7))
        LoginStart.waitUntil("range bar") { bar(screen).contains(activity.getString(R.string.PT_PleaseCheckWithinTheSetRange)) }
        assertEquals(activity.getString(R.string.SH_Other), text(screen, R.id.tv_location))
        assertFalse(button(screen, R.id.btn_gotowork).isEnabled)
    }

    /** J69: check in at the nearby location, then (on the next visit) check out. */
    @Test
    fun checkInAndOutAtALocation() {
        val (activity, screen) = openLocation("gus.pan@skyline.example", "Gus#2024pass")
        punchAt(activity, screen, depot, R.id.btn_gotowork, R.string.PT_CheckIn)
        LoginStart.waitUntil("check-in success") { bar(screen).startsWith(activity.getString(R.string.SH_CheckInSuccess)) }
        LoginStart.waitUntil("check out offered") { text(screen, R.id.btn_gotowork) == activity.getString(R.string.PT_CheckOut) && button(screen, R.id.btn_gotowork).isEnabled }
        assertTrue(SharedPreferencesHelper.getInstance(activity).getLong("ta_punchworktime", 0) > 0)
        // check-out asks E80 once more before it punches; its success bar takes the place of the first, which leaves the screen
        tap(button(screen, R.id.btn_gotowork))
        LoginStart.waitUntil("home") { Home.destination(activity) == R.id.homeFragment }
        assertEquals("You have already checked out today.", post(activity, 2, depot))
    }

    /** J69 "other place": where allowed, a punch away from every location needs a description. */
    @Test
    fun otherPlacePunchNeedsADescription() {
        val (activity, screen) = openLocation("ivy.su@skyline.example", "Ivy#2024pass")
        fix(activity, doubleArrayOf(25.1, 121.7))
        LoginStart.waitUntil("other place") { LoginStart.seen(screen.requireView().findViewById(R.id.et_locdesc)) && button(screen, R.id.btn_gotowork).isEnabled }
        assertEquals(activity.getString(R.string.SH_Other), text(screen, R.id.tv_location))
        tap(button(screen, R.id.btn_gotowork))
        LoginStart.waitUntil("description required") { bar(screen).contains(activity.getString(R.string.SH_NoRequiredData)) }
        dismissBar(screen)
        LoginStart.type(screen.requireView().findViewById(R.id.et_locdesc), "Customer site, Xinyi Rd 5")
        LoginStart.waitUntil("enabled again") { button(screen, R.id.btn_gotowork).isEnabled }
        tap(button(screen, R.id.btn_gotowork))
        LoginStart.waitUntil("other place success") { bar(screen).startsWith(activity.getString(R.string.SH_CheckInSuccess)) }
    }

    /** J70: break start and break end while checked in. */
    @Test
    fun breakStartAndEnd() {
        Session.login("hal.wei@skyline.example", "Hal#2024pass")
        val activity = Home.open()
        assertEquals(null, post(activity, 1, depot))
        val screen = openTile(activity, HomeGridItemType.TALocatePunch)
        punchAt(activity, screen, depot, R.id.btn_rest, R.string.PT_BreakStart)
        LoginStart.waitUntil("break started") { bar(screen).startsWith(activity.getString(R.string.SH_CheckInSuccess)) && text(screen, R.id.btn_rest) == activity.getString(R.string.PT_BreakEnd) }
        tap(button(screen, R.id.btn_rest))
        LoginStart.waitUntil("home") { Home.destination(activity) == R.id.homeFragment }
        // the break has ended: another break end is refused
        assertEquals("There is no break start to end.", post(activity, 6, depot))
    }

    /** J71: an out-of-office punch leaves the day's work state alone. */
    @Test
    fun outOfOfficePunch() {
        val (activity, screen) = openLocation("jon.tu@skyline.example", "Jon#2024pass")
        fix(activity, doubleArrayOf(25.1, 121.7))
        LoginStart.waitUntil("outside button") { button(screen, R.id.btn_punchoutside).isEnabled }
        LoginStart.type(screen.requireView().findViewById(R.id.et_locdesc), "Supplier visit, Tamsui")
        tap(button(screen, R.id.btn_punchoutside))
        LoginStart.waitUntil("travel success") { bar(screen).contains("Out-of-office punch recorded.") }
        val again = reopen(activity, HomeGridItemType.TALocatePunch)
        fix(activity, depot)
        LoginStart.waitUntil("still check in") { button(again, R.id.btn_gotowork).isEnabled }
        assertEquals(activity.getString(R.string.PT_CheckIn), text(again, R.id.btn_gotowork))
    }

    /** J72: a check-in before the shift (extend-work-hour rule) asks the reason first, then posts it. */
    @Test
    fun earlyCheckInAsksTheReasonFirst() {
        val (activity, screen) = openLocation("kai.mo@skyline.example", "Kai#2024pass")
        val reason = reasonScreen(activity, screen)
        tap(reason.findViewById<Button>(R.id.btn_personal))
        val choice = ShadowDialog.getLatestDialog() as AlertDialog
        clickItem(choice, 0)
        press(choice, DialogInterface.BUTTON_POSITIVE)
        assertTrue(reason.isFinishing)
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent,
            Activity.RESULT_OK, shadowOf(reason).resultIntent)
        LoginStart.waitUntil("early check-in") { bar(screen).startsWith(activity.getString(R.string.SH_CheckInSuccess)) }
    }

    /** Rule: the reason the rule asks for is required (a blank "other" reason is refused, cancel punches nothing). */
    @Test
    fun reasonRequiredByTheRule() {
        val (activity, screen) = openLocation("pia.ru@skyline.example", "Pia#2024pass")
        val reason = reasonScreen(activity, screen)
        tap(reason.findViewById<Button>(R.id.btn_personal))
        val choice = ShadowDialog.getLatestDialog() as AlertDialog
        clickItem(choice, 1)
        press(choice, DialogInterface.BUTTON_POSITIVE)
        press(ShadowDialog.getLatestDialog() as AlertDialog, DialogInterface.BUTTON_POSITIVE)
        dialogWith(reason.getString(R.string.SH_PlsFillDesc))
        assertFalse(reason.isFinishing)
        tap(reason.findViewById<Button>(R.id.btn_cancel))
        assertEquals(Activity.RESULT_CANCELED, shadowOf(reason).resultCode)
        // the server, too, refuses an early check-in without the reason, and a break end without a break start
        assertEquals("Please give the reason for working outside your hours.", post(activity, 1, depot))
        assertEquals("There is no break start to end.", post(activity, 6, depot))
    }

    /** J73: after the day's check-in and check-out, the buttons lead to the records; the link to the forget-punch form. */
    @Test
    fun overlappingPunchLeadsToTheRecords() {
        Session.login("lin.yu@skyline.example", "Lin#2024pass")
        val activity = Home.open()
        assertEquals(null, post(activity, 1, depot))
        assertEquals(null, post(activity, 2, depot))
        val screen = openTile(activity, HomeGridItemType.TALocatePunch)
        fix(activity, depot)
        LoginStart.waitUntil("buttons") { button(screen, R.id.btn_gotowork).isEnabled }
        tap(button(screen, R.id.btn_gotowork))
        press(dialogWith(activity.getString(R.string.PT_OverlappingCheckIn)), DialogInterface.BUTTON_POSITIVE)
        LoginStart.waitUntil("records") { Home.destination(activity) == R.id.taNewRecordFragment }
        activity.onBackPressed()
        LoginStart.waitUntil("back") { Home.destination(activity) == R.id.taLocationFragment }
        val apply = LoginStart.shown(current(activity).requireView().findViewById<TextView>(R.id.tvApplyPunchForm))
        (apply.text as Spannable).getSpans(0, apply.text.length, ClickableSpan::class.java)[0].onClick(apply)
        LoginStart.waitUntil("forget-punch form") { Home.destination(activity) == R.id.taApplyForgetPunchFragment }
    }

    /** J74: a scanned QR code punches online; a code of another company is refused. */
    @Test
    fun qrCodePunchOnline() {
        val (activity, screen) = openQr("max.ko@skyline.example", "Max#2024pass")
        scan(screen, "SKYLINE-C001-L001")
        clickItem(ShadowDialog.getLatestDialog() as AlertDialog, 0)
        LoginStart.waitUntil("refused") { bar(screen).contains("The QR code is not a punch location of your company.") }
        dismissBar(screen)
        scan(screen, "SKYLINE-C004-L401")
        clickItem(ShadowDialog.getLatestDialog() as AlertDialog, 0)
        LoginStart.waitUntil("qr success") { bar(screen).startsWith(activity.getString(R.string.SH_CheckInSuccess)) }
        LoginStart.waitUntil("checked in") { SharedPreferencesHelper.getInstance(activity).getInt("WorkType", -1) == 2 }
    }

    /** J75: offline, the punch is kept in taoffline.db; the same punch again within 10 minutes is refused. */
    @Test
    fun offlineQrPunchIsStoredAndGuarded() {
        val (activity, screen) = openQr("nia.ou@skyline.example", "Nia#2024pass", offline = true)
        scan(screen, "SKYLINE-C004-L401")
        clickItem(ShadowDialog.getLatestDialog() as AlertDialog, 0)
        LoginStart.waitUntil("saved offline") { bar(screen).contains(activity.getString(R.string.PT_GoToAttendanceRecordsOnline)) }
        assertEquals(1, TAOfflineDB.getAllRecords(activity).size)
        assertEquals(1, TAOfflineDB.getAllRecords(activity)[0].attendanceType)
        // back within 10 minutes: check-out is refused by the repeat guard
        val again = reopen(activity, HomeGridItemType.TAQRCodePunch)
        scan(again, "SKYLINE-C004-L401")
        clickItem(ShadowDialog.getLatestDialog() as AlertDialog, 0)
        LoginStart.waitUntil("guard") { bar(again).contains(activity.getString(R.string.PT_PlsDonotContinuousCheckIn, "10")) }
        assertEquals(1, TAOfflineDB.getAllRecords(activity).size)
    }

    /** J76: on the next start online the stored punch is posted once, deleted, and the latest punch read. */
    @Test
    fun offlinePunchIsSyncedOnceOnTheNextStart() {
        val (activity, screen) = openQr("ola.qi@skyline.example", "Ola#2024pass", offline = true)
        scan(screen, "SKYLINE-C004-L402")
        clickItem(ShadowDialog.getLatestDialog() as AlertDialog, 0)
        LoginStart.waitUntil("saved offline") { TAOfflineDB.getAllRecords(activity).size == 1 }
        TAEmployeeSharedPreference.newInstance(activity).deleteLatestClockedHistory()
        activity.finish()
        online(true)
        val next = Home.open()
        LoginStart.waitUntil("synced") { TAOfflineDB.getAllRecords(next).isEmpty() }
        LoginStart.waitUntil("latest punch") { TAEmployeeSharedPreference.newInstance(next).latestClockedHistory?.attendanceType == 1 }
        // the server now has the check-in: a check-in again is refused
        assertEquals("You have already checked in today.", post(next, 1, depot))
    }

    // ---------------------------------------------------------------- helpers

    private fun openLocation(account: String, password: String): Pair<MainFragmentActivity, Fragment> {
        Session.login(account, password)
        val activity = Home.open()
        return activity to openTile(activity, HomeGridItemType.TALocatePunch)
    }

    private fun openQr(account: String, password: String, offline: Boolean = false): Pair<MainFragmentActivity, Fragment> {
        Session.login(account, password)
        val activity = Home.open()
        Settings.Global.putInt(activity.contentResolver, Settings.Global.AUTO_TIME, 1)
        // the beep: no audio decoding on this host
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(200, 0) }
        if (offline) online(false)
        return activity to openTile(activity, HomeGridItemType.TAQRCodePunch)
    }

    /** Taps a punch tile (location and camera permitted) and waits for its screen's punch type and rule. */
    private fun openTile(activity: MainFragmentActivity, type: HomeGridItemType): Fragment {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA)
        val lm = activity.getSystemService(LocationManager::class.java)
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        val prefs = SharedPreferencesHelper.getInstance(activity)
        // the app's preferences helper outlives the test's application (a static): clear what the screen will load
        prefs.remove("WorkType", TACheckInExtendWorkHourRule.TAG).commit()
        tap(tile(activity, type))
        val id = if (type == HomeGridItemType.TALocatePunch) R.id.taLocationFragment else R.id.taQRCodeFragment
        LoginStart.waitUntil("punch screen") { Home.destination(activity) == id && current(activity).view != null }
        LoginStart.waitUntil("punched type") { prefs.getInt("WorkType", -1) != -1 || !isOnline(activity) }
        if (isOnline(activity)) LoginStart.waitUntil("rule") { !prefs.getString(TACheckInExtendWorkHourRule.TAG).isNullOrEmpty() }
        // the screen's callbacks follow the answers that filled the preferences
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        return current(activity)
    }

    /** The home tile of [type] once home's own answers are in (they rebuild the grid: the user taps after them). */
    private fun tile(activity: MainFragmentActivity, type: HomeGridItemType): View {
        LoginStart.settle()
        return Home.shownTile(activity, type)
    }

    private fun reopen(activity: MainFragmentActivity, type: HomeGridItemType): Fragment {
        // the success bar ends after its time and leaves the screen
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        LoginStart.waitUntil("home") { Home.destination(activity) == R.id.homeFragment }
        return openTile(activity, type)
    }

    private fun current(activity: MainFragmentActivity): Fragment =
        activity.supportFragmentManager.findFragmentById(R.id.my_nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment!!

    /** A fix as the platform's location manager delivers it. */
    private fun fix(activity: MainFragmentActivity, at: DoubleArray) {
        val location = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = at[0]; longitude = at[1]; accuracy = 5f
            time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        }
        // fixes closer together than the 3 s the screen asks for would be held back
        ShadowSystemClock.advanceBy(Duration.ofSeconds(4))
        location.elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        shadowOf(activity.getSystemService(LocationManager::class.java)).simulateLocation(location)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun punchAt(activity: MainFragmentActivity, screen: Fragment, at: DoubleArray, id: Int, label: Int) {
        fix(activity, at)
        LoginStart.waitUntil("button ${activity.getString(label)}") { button(screen, id).isEnabled && text(screen, id) == activity.getString(label) }
        tap(button(screen, id))
    }

    private fun tap(view: View) = LoginStart.tap(view)

    private fun press(dialog: AlertDialog, which: Int) = tap(dialog.getButton(which))

    /** The showing dialog that says [text]. */
    private fun dialogWith(text: String): AlertDialog {
        var found: AlertDialog? = null
        LoginStart.waitUntil("dialog '$text'") {
            found = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>()
                .lastOrNull { it.isShowing && LoginStart.shownTexts(it.window!!.decorView).contains(text) }
            found != null
        }
        return found!!
    }

    /** Taps check-in at the depot for a user whose rule asks a reason; returns the reason screen it starts. */
    private fun reasonScreen(activity: MainFragmentActivity, screen: Fragment): TAPunchExendReasonActivity {
        punchAt(activity, screen, depot, R.id.btn_gotowork, R.string.PT_CheckIn)
        val sent = shadowOf(activity).peekNextStartedActivityForResult()
        assertEquals(TAPunchExendReasonActivity::class.java.name, sent.intent.component?.className)
        return Robolectric.buildActivity(TAPunchExendReasonActivity::class.java, sent.intent).setup().get()
    }

    private fun button(screen: Fragment, id: Int) = screen.requireView().findViewById<Button>(id)

    /** What the user reads on the view [id] ("" while it isn't on the screen). */
    private fun text(screen: Fragment, id: Int) = screen.requireView().findViewById<TextView>(id).let { if (LoginStart.seen(it)) LoginStart.read(it) else "" }

    /** The texts of the bars shown on the screen's bottomPlace. */
    private fun bar(screen: Fragment): String = LoginStart.shownTexts(screen.requireView().findViewById(R.id.bottomPlace)).joinToString("\n")

    /** A touch on the screen dismisses the error bar. */
    private fun dismissBar(screen: Fragment) {
        val root = screen.requireView()
        shadowOf(root).onTouchListener.onTouch(root, android.view.MotionEvent.obtain(0, 0, 0, 1f, 1f, 0))
        // the bar leaves with its animation
        for (i in 0 until 20) if (bar(screen).isNotEmpty()) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals("", bar(screen))
    }

    /** The dialog's list: an item list, or DialogUtils' choice list. */
    private fun list(dialog: AlertDialog): ListView = dialog.listView ?: dialog.findViewById(R.id.list_group)!!

    private fun clickItem(dialog: AlertDialog, position: Int) {
        val list = list(dialog)
        list.performItemClick(LoginStart.shown(list.getChildAt(position - list.firstVisiblePosition)), position, list.adapter.getItemId(position))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A QR code frame for the scanner (its camera stand-in decodes frames with zxing). */
    private fun scan(screen: Fragment, code: String) {
        val matrix = QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 200, 200)
        val pixels = IntArray(200 * 200) { if (matrix[it % 200, it / 200]) Color.BLACK else Color.WHITE }
        val frame = Bitmap.createBitmap(pixels, 200, 200, Bitmap.Config.ARGB_8888)
        assertEquals(code, LoginStart.shown(screen.requireView().findViewById<ZBarView>(R.id.zbarview)).decodeQRCode(frame))
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun online(on: Boolean) {
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        if (on) shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
            android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED))
        else shadowOf(cm).setActiveNetworkInfo(null)
    }

    private fun isOnline(activity: MainFragmentActivity) =
        activity.getSystemService(ConnectivityManager::class.java).activeNetworkInfo != null

    /** A punch sent by the app's own client (as from another device of the user); the refusal's message, or null. */
    private fun post(activity: MainFragmentActivity, type: Int, at: DoubleArray): String? {
        val location = TALocation().apply { PunchesLocationId = "L401"; LocationCode = "L401"; Latitude = at[0]; Longitude = at[1] }
        var answer: String? = "pending"
        TAAPIClient.getInstance().postPunch(activity, object : RequestCallback {
            override fun onRequestSuccess(id: Int, headers: HashMap<String, String>?, o: Any?) { answer = null }
            override fun onRequestFailure(id: Int, status: Int, message: String?) { answer = message }
            override fun onRequestNetworkFailure(id: Int) { answer = "network" }
        }, TAPunchRequest(location).setAttendanceType(type))
        LoginStart.waitUntil("punch $type") { answer != "pending" }
        return answer
    }
}
