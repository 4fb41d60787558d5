package com.syvaro.skytube.forms

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.content.DialogInterface
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import com.syvaro.baselibrary.view.ObjectPicker
import com.syvaro.skytube.MainFragmentActivity
import com.syvaro.skytube.R
import com.syvaro.skytube.TubeApp
import com.syvaro.skytube.home.Home
import com.syvaro.skytube.home.Session
import com.syvaro.skytube.model.Employee
import com.syvaro.skytube.model.GridItem.HomeGridItemType
import com.syvaro.skytube.ta.fragment.TALeaveFormFragment
import com.syvaro.skytube.ta.fragment.TANewRecordFragment
import com.syvaro.skytube.ta.model.TALeaveCategory
import com.syvaro.skytube.ta.model.TALeaveType
import com.syvaro.skytube.ta.utils.TATime
import com.syvaro.skytube.ta.view.TAApplyForgetPunchLocationFormFieldView
import com.syvaro.skytube.ta.view.TALeaveCategoryFormFieldView
import com.syvaro.skytube.ta.view.TALeaveTypeSelectorView
import com.syvaro.skytube.ui.login.BackendTest
import com.syvaro.skytube.ui.login.LoginStart
import com.syvaro.skytube.view.ApplicantFormFieldTextView
import com.syvaro.skytube.view.BaseDatePickerFormFieldView
import com.syvaro.skytube.view.BaseDateTimePickerFormFieldView
import com.syvaro.skytube.view.BaseEditTextFormFieldView
import com.syvaro.skytube.view.BaseTimePickerFormFieldView
import com.syvaro.skytube.view.CategorySelectorDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import java.text.SimpleDateFormat
import java.time.DayOfWeek
import java.time.Duration
import java.time.LocalDate
import java.time.ZoneId
import java.util.Date
import java.util.TimeZone

/** J77-J84, J86, J87: personal attendance records, leave balances and the four request forms, from home, and their rules. */
@RunWith(RobolectricTestRunner::class)
class FormsTest : BackendTest() {

    private val deviceZone = TimeZone.getDefault()
    private val taipei = ZoneId.of("Asia/Taipei")

    /** The phone runs in the stand-in's zone (its data file's times are Taipei times). */
    @Before
    fun zone() = inZone(TimeZone.getTimeZone(taipei))

    @After
    fun restoreZone() = inZone(deviceZone)

    /** The default zone, and the records' static HH:mm formatter's (made in the zone of the first test that loaded it). */
    private fun inZone(zone: TimeZone) {
        TimeZone.setDefault(zone)
        (TANewRecordFragment::class.java.getDeclaredField("SDF_ATTENDANCE_TO_VIEW").apply { isAccessible = true }.get(null) as SimpleDateFormat).timeZone = zone
    }

    /** Home of [account] once the answers its attendance tiles and forms read are in. */
    private fun home(account: String = "amy.chen@skyline.example", password: String = "Amy#2024pass"): MainFragmentActivity {
        Session.login(account, password)
        return ready(Home.open())
    }

    /** Waits for the time scales (tile gates), attendance settings (row taps, form loads) and role (behalf). */
    private fun ready(activity: MainFragmentActivity): MainFragmentActivity {
        val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
        LoginStart.waitUntil("time scales, attendance settings and role") {
            TubeApp.preferencesHelper.timescale.isNotEmpty() &&
                prefs.contains("PrefsKeyEmployeeAttendanceSettings") && prefs.contains("PrefsKeyEmployeeRole")
        }
        return activity
    }

    private fun current(activity: MainFragmentActivity): Fragment =
        activity.supportFragmentManager.findFragmentById(R.id.my_nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment!!

    private fun texts(view: View): List<String> = LoginStart.shownTexts(view)

    private fun tap(view: View) = LoginStart.tap(view)

    private fun date(d: LocalDate, hour: Int = 0): Date = Date.from(d.atTime(hour, 0).atZone(taipei).toInstant())

    /** A work day a week or more ahead (Monday; no holiday of the stand-in's calendar is a Monday). */
    private val nextMonday: LocalDate get() = LocalDate.now(taipei).plusWeeks(1).with(DayOfWeek.MONDAY)

    /** Until no dialog (the screens' loading dialog among them) shows. */
    private fun loaded(what: String) = try {
        LoginStart.waitUntil(what) { shown().isEmpty() }
    } catch (e: AssertionError) {
        throw AssertionError("${e.message}; showing: ${shown().map { texts(it.window!!.decorView) }}")
    }

    /** The dialogs showing in this test's activities, in order (an earlier test's punch screen shows a GPS reminder 20 s on). */
    private fun shown(): List<Dialog> = ShadowDialog.getShownDialogs()
        .filter { it.isShowing && activityOf(it.context)?.application === RuntimeEnvironment.getApplication() }

    private fun activityOf(context: Context): Activity? =
        context as? Activity ?: (context as? ContextWrapper)?.let { activityOf(it.baseContext) }

    /** The home tile of [type] once home's own answers are in (they rebuild the grid: the user taps after them). */
    private fun tile(activity: MainFragmentActivity, type: HomeGridItemType): View {
        LoginStart.settle()
        return Home.shownTile(activity, type)
    }

    /** Taps [tile] and waits for [destination] with its loads done. */
    private fun open(activity: MainFragmentActivity, tile: HomeGridItemType, destination: Int): Fragment {
        tap(tile(activity, tile))
        LoginStart.waitUntil("screen $destination") { Home.destination(activity) == destination }
        loaded("screen $destination loaded")
        return current(activity)
    }

    private fun menu(activity: MainFragmentActivity): View =
        open(activity, HomeGridItemType.TAAttendance, R.id.taSelfAttendanceFragment).requireView()

    /** The records screen on [day] (a tap on the day in the month calendar), once the day's [row] is in. */
    private fun records(activity: MainFragmentActivity, day: LocalDate, row: String): TANewRecordFragment {
        tap(menu(activity).findViewById(R.id.ll_punched_record))
        LoginStart.waitUntil("records") { Home.destination(activity) == R.id.taNewRecordFragment }
        loaded("months of records")
        val fragment = current(activity) as TANewRecordFragment
        val calendar = fragment.requireView().findViewById<MaterialCalendarView>(R.id.calendar)
        // the month arrows (the top bar's first and last views) up to the day's month, then the day
        val month = CalendarDay.from(date(day))
        val arrows = calendar.getChildAt(0) as ViewGroup
        while (calendar.currentDate.year * 12 + calendar.currentDate.month != month.year * 12 + month.month) {
            tap(arrows.getChildAt(if (calendar.currentDate.isAfter(month)) 0 else arrows.childCount - 1))
            loaded("months of records")
        }
        tap(days(calendar).first { it.text.toString() == "%02d".format(day.dayOfMonth) })
        LoginStart.waitUntil("$row on $day") { rows(fragment).any { it.contains(row) } }
        loaded("months of records")
        return fragment
    }

    /** The day tiles of the month the calendar shows (the pager keeps its neighbours off the screen). */
    private fun days(view: View): List<android.widget.CheckedTextView> = when (view) {
        is android.widget.CheckedTextView -> if (LoginStart.seen(view)) listOf(view) else emptyList()
        is ViewGroup -> (0 until view.childCount).flatMap { days(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun rowViews(fragment: Fragment): List<View> =
        fragment.requireView().findViewById<ViewGroup>(R.id.fragment_ta_new_record_linear_layout).let { l -> (0 until l.childCount).map { l.getChildAt(it) } }

    private fun rows(fragment: Fragment) = rowViews(fragment).flatMap { texts(it) }

    private fun latestDialog() = shown().last() as AlertDialog

    /** Picks the item at [position] of the latest (choice) dialog and confirms. */
    private fun choose(position: Int) {
        val dialog = latestDialog()
        val list = dialog.findViewById<android.widget.ListView>(R.id.list_group) ?: dialog.listView
        list.performItemClick(LoginStart.shown(list.getChildAt(position - list.firstVisiblePosition)), position, list.adapter.getItemId(position))
        press(dialog, DialogInterface.BUTTON_POSITIVE)
    }

    /** Taps a choice field and picks the item at [position] of its dialog. */
    private fun chooseIn(field: View, position: Int) {
        tap(field)
        choose(position)
    }

    /** The texts of the dialogs showing now. */
    private fun dialogTexts(): List<String> = shown().flatMap { texts(it.window!!.decorView) }

    /** Waits for the dialog that says [text] and taps its positive button. */
    private fun answer(text: String) {
        LoginStart.waitUntil("dialog '$text'") { dialogTexts().any { it.contains(text) } }
        val dialog = shown().filterIsInstance<AlertDialog>().last { texts(it.window!!.decorView).any { t -> t.contains(text) } }
        press(dialog, DialogInterface.BUTTON_POSITIVE)
    }

    /** Taps a dialog's button. */
    private fun press(dialog: AlertDialog, which: Int) = tap(dialog.getButton(which))

    /** Asserts a dialog says [text] and closes it. */
    private fun refused(text: String) {
        assertTrue(dialogTexts().toString(), dialogTexts().any { it.contains(text) })
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE)
    }

    /** Taps the action bar's finish button (the forms' submit). */
    private fun submit(activity: MainFragmentActivity) =
        tap(activity.supportActionBar!!.customView.findViewById(R.id.iv_actionbar_plus))

    /** The unused-leave list once its [count] balances are in. */
    private fun balances(activity: MainFragmentActivity, count: Int): RecyclerView {
        tap(menu(activity).findViewById(R.id.ll_leave_type_unused))
        LoginStart.waitUntil("unused leave") { Home.destination(activity) == R.id.taLeaveTypeUnusedFragment }
        val list = current(activity).requireView() as RecyclerView
        LoginStart.waitUntil("balances") { list.adapter!!.itemCount == count && list.childCount > 0 }
        return list
    }

    /** The leave form from its tile, once today's work time and leave types are in. */
    private fun leaveForm(activity: MainFragmentActivity): TALeaveFormFragment {
        val form = open(activity, HomeGridItemType.TAApplyLeave, R.id.taLeaveFormFragment) as TALeaveFormFragment
        val start = form.requireView().findViewById<BaseDateTimePickerFormFieldView>(R.id.field_start)
        LoginStart.waitUntil("today's work time") { start.value != null }
        loaded("leave types")
        return form
    }

    /** Sets a date field as its picker does; waits for what the form loads for it. */
    private fun pick(field: BaseDateTimePickerFormFieldView, value: Date) {
        LoginStart.shown(field)
        BaseDateTimePickerFormFieldView::class.java.getDeclaredMethod("setValue", Date::class.java, Boolean::class.javaPrimitiveType)
            .apply { isAccessible = true }.invoke(field, value, true)
        loaded("what the form loads for $value")
    }

    /** Hands the form categories as its category picker does. */
    private fun categories(form: Fragment, code: String, name: String, minutes: Int) {
        val list = TALeaveCategory.TALeaveCategoryList().apply { add(TALeaveCategory(code, name, null, TATime(minutes.toFloat()))) }
        form.parentFragmentManager.setFragmentResult("pick_leave_category", Bundle().apply { putSerializable("leave_category", list) })
    }

    /** Fills the leave form: [day] 09:00-18:00, [minutes] of annual leave, the [agent] as his search returns him. */
    private fun fillLeave(form: TALeaveFormFragment, day: LocalDate, minutes: Int, agent: Employee? = Employee("EMP002", "Ben Lin")) {
        val view = form.requireView()
        pick(view.findViewById(R.id.field_start), date(day, 9))
        pick(view.findViewById(R.id.field_end), date(day, 18))
        categories(form, "H1001", "特休", minutes)
        if (agent != null) {
            form.parentFragmentManager.setFragmentResult("key_pick_employee", Bundle().apply { putSerializable("key_employee", agent) })
        }
    }

    /** Turns [picker] to the item whose id is [id], as a user's swipe does. */
    private fun turn(picker: ObjectPicker, id: Any) {
        LoginStart.shown(picker)
        val to = picker.items.indexOfFirst { it.id == id }
        assertTrue("no $id in ${picker.items.map { it.id }}", to >= 0)
        val from = picker.value
        picker.value = to
        picker.valueChangeListener.onValueChange(picker, from, to)
    }

    /** J77: the personal attendance menu lists its screens and opens them. */
    @Test
    fun personalAttendanceMenuOpensItsScreens() {
        val activity = home()
        val menu = menu(activity)
        val labels = texts(menu)
        for (id in intArrayOf(R.string.PT_AttendanceRecord, R.string.SH_CheckUnusedLeave, R.string.PT_FormRecords)) {
            assertTrue(labels.contains(activity.getString(id)))
        }
        tap(menu.findViewById(R.id.ll_leave_type_unused))
        LoginStart.waitUntil("unused leave") { Home.destination(activity) == R.id.taLeaveTypeUnusedFragment }
        activity.onBackPressed()
        LoginStart.waitUntil("menu again") { Home.destination(activity) == R.id.taSelfAttendanceFragment }
        tap(current(activity).requireView().findViewById(R.id.ll_punched_record))
        LoginStart.waitUntil("records") { Home.destination(activity) == R.id.taNewRecordFragment }
    }

    /** J78: a day of the month calendar shows its punches and abnormal rows; an abnormal row offers the forms. */
    @Test
    fun recordsShowTheDayAndAnAbnormalRowOffersTheForms() {
        val activity = home()
        val fragment = records(activity, LocalDate.of(2026, 12, 15), "09:12")
        val rows = rows(fragment)
        assertTrue(rows.toString(), rows.containsAll(listOf(activity.getString(R.string.PT_Error), "遲到", "未打下班卡",
            activity.getString(R.string.PT_Work), activity.getString(R.string.PT_CheckIn))))
        // the abnormal row: forget-punch or leave form; the leave form opens for that day
        tap(rowViews(fragment).first { it.id == R.id.item_fragment_ta_new_record_error_text_view && texts(it) == listOf("遲到") })
        choose(1)
        LoginStart.waitUntil("leave form") { Home.destination(activity) == R.id.taLeaveFormFragment }
        val start = current(activity).requireView().findViewById<BaseDateTimePickerFormFieldView>(R.id.field_start)
        LoginStart.waitUntil("the day's work time") { texts(start).contains("2026/12/15 09:00") }
        // back: the records show the day again
        activity.onBackPressed()
        LoginStart.waitUntil("records again") { Home.destination(activity) == R.id.taNewRecordFragment }
        loaded("records again")
        LoginStart.waitUntil("the day's rows again") { rows(current(activity)).contains("09:12") }
    }

    /** J79: a punch is deleted where the rules allow it; the day's rows follow. */
    @Test
    fun aPunchIsDeleted() {
        val activity = home()
        val fragment = records(activity, LocalDate.of(2026, 12, 16), "08:52")
        tap(rowViews(fragment).first { texts(it).contains("08:52") })
        choose(0)
        LoginStart.waitUntil("check-in gone") { !rows(fragment).contains("08:52") }
        assertTrue(rows(fragment).contains("18:05"))
    }

    /** J80: the unused leave balances. */
    @Test
    fun unusedLeaveShowsTheBalances() {
        val list = balances(home(), 3)
        val annual = texts(list.getChildAt(0))
        assertEquals("特休", annual[0])
        // 96 h available, 16 h used: 80 h left
        assertTrue(annual.toString(), annual.any { it.contains("80") })
    }

    /** J81: a leave form for a work day is submitted; the balance follows (E101). */
    @Test
    fun leaveFormIsSubmittedAndLowersTheBalance() {
        val activity = home()
        fillLeave(leaveForm(activity), nextMonday, 480)
        submit(activity)
        answer(activity.getString(R.string.SH_ConfirmSubmit))
        LoginStart.waitUntil("submitted") { Home.destination(activity) != R.id.taLeaveFormFragment }
        // the menu's unused leave: 80 h less 8 h
        val list = balances(ready(Home.open()), 3)
        assertTrue(texts(list.getChildAt(0)).any { it.contains("72") })
    }

    /** J82: the leave category picker (type and hours) fills the form's category field. */
    @Test
    fun leaveCategoryIsPickedWithItsHours() {
        val activity = home()
        val form = leaveForm(activity)
        val view = form.requireView()
        pick(view.findViewById(R.id.field_start), date(nextMonday, 9))
        pick(view.findViewById(R.id.field_end), date(nextMonday, 18))
        tap(view.findViewById(R.id.field_type))
        LoginStart.waitUntil("category picker") { Home.destination(activity) == R.id.taLeaveCategorySelectorFragment }
        val list = current(activity).requireView().findViewById<RecyclerView>(R.id.list_leave_category)
        LoginStart.waitUntil("category rows") { list.adapter != null && list.adapter!!.itemCount > 0 }
        LoginStart.waitUntil("category row") { list.childCount > 0 }
        tap(list.getChildAt(0))
        val dialog = latestDialog()
        turn(dialog.window!!.decorView.findViewById(R.id.np_leave_type), "H1001")
        val hours = dialog.window!!.decorView.findViewById<ObjectPicker>(R.id.np_time)
        turn(hours, hours.items.first { (it as TALeaveType.TALeaveTypeTime).time.toFloat() == 480f }.id)
        press(dialog, DialogInterface.BUTTON_POSITIVE)
        // two categories more, deleted by a long press each: the lower one after the row above it went
        for (code in listOf("H1003", "H1004")) {
            tap(current(activity).requireView().findViewById(R.id.ibtn_add))
            turn(latestDialog().window!!.decorView.findViewById(R.id.np_leave_type), code)
            press(latestDialog(), DialogInterface.BUTTON_POSITIVE)
        }
        for (name in listOf("事假", "病假")) {
            var row: View? = null
            LoginStart.waitUntil("row $name") {
                (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { texts(it).any { t -> t.contains(name) } }.also { row = it } != null
            }
            LoginStart.shown(row!!).performLongClick()
            answer(activity.getString(R.string.SH_ConfirmDelete))
        }
        LoginStart.waitUntil("only 特休 left") { list.adapter!!.itemCount == 2 }
        submit(activity)
        LoginStart.waitUntil("back on the form") { Home.destination(activity) == R.id.taLeaveFormFragment }
        val field = current(activity).requireView().findViewById<TALeaveCategoryFormFieldView>(R.id.field_type)
        LoginStart.waitUntil("category set") { texts(field).contains("特休 8小時0分鐘") }
    }

    /** J83: amy applies on behalf of ben: department, then employee; the form follows ben's balances. */
    @Test
    fun leaveIsAppliedOnBehalfOfAnotherEmployee() {
        val activity = home()
        val form = leaveForm(activity)
        val applicant = form.requireView().findViewById<ApplicantFormFieldTextView<*>>(R.id.fragment_applicant)
        tap(applicant)
        LoginStart.waitUntil("departments") { shown().lastOrNull() is CategorySelectorDialog }
        val dialog = latestDialog()
        turn(dialog.window!!.decorView.findViewById(R.id.np_leave_type), "D110")
        turn(dialog.window!!.decorView.findViewById(R.id.np_time), "EMP002")
        press(dialog, DialogInterface.BUTTON_POSITIVE)
        assertTrue(texts(applicant).toString(), texts(applicant).any { it.contains("Lin") && it.contains("Ben") })
        loaded("ben's leave")
        fillLeave(form, nextMonday, 480, Employee("EMP001", "Amy Chen"))
        submit(activity)
        answer(activity.getString(R.string.SH_ConfirmSubmit))
        LoginStart.waitUntil("submitted") { Home.destination(activity) != R.id.taLeaveFormFragment }
    }

    /** J84: a maternity special leave is submitted; the answer (H2005) offers the leave form next. */
    @Test
    fun specialLeaveIsSubmittedAndOffersTheLeaveForm() {
        val activity = home()
        val view = open(activity, HomeGridItemType.TAApplySpecialLeave, R.id.taSpecialLeaveFormFragment).requireView()
        val type = view.findViewById<TALeaveTypeSelectorView>(R.id.field_type)
        LoginStart.waitUntil("special leave types") { type.items.isNotEmpty() }
        LoginStart.shown(type).setValue(type.items.map { it.value }.first { it.leaveCode == "H2005" })
        loaded("the type's rules")
        chooseIn(view.findViewById(R.id.field_childbirth), 0)
        LoginStart.shown(view.findViewById<BaseDatePickerFormFieldView>(R.id.field_date)).setValue(date(nextMonday))
        loaded("the leave's span")
        LoginStart.shown(view.findViewById<BaseEditTextFormFieldView>(R.id.field_content)).setValue("預產期")
        submit(activity)
        answer(activity.getString(R.string.SH_ConfirmSubmit))
        answer(activity.getString(R.string.PT_ConfirmContinueToLeave))
        LoginStart.waitUntil("leave form") { Home.destination(activity) == R.id.taLeaveFormFragment }
    }

    /** J86: an overtime form after work on a work day is submitted. */
    @Test
    fun overtimeFormIsSubmitted() {
        val activity = home()
        val view = open(activity, HomeGridItemType.TAApplyOvertime, R.id.taOvertimeFormFragment).requireView()
        pick(view.findViewById(R.id.field_start), date(nextMonday, 19))
        pick(view.findViewById(R.id.field_end), date(nextMonday, 21))
        chooseIn(view.findViewById(R.id.field_payment_type), 0)
        LoginStart.shown(view.findViewById<BaseEditTextFormFieldView>(R.id.field_content)).setValue("版本發佈")
        submit(activity)
        answer(activity.getString(R.string.SH_ConfirmSubmit))
        answer(activity.getString(R.string.SH_SuccessfullySubmitted))
        LoginStart.waitUntil("back") { Home.destination(activity) != R.id.taOvertimeFormFragment }
    }

    /** J87: a forgotten check-out is applied for (location, time, reason); the day's records then list the pending form. */
    @Test
    fun forgetPunchFormIsSubmitted() {
        val activity = home()
        val view = open(activity, HomeGridItemType.TAApplyPunch, R.id.taApplyForgetPunchFragment).requireView()
        val location = view.findViewById<TAApplyForgetPunchLocationFormFieldView>(R.id.field_location)
        LoginStart.waitUntil("locations") { location.mItems.isNotEmpty() }
        loaded("rule and work time")
        chooseIn(view.findViewById(R.id.field_type), 1)
        LoginStart.shown(view.findViewById<BaseDatePickerFormFieldView>(R.id.field_date)).setValue(date(LocalDate.of(2026, 12, 15)))
        LoginStart.shown(view.findViewById<BaseTimePickerFormFieldView>(R.id.field_time)).setValue(date(LocalDate.of(2026, 12, 15), 18))
        loaded("the day's work time")
        chooseIn(location, 0)
        assertTrue(texts(location).contains("Taipei Head Office"))
        LoginStart.shown(view.findViewById<BaseEditTextFormFieldView>(R.id.field_content)).setValue("忘記打卡")
        submit(activity)
        answer(activity.getString(R.string.SH_ConfirmSubmit))
        answer(activity.getString(R.string.SH_SuccessfullySubmitted))
        LoginStart.waitUntil("back") { Home.destination(activity) != R.id.taApplyForgetPunchFragment }
        // the day's records list the pending form
        records(ready(Home.open()), LocalDate.of(2026, 12, 15), "補打卡單")
    }

    /** Leave rules: an end before the start, no agent where one is required, over the balance, hours off the steps. */
    @Test
    fun leaveFormRules() {
        val activity = home()
        val form = leaveForm(activity)
        val view = form.requireView()
        // end before start
        pick(view.findViewById(R.id.field_start), date(nextMonday, 18))
        pick(view.findViewById(R.id.field_end), date(nextMonday, 9))
        submit(activity)
        refused(activity.getString(R.string.PT_EndDateMoreThenStartDateError))
        // no agent (the company requires one)
        fillLeave(form, nextMonday, 480, agent = null)
        submit(activity)
        refused(activity.getString(R.string.SH_PlzChooseAgent))
        // personal leave (14 h left) over two days: more than the balance
        pick(view.findViewById(R.id.field_end), date(nextMonday.plusDays(1), 18))
        categories(form, "H1003", "事假", 960)
        refused(activity.getString(R.string.PT_OverEntitlementHours, "事假"))
        // personal leave is taken in whole hours
        categories(form, "H1003", "事假", 90)
        refused(activity.getString(R.string.PT_ApplyHourAndMinutesNTimes, "1", "0"))
    }

    /** An empty reason: the special leave form asks to complete the form and sends nothing. */
    @Test
    fun specialLeaveNeedsAReason() {
        val activity = home()
        val view = open(activity, HomeGridItemType.TAApplySpecialLeave, R.id.taSpecialLeaveFormFragment).requireView()
        val type = view.findViewById<TALeaveTypeSelectorView>(R.id.field_type)
        LoginStart.waitUntil("special leave types") { type.items.isNotEmpty() }
        LoginStart.shown(type).setValue(type.items.map { it.value }.first { it.leaveCode == "H2001" })
        loaded("the type's rules")
        LoginStart.shown(view.findViewById<BaseDatePickerFormFieldView>(R.id.field_date)).setValue(date(nextMonday))
        loaded("the leave's span")
        submit(activity)
        refused(activity.getString(R.string.PT_CompleteForm))
        assertEquals(R.id.taSpecialLeaveFormFragment, Home.destination(activity))
    }

    /** Without the rules' permissions: gina (her company forbids deleting punches) may not delete nor apply on behalf of others. */
    @Test
    fun deletionAndBehalfFollowThePermissions() {
        val activity = home("gina.su@skyline.example", "Gina#2024pass")
        val fragment = records(activity, LocalDate.of(2026, 12, 16), "08:47")
        assertFalse(LoginStart.shown(rowViews(fragment).first { texts(it).contains("08:47") }).hasOnClickListeners())
        val form = leaveForm(ready(Home.open()))
        assertFalse(LoginStart.seen(form.requireView().findViewById(R.id.fragment_applicant)))
    }
}
