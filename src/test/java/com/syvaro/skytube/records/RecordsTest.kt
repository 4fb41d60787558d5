package com.syvaro.skytube.records

import android.Manifest
import android.app.DownloadManager
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.syvaro.baselibrary.BasePhotoViewActivity
import com.syvaro.httpclient.model.ImageFileModel
import com.syvaro.skytube.BehalfApplyRecordFilterFragment
import com.syvaro.skytube.MainFragmentActivity
import com.syvaro.skytube.R
import com.syvaro.skytube.TubeApp
import com.syvaro.skytube.deptatt.RealTabHost
import com.syvaro.skytube.deptatt.RealTabSpec
import com.syvaro.skytube.home.Home
import com.syvaro.skytube.home.Session
import com.syvaro.skytube.model.GridItem.HomeGridItemType
import com.syvaro.skytube.news.News
import com.syvaro.skytube.standin.BackendStandIn
import com.syvaro.skytube.ta.fragment.TAApplyFormApplyHistoryFragment
import com.syvaro.skytube.ta.fragment.TAApplyFormRecordDetailFragment
import com.syvaro.skytube.ta.fragment.TAApplyFormRecordsFragment
import com.syvaro.skytube.ta.fragment.TAApplyFormRecordsListFragment
import com.syvaro.skytube.ta.fragment.TALeaveFormFragment
import com.syvaro.skytube.ta.fragment.TASelfAttendanceFragment
import com.syvaro.skytube.ta.fragment.TASpecialLeaveFormFragment
import com.syvaro.skytube.ui.login.BackendTest
import com.syvaro.skytube.ui.login.LoginStart
import com.syvaro.skytube.ui.newsCenter.QuickLookFragment
import com.syvaro.skytube.ui.trip.TripFragment
import com.syvaro.skytube.view.BaseAttachmentSelectorFormFieldView
import com.syvaro.skytube.view.BaseDateTimePickerFormFieldView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration
import java.io.File
import java.net.URL
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * J88-J95: the form records of rita.ko (company C005; her forms and two that rex.wu applied for her are in the data
 * file, December 2026) and rex.wu's behalf records, from the attendance tile on home.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RealTabHost::class, RealTabSpec::class])
class RecordsTest : BackendTest() {

    private val deviceZone = TimeZone.getDefault()

    /** The phone runs in the stand-in's zone (the data file's times are Taipei times). */
    @Before
    fun zone() = TimeZone.setDefault(TimeZone.getTimeZone("Asia/Taipei"))

    @After
    fun restoreZone() = TimeZone.setDefault(deviceZone)

    /** Logs in, waits for the time scales the attendance tiles need, and opens the form records. */
    private fun records(account: String = "rita.ko@skyline.example", password: String = "Rita#2024pass"): MainFragmentActivity {
        Session.login(account, password)
        val activity = Home.open()
        LoginStart.waitUntil("time scales") { TubeApp.preferencesHelper.timescale["LeaveForm"] == 30 }
        tap(Home.shownTile(activity, HomeGridItemType.TAAttendance))
        tap(News.on<TASelfAttendanceFragment>(activity).requireView().findViewById(R.id.ll_apply_form_record))
        News.on<TAApplyFormRecordsFragment>(activity)
        loaded(activity)
        return activity
    }

    /** Both month tabs made their list and its request answered (no load dialog left). */
    private fun loaded(activity: MainFragmentActivity) = LoginStart.waitUntil("month lists") {
        val screen = News.screen(activity) as? TAApplyFormRecordsFragment
        screen?.view != null && screen.childFragmentManager.fragments.count { it is TAApplyFormRecordsListFragment && it.view != null } == 2 &&
            ShadowDialog.getShownDialogs().none { it is ProgressDialog && it.isShowing }
    }

    /** The list of a month tab (1: this month, 0: the month before), its tab tapped. */
    private fun list(activity: MainFragmentActivity, tab: Int): RecyclerView {
        val tabs = (News.screen(activity) as TAApplyFormRecordsFragment).viewTabHost
        if (tabs.currentTab != tab) tap(tabs.tabWidget.getChildTabViewAt(tab))
        val month = Calendar.getInstance().apply { set(Calendar.DATE, 1); add(Calendar.MONTH, tab - 1) }.get(Calendar.MONTH)
        return (News.screen(activity) as TAApplyFormRecordsFragment).childFragmentManager.fragments
            .first { it is TAApplyFormRecordsListFragment && it.requireArguments().getInt(TAApplyFormRecordsListFragment.ARG_MONTH) == month }
            .requireView().findViewById(R.id.list)
    }

    /** A list's rows, each as the user scrolls to it (read each before the next). */
    private fun bound(list: RecyclerView): Sequence<View> = (0 until (list.adapter?.itemCount ?: 0)).asSequence().mapNotNull { p -> row(list, p) }

    private fun row(list: RecyclerView, p: Int): View? {
        list.scrollToPosition(p)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) // the frame that lays the list out
        return list.findViewHolderForAdapterPosition(p)?.itemView
    }

    private fun tap(view: View) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)) // the app's safe-click listeners
        LoginStart.tap(view)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) // the frame that lays out what the tap opened
    }

    private fun press(dialog: AlertDialog, which: Int) = tap(dialog.getButton(which))

    /** The rows of a month tab as "type|status|content|who". */
    private fun rows(activity: MainFragmentActivity, tab: Int = 1): List<String> {
        return bound(list(activity, tab)).map { row ->
            intArrayOf(R.id.item_review_center_summary_title_text_view, R.id.item_review_center_summary_sub_1_text_view,
                R.id.item_review_center_summary_sub_2_text_view, R.id.item_review_center_summary_sub_3_text_view)
                .joinToString("|") { row.findViewById<TextView>(it).let { t -> if (t.visibility == View.VISIBLE) LoginStart.read(t) else "" } }
        }.toList()
    }

    /** Opens this month's record whose content starts with [content]; returns once its detail and menu are in. */
    private fun open(activity: MainFragmentActivity, content: String): TAApplyFormRecordDetailFragment {
        fun row() = bound(list(activity, 1)).firstOrNull { LoginStart.read(it.findViewById(R.id.item_review_center_summary_sub_2_text_view)).startsWith(content) }
        LoginStart.waitUntil("row $content") { row() != null }
        tap(row()!!)
        val detail = News.on<TAApplyFormRecordDetailFragment>(activity)
        LoginStart.waitUntil("detail of $content") { shown(activity, detail).size > 4 && LoginStart.seen(plus(activity)) }
        return detail
    }

    /** The texts the screen shows, its lists scrolled through. */
    @Suppress("UNUSED_PARAMETER")
    private fun shown(activity: MainFragmentActivity, screen: androidx.fragment.app.Fragment): List<String> = texts(screen.requireView())

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is RecyclerView -> bound(view).flatMap { texts(it) }.toList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> LoginStart.shownTexts(view)
    }

    private fun plus(activity: MainFragmentActivity): View =
        activity.supportActionBar?.customView?.findViewById(R.id.iv_actionbar_plus) ?: activity.findViewById(R.id.iv_actionbar_plus)

    /** The menu of the record screen as the plus button's popup shows it (option text → its view). */
    private fun options(activity: MainFragmentActivity): Map<String, View> {
        // an open menu is read as it stands (a tap outside it would only close it)
        if (shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.isShowing != true) tap(plus(activity))
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        val menu = popup.contentView.findViewById<ViewGroup>(R.id.dropdown_menu)
        return (0 until menu.childCount).map { menu.getChildAt(it) as TextView }.associateBy { LoginStart.read(it) }
    }

    private fun choose(activity: MainFragmentActivity, option: Int) {
        val item = options(activity)[activity.getString(option)]
        assertNotNull(activity.getString(option), item)
        tap(item!!)
    }

    private fun latest() = ShadowDialog.getLatestDialog() as AlertDialog

    /** The showing dialog whose message the user reads as [message], or null. */
    private fun dialogWith(message: String): AlertDialog? = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>()
        .lastOrNull { it.isShowing && LoginStart.shownTexts(it.window!!.decorView).contains(message) }

    /** Waits for the message dialog, confirms it (the record screen then goes back) and waits for the lists. */
    private fun confirmAndBack(activity: MainFragmentActivity, message: Int) {
        LoginStart.waitUntil("message") { dialogWith(activity.getString(message)) != null }
        press(dialogWith(activity.getString(message))!!, DialogInterface.BUTTON_POSITIVE)
        News.on<TAApplyFormRecordsFragment>(activity)
        loaded(activity)
    }

    /** Ticks the items at [positions] of the choice dialog showing and confirms it. */
    private fun tick(dialog: AlertDialog, vararg positions: Int) {
        val list = dialog.findViewById<ListView>(R.id.list_group)!!
        for (p in positions) list.performItemClick(LoginStart.shown(list.getChildAt(p - list.firstVisiblePosition)), p, list.adapter.getItemId(p))
        press(dialog, DialogInterface.BUTTON_POSITIVE)
    }

    /** J88: this month's records with their status and who applied; the month before holds none. */
    @Test
    fun monthListsShowMyRecords() {
        val activity = records()
        LoginStart.waitUntil("rows") { rows(activity).isNotEmpty() }
        val rows = rows(activity)
        assertEquals(rows.toString(), 10, rows.size)
        assertTrue(rows.toString(), rows.contains("請假單|簽核中|2026/12/21 08:30-2026/12/21 17:30|Field Service/Rita Ko"))
        assertTrue(rows.toString(), rows.contains("加班單|核准|2026/12/02 18:00-2026/12/02 20:00|Field Service/Rita Ko"))
        assertTrue(rows.toString(), rows.any { it.startsWith("請假單|簽核中|2026/12/23") && it.endsWith(activity.getString(R.string.SH_DelegatedApplyByEmployee, "Rex Wu")) })
        assertEquals(emptyList<String>(), rows(activity, 0))
    }

    /** J89: a record opens with its form, status and sign-off; only the approvals and delete are offered while nobody signed. */
    @Test
    fun recordOpensWithItsDetail() {
        val activity = records()
        val detail = open(activity, "2026/12/21")
        val shown = shown(activity, detail)
        assertTrue(shown.toString(), shown.containsAll(listOf("簽核中", "Field Service", "Rita Ko", "回診", "doctor-note.png")))
        assertEquals(setOf(activity.getString(R.string.PT_ViewApprovalRecords), activity.getString(R.string.SH_Delete)), options(activity).keys)
    }

    /** J90: a pending form is deleted; the list no longer holds it. */
    @Test
    fun pendingFormIsDeleted() {
        val activity = records()
        open(activity, "2026/12/21")
        choose(activity, R.string.SH_Delete)
        press(dialogWith(activity.getString(R.string.SH_ConfirmDelete))!!, DialogInterface.BUTTON_POSITIVE)
        confirmAndBack(activity, R.string.SH_DeleteSuccess)
        LoginStart.waitUntil("row gone") { rows(activity).size == 9 }
        assertFalse(rows(activity).any { it.contains("2026/12/21") })
    }

    /** J91: an approved form asks to be cancelled, with a reason (none is refused on the spot); the list shows the request. */
    @Test
    fun approvedFormIsCancelledWithAReason() {
        val activity = records()
        open(activity, "2026/12/10")
        choose(activity, R.string.SH_Withdraw02)
        val dialog = latest()
        press(dialog, DialogInterface.BUTTON_POSITIVE)
        assertNotNull(dialogWith(activity.getString(R.string.SH_PleaseEnterWithdrawalReason)))
        press(dialogWith(activity.getString(R.string.SH_PleaseEnterWithdrawalReason))!!, DialogInterface.BUTTON_POSITIVE)
        assertTrue(dialog.isShowing)
        LoginStart.type(dialog.findViewById(R.id.message)!!, "行程改變")
        press(dialog, DialogInterface.BUTTON_POSITIVE)
        confirmAndBack(activity, R.string.SH_WithdrawRequestHasSend)
        LoginStart.waitUntil("cancel requested") { rows(activity).any { it.startsWith("請假單|抽單中|2026/12/10") } }
        val detail = open(activity, "2026/12/10")
        assertTrue(shown(activity, detail).contains("行程改變"))
        assertTrue(options(activity).containsKey(activity.getString(R.string.SH_Remove)))
    }

    /** J92: a cancel request nobody signed is taken back; the form shows approved again. */
    @Test
    fun cancelRequestIsRetracted() {
        val activity = records()
        open(activity, "2026/12/11")
        choose(activity, R.string.SH_Remove)
        press(dialogWith(activity.getString(R.string.PT_ConfirmRejectWithdrawRequest))!!, DialogInterface.BUTTON_POSITIVE)
        confirmAndBack(activity, R.string.SH_SuccessfullySubmitted)
        LoginStart.waitUntil("approved again") { rows(activity).any { it.startsWith("請假單|核准|2026/12/11") } }
    }

    /** J93: a rejected form offers edit and delete; edit opens the leave form with the form's times. */
    @Test
    fun rejectedFormOpensPrefilledToResend() {
        val activity = records()
        open(activity, "2026/12/14")
        assertEquals(setOf(activity.getString(R.string.PT_ViewApprovalRecords), activity.getString(R.string.SH_Modify),
            activity.getString(R.string.SH_Delete)), options(activity).keys)
        choose(activity, R.string.SH_Modify)
        val form = News.on<TALeaveFormFragment>(activity)
        val start = form.requireView().findViewById<BaseDateTimePickerFormFieldView>(R.id.field_start)
        val end = form.requireView().findViewById<BaseDateTimePickerFormFieldView>(R.id.field_end)
        LoginStart.waitUntil("prefilled") { start.value != null && end.value != null }
        assertEquals(taipei(2026, 12, 14, 8, 30), LoginStart.shown(start).value)
        assertEquals(taipei(2026, 12, 14, 17, 30), LoginStart.shown(end).value)
    }

    private fun taipei(y: Int, m: Int, d: Int, h: Int, min: Int): Date =
        Date.from(LocalDateTime.of(y, m, d, h, min).atZone(ZoneId.of("Asia/Taipei")).toInstant())

    /** J94: the approval history lists the approver, the answer and the comment. */
    @Test
    fun approvalHistoryIsShown() {
        val activity = records()
        open(activity, "2026/12/10")
        choose(activity, R.string.PT_ViewApprovalRecords)
        val history = News.on<TAApplyFormApplyHistoryFragment>(activity)
        LoginStart.waitUntil("history rows") { shown(activity, history).contains("Owen Tsai") }
        assertTrue(shown(activity, history).toString(), shown(activity, history).containsAll(listOf("同意", "請安排職務代理")))
    }

    /** J95: the attachment goes to the DownloadManager; once it is in Downloads/ the quick look opens it. */
    @Test
    fun attachmentIsDownloadedAndOpened() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val activity = records()
        val detail = open(activity, "2026/12/21")
        shown(activity, detail)
        tap(detailView(detail, "doctor-note.png"))
        val manager = activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val request = shadowOf(manager).getRequest(0)
        assertNotNull(request)
        val url = shadowOf(request).uri.toString()
        assertTrue(url, url.endsWith("/standin/records/6d1f0a52-3c41-4e8a-9b7d-0000000910f1"))
        // the system's DownloadManager: the file into the public Downloads directory
        val file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "doctor-note.png")
        file.parentFile!!.mkdirs()
        file.writeBytes(URL(url).readBytes())
        assertTrue(file.readBytes().contentEquals(BackendStandIn::class.java.getResource("/standin/records/doctor-note.png")!!.readBytes()))
        val viewer = News.on<QuickLookFragment>(activity)
        assertEquals(file.path, viewer.requireArguments().getString("absolute_Path"))
    }

    private fun detailView(detail: TAApplyFormRecordDetailFragment, text: String): View {
        fun find(v: View): View? = when {
            v is TextView && v.text.toString() == text && LoginStart.seen(v) -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        return bound(detail.requireView().findViewById(R.id.list)).firstNotNullOf { find(it) }
    }

    /** J85: a rejected special leave opens to resend with its attachment, fetched (E140); a tap previews the image. */
    @Test
    fun specialLeaveAttachmentIsPreviewed() {
        val activity = records()
        open(activity, "婚假 2026/12/24")
        choose(activity, R.string.SH_Modify)
        val field = News.on<TASpecialLeaveFormFragment>(activity).requireView().findViewById<BaseAttachmentSelectorFormFieldView>(R.id.field_attach)
        val image = BackendStandIn::class.java.getResource("/standin/records/doctor-note.png")!!.readBytes()
        LoginStart.waitUntil("attachment fetched") { field.value?.firstOrNull()?.byteArray?.contentEquals(image) == true }
        val slot = field.mValueView.findViewById<View>(R.id.layout_photo1)
        assertEquals("invitation.png", LoginStart.read(slot.findViewById(R.id.attachment_name)))
        tap(slot)
        val preview = shadowOf(activity).nextStartedActivity
        assertEquals(BasePhotoViewActivity::class.java.name, preview.component!!.className)
        assertTrue(File(preview.getStringExtra("ImageCacheFile")!!).readBytes().contentEquals(image))
    }

    /**
     * J84 edit: the rejected special leave is sent again (E111) with its attachment deleted and another added; while it
     * is pending, its files are changed again (E115 delete, E114 add).
     */
    @Test
    fun specialLeaveFilesAreChangedOnResendAndWhilePending() {
        val activity = records()
        open(activity, "婚假 2026/12/24")
        swapAttachment(activity, "card.png", R.string.SH_ConfirmSubmit)
        // the app names an uploaded file by its time and place (yyyyMMdd-HHmmss_1.png)
        // the stand-in grants 婚假 one day (480 minutes): the detail's entitlement
        resent(activity) { it.containsAll(listOf("簽核中", "8小時0分鐘")) && it.any { t -> t.endsWith("_1.png") } && !it.contains("invitation.png") }
        swapAttachment(activity, "card.jpg")
        resent(activity) { it.contains("簽核中") && it.any { t -> t.endsWith("_1.jpg") } && it.none { t -> t.endsWith(".png") } }
    }

    /** Opens the record's form, deletes its one attachment, adds [name] as the picker does and submits. */
    private fun swapAttachment(activity: MainFragmentActivity, name: String, confirm: Int? = null) {
        choose(activity, R.string.SH_Modify)
        val form = News.on<TASpecialLeaveFormFragment>(activity)
        val field = form.requireView().findViewById<BaseAttachmentSelectorFormFieldView>(R.id.field_attach)
        // its one file fetched (E140) byte for byte: the data file's picture, then the one sent before
        val png = BackendStandIn::class.java.getResource("/standin/records/doctor-note.png")!!.readBytes()
        LoginStart.waitUntil("attachment and leave types") {
            field.value?.singleOrNull()?.byteArray?.contentEquals(png) == true && ShadowDialog.getShownDialogs().none { it is ProgressDialog && it.isShowing }
        }
        tap(field.mValueView.findViewById<View>(R.id.layout_photo1).findViewById(R.id.attachment_delete))
        form.parentFragmentManager.setFragmentResult("key_pick_attachment", Bundle().apply { putSerializable("key_attachment", ImageFileModel(name, png)) })
        assertEquals(name, LoginStart.read(field.mValueView.findViewById<View>(R.id.layout_photo1).findViewById(R.id.attachment_name)))
        tap(plus(activity))
        if (confirm != null) press(dialogWith(activity.getString(confirm))!!, DialogInterface.BUTTON_POSITIVE)
        LoginStart.waitUntil("sent") { dialogWith(activity.getString(R.string.SH_SuccessfullySubmitted)) != null }
        press(dialogWith(activity.getString(R.string.SH_SuccessfullySubmitted))!!, DialogInterface.BUTTON_POSITIVE)
    }

    /** Waits for the record screen to show what [done] looks for, with its menu. */
    private fun resent(activity: MainFragmentActivity, done: (List<String>) -> Boolean) = LoginStart.waitUntil("the record again") {
        (News.screen(activity) as? TAApplyFormRecordDetailFragment)?.let { done(shown(activity, it)) } == true && LoginStart.seen(plus(activity))
    }

    /** J103 resend (E134): a rejected trip opens prefilled, is changed and sent again; the record shows it pending. */
    @Test
    fun rejectedTripIsResent() {
        val activity = records()
        open(activity, "2026/12/28")
        choose(activity, R.string.SH_Modify)
        val form = News.on<TripFragment>(activity)
        LoginStart.waitUntil("prefilled") { form.formData?.location == "Hsinchu" && form.formData?.reason == "設備安裝" }
        tap(form.locationField)
        val input = ShadowDialog.getLatestDialog() as AlertDialog
        LoginStart.type(input.findViewById(R.id.base_alert_dialog_input_edit_text)!!, "Taoyuan")
        press(input, DialogInterface.BUTTON_POSITIVE)
        tap(plus(activity))
        LoginStart.confirmDialog()
        assertEquals(activity.getString(R.string.SH_SuccessfullySubmitted), LoginStart.dialogMessage())
        LoginStart.confirmDialog()
        LoginStart.waitUntil("resent form") {
            (News.screen(activity) as? TAApplyFormRecordDetailFragment)?.let { shown(activity, it).containsAll(listOf("Taoyuan", "簽核中")) } == true
        }
    }

    /** Rules: a form someone signed can't be deleted and a billed one can't be cancelled (not offered). */
    @Test
    fun actionsTheStatusDoesNotAllowAreNotOffered() {
        val activity = records()
        open(activity, "2026/12/16")
        assertEquals(setOf(activity.getString(R.string.PT_ViewApprovalRecords)), options(activity).keys)
        activity.onBackPressed()
        News.on<TAApplyFormRecordsFragment>(activity)
        loaded(activity)
        open(activity, "2026/12/02")
        assertEquals(setOf(activity.getString(R.string.PT_ViewApprovalRecords)), options(activity).keys)
    }

    /** J88 behalf and its filter: rex's forms for others, then only the leave forms among them. */
    @Test
    fun behalfRecordsAndTheirFilter() {
        val activity = records("rex.wu@skyline.example", "Rex#2024pass")
        assertEquals(emptyList<String>(), rows(activity))
        tap(plus(activity))
        var filter = News.on<BehalfApplyRecordFilterFragment>(activity)
        tap(filter.filterTypeView)
        tick(latest(), 1)
        tap(plus(activity))
        News.on<TAApplyFormRecordsFragment>(activity)
        loaded(activity)
        LoginStart.waitUntil("behalf rows") { rows(activity).size == 2 }
        assertTrue(rows(activity).toString(), rows(activity).all { it.endsWith("Field Service/Rita Ko") })
        tap(plus(activity))
        filter = News.on<BehalfApplyRecordFilterFragment>(activity)
        tap(filter.formTypeView)
        tick(latest(), 3)
        tap(plus(activity))
        News.on<TAApplyFormRecordsFragment>(activity)
        LoginStart.waitUntil("leave only") { rows(activity).size == 1 }
        assertTrue(rows(activity).toString(), rows(activity)[0].startsWith("請假單|簽核中|2026/12/23"))
    }
}
