package com.syvaro.skytube.forms

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.syvaro.skytube.MainFragmentActivity
import com.syvaro.skytube.R
import com.syvaro.skytube.home.Home
import com.syvaro.skytube.home.Session
import com.syvaro.skytube.model.GridItem.HomeGridItemType
import com.syvaro.skytube.ta.fragment.TALeaveFormFragment
import com.syvaro.skytube.ta.fragment.TANewRecordFragment
import com.syvaro.skytube.ta.model.TALeaveCategory
import com.syvaro.skytube.ta.utils.TATime
import com.syvaro.skytube.ui.login.BackendTest
import com.syvaro.skytube.ui.login.LoginStart
import com.syvaro.skytube.view.BaseDateTimePickerFormFieldView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.ZoneId
import java.util.Date
import java.util.TimeZone
import org.junit.After
import org.junit.Before

/** J77-J86: personal attendance records, leave balances and the leave, special leave and overtime forms, from home (J85, J87 not yet). */
@RunWith(RobolectricTestRunner::class)
class FormsTest : BackendTest() {

    private val deviceZone = TimeZone.getDefault()

    /** The phone runs in the stand-in's zone (its data file's times are Taipei times). */
    @Before
    fun zone() = TimeZone.setDefault(TimeZone.getTimeZone("Asia/Taipei"))

    @After
    fun restoreZone() = TimeZone.setDefault(deviceZone)

    private fun amy(): MainFragmentActivity {
        Session.login("amy.chen@skyline.example", "Amy#2024pass")
        return Home.open()
    }

    private fun current(activity: MainFragmentActivity): Fragment =
        activity.supportFragmentManager.findFragmentById(R.id.my_nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment!!

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun date(d: LocalDate, hour: Int = 0): Date = Date.from(d.atTime(hour, 0).atZone(ZoneId.of("Asia/Taipei")).toInstant())

    /** A work day a week or more ahead (Monday; no holiday of the stand-in's calendar is a Monday). */
    private val nextMonday: LocalDate get() = LocalDate.now(ZoneId.of("Asia/Taipei")).plusWeeks(1).with(DayOfWeek.MONDAY)

    private fun menu(activity: MainFragmentActivity): View {
        Home.shownTile(activity, HomeGridItemType.TAAttendance).performClick()
        LoginStart.waitUntil("personal attendance") { Home.destination(activity) == R.id.taSelfAttendanceFragment }
        return current(activity).requireView()
    }

    /** The records screen on [day] (as a tap on the day in the month calendar). */
    private fun records(activity: MainFragmentActivity, day: LocalDate): TANewRecordFragment {
        menu(activity).findViewById<View>(R.id.ll_punched_record).performClick()
        LoginStart.waitUntil("records") { Home.destination(activity) == R.id.taNewRecordFragment }
        val fragment = current(activity) as TANewRecordFragment
        val calendar = fragment.requireView().findViewById<com.prolificinteractive.materialcalendarview.MaterialCalendarView>(R.id.calendar)
        val calendarDay = CalendarDay.from(date(day))
        calendar.setCurrentDate(calendarDay)
        calendar.setSelectedDate(calendarDay)
        fragment.onDateSelectedListener.onDateSelected(calendar, calendarDay, true)
        return fragment
    }

    private fun rows(fragment: Fragment) = texts(fragment.requireView().findViewById(R.id.fragment_ta_new_record_linear_layout))

    private fun choose(dialog: AlertDialog, position: Int) {
        val list = dialog.findViewById<android.widget.ListView>(R.id.list_group) ?: dialog.listView
        list.performItemClick(list.adapter.getView(position, null, list), position, list.adapter.getItemId(position))
        Home.press(dialog, DialogInterface.BUTTON_POSITIVE)
    }

    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /** The texts of the dialogs showing now. */
    private fun dialogTexts(): List<String> = ShadowDialog.getShownDialogs().filter { it.isShowing }.flatMap { texts(it.window!!.decorView) }

    /** J77: the personal attendance menu lists its screens and opens them. */
    @Test
    fun personalAttendanceMenuOpensItsScreens() {
        val activity = amy()
        val menu = menu(activity)
        val labels = texts(menu)
        for (id in intArrayOf(R.string.PT_AttendanceRecord, R.string.SH_CheckUnusedLeave, R.string.PT_FormRecords)) {
            assertTrue(labels.contains(activity.getString(id)))
        }
        menu.findViewById<View>(R.id.ll_leave_type_unused).performClick()
        LoginStart.waitUntil("unused leave") { Home.destination(activity) == R.id.taLeaveTypeUnusedFragment }
        activity.onBackPressed()
        LoginStart.waitUntil("menu again") { Home.destination(activity) == R.id.taSelfAttendanceFragment }
        current(activity).requireView().findViewById<View>(R.id.ll_punched_record).performClick()
        LoginStart.waitUntil("records") { Home.destination(activity) == R.id.taNewRecordFragment }
    }

    /** J78: a day of the month calendar shows its punches and abnormal rows; an abnormal row offers the forms. */
    @Test
    fun recordsShowTheDayAndAnAbnormalRowOffersTheForms() {
        val activity = amy()
        val fragment = records(activity, LocalDate.of(2026, 12, 15))
        LoginStart.waitUntil("rows of 12/15") { rows(fragment).contains("09:12") }
        val rows = rows(fragment)
        assertTrue(rows.toString(), rows.containsAll(listOf(activity.getString(R.string.PT_Error), "遲到", "未打下班卡",
            activity.getString(R.string.PT_Work), activity.getString(R.string.PT_CheckIn))))
        // the abnormal row: forget-punch or leave form; the leave form opens for that day
        val layout = fragment.requireView().findViewById<ViewGroup>(R.id.fragment_ta_new_record_linear_layout)
        (0 until layout.childCount).map { layout.getChildAt(it) }
            .first { it.id == R.id.item_fragment_ta_new_record_error_text_view && (it as TextView).text == "遲到" }.performClick()
        choose(latestDialog(), 1)
        LoginStart.waitUntil("leave form") { Home.destination(activity) == R.id.taLeaveFormFragment }
        val start = current(activity).requireView().findViewById<BaseDateTimePickerFormFieldView>(R.id.field_start)
        LoginStart.waitUntil("the day's work time") { start.value != null }
        assertEquals(date(LocalDate.of(2026, 12, 15), 9), start.value)
    }

    /** J79: a punch is deleted where the rules allow it; the day's rows follow. */
    @Test
    fun aPunchIsDeleted() {
        val activity = amy()
        val fragment = records(activity, LocalDate.of(2026, 12, 16))
        LoginStart.waitUntil("rows of 12/16") { rows(fragment).contains("08:52") }
        val layout = fragment.requireView().findViewById<ViewGroup>(R.id.fragment_ta_new_record_linear_layout)
        (0 until layout.childCount).map { layout.getChildAt(it) }.first { texts(it).contains("08:52") }.performClick()
        choose(latestDialog(), 0)
        LoginStart.waitUntil("check-in gone") { !rows(fragment).contains("08:52") }
        assertTrue(rows(fragment).contains("18:05"))
    }

    /** J80: the unused leave balances. */
    @Test
    fun unusedLeaveShowsTheBalances() {
        val activity = amy()
        menu(activity).findViewById<View>(R.id.ll_leave_type_unused).performClick()
        LoginStart.waitUntil("unused leave") { Home.destination(activity) == R.id.taLeaveTypeUnusedFragment }
        val list = current(activity).requireView() as RecyclerView
        LoginStart.waitUntil("balances") { list.adapter!!.itemCount == 3 }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        val annual = texts(list.getChildAt(0))
        assertEquals("特休", annual[0])
        // 96 h available, 16 h used: 80 h left
        assertTrue(annual.toString(), annual.any { it.contains("80") })
    }

    private fun leaveForm(activity: MainFragmentActivity): TALeaveFormFragment {
        Home.shownTile(activity, HomeGridItemType.TAApplyLeave).performClick()
        LoginStart.waitUntil("leave form") { Home.destination(activity) == R.id.taLeaveFormFragment }
        return current(activity) as TALeaveFormFragment
    }

    /** Sets a date field as its picker dialog does, and waits for what the form loads for it. */
    private fun pick(field: BaseDateTimePickerFormFieldView, value: Date) {
        BaseDateTimePickerFormFieldView::class.java.getDeclaredMethod("setValue", Date::class.java, Boolean::class.javaPrimitiveType)
            .apply { isAccessible = true }.invoke(field, value, true)
        LoginStart.waitUntil("loaded") { ShadowDialog.getShownDialogs().none { it.isShowing } }
    }

    /** Fills the leave form for [day] 09:00-18:00 with [minutes] of annual leave and the [agent] (as the agent search returns him). */
    private fun fillLeave(form: TALeaveFormFragment, day: LocalDate, minutes: Int, agent: com.syvaro.skytube.model.Employee? = com.syvaro.skytube.model.Employee("EMP002", "Ben Lin")) {
        val view = form.requireView()
        pick(view.findViewById(R.id.field_start), date(day, 9))
        pick(view.findViewById(R.id.field_end), date(day, 18))
        LoginStart.waitUntil("leave types") { ShadowDialog.getShownDialogs().none { it.isShowing } }
        val categories = TALeaveCategory.TALeaveCategoryList()
        categories.add(TALeaveCategory("H1001", "特休", null, TATime(minutes.toFloat())))
        form.parentFragmentManager.setFragmentResult("pick_leave_category", Bundle().apply { putSerializable("leave_category", categories) })
        if (agent != null) {
            form.parentFragmentManager.setFragmentResult("key_pick_employee", Bundle().apply { putSerializable("key_employee", agent) })
        }
    }

    /** Taps the action bar's finish button (the forms' submit). */
    private fun submit(activity: MainFragmentActivity) {
        activity.supportActionBar!!.customView.findViewById<View>(R.id.iv_actionbar_plus).performClick()
    }

    /** J81: a leave form for a work day is submitted; the balance follows (E101). */
    @Test
    fun leaveFormIsSubmittedAndLowersTheBalance() {
        val activity = amy()
        val form = leaveForm(activity)
        fillLeave(form, nextMonday, 480)
        submit(activity)
        assertTrue(dialogTexts().toString(), dialogTexts().contains(activity.getString(R.string.SH_ConfirmSubmit)))
        Home.press(latestDialog(), DialogInterface.BUTTON_POSITIVE)
        LoginStart.waitUntil("submitted") { Home.destination(activity) != R.id.taLeaveFormFragment }
        // the menu's unused leave: 80 h less 8 h
        Home.open().let { again ->
            menu(again).findViewById<View>(R.id.ll_leave_type_unused).performClick()
            LoginStart.waitUntil("unused leave") { Home.destination(again) == R.id.taLeaveTypeUnusedFragment }
            val list = current(again).requireView() as RecyclerView
            LoginStart.waitUntil("balances") { list.adapter!!.itemCount == 3 }
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 4000)
            assertTrue(texts(list.getChildAt(0)).any { it.contains("72") })
        }
    }

    /** Turns [picker] to the item whose id is [id], as a user's swipe does. */
    private fun turn(picker: com.syvaro.baselibrary.view.ObjectPicker, id: Any) {
        val to = picker.items.indexOfFirst { it.id == id }
        assertTrue("no $id in ${picker.items.map { it.id }}", to >= 0)
        val from = picker.value
        picker.value = to
        picker.valueChangeListener.onValueChange(picker, from, to)
    }

    /** J82: the leave category picker (type and hours) fills the form's category field. */
    @Test
    fun leaveCategoryIsPickedWithItsHours() {
        val activity = amy()
        val form = leaveForm(activity)
        val view = form.requireView()
        pick(view.findViewById(R.id.field_start), date(nextMonday, 9))
        pick(view.findViewById(R.id.field_end), date(nextMonday, 18))
        LoginStart.waitUntil("leave types") { ShadowDialog.getShownDialogs().none { it.isShowing } }
        view.findViewById<View>(R.id.field_type).performClick()
        LoginStart.waitUntil("category picker") { Home.destination(activity) == R.id.taLeaveCategorySelectorFragment }
        val list = current(activity).requireView().findViewById<RecyclerView>(R.id.list_leave_category)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        list.getChildAt(0).performClick()
        val dialog = latestDialog()
        val types = dialog.window!!.decorView.findViewById<com.syvaro.baselibrary.view.ObjectPicker>(R.id.np_leave_type)
        turn(types, "H1001")
        val hours = dialog.window!!.decorView.findViewById<com.syvaro.baselibrary.view.ObjectPicker>(R.id.np_time)
        turn(hours, hours.items.first { (it as com.syvaro.skytube.ta.model.TALeaveType.TALeaveTypeTime).time.toFloat() == 480f }.id)
        Home.press(dialog, DialogInterface.BUTTON_POSITIVE)
        submit(activity)
        LoginStart.waitUntil("back on the form") { Home.destination(activity) == R.id.taLeaveFormFragment }
        val field = current(activity).requireView().findViewById<com.syvaro.skytube.ta.view.TALeaveCategoryFormFieldView>(R.id.field_type)
        LoginStart.waitUntil("category set") { field.value?.firstOrNull()?.leaveCode == "H1001" }
        assertEquals(480f, field.value!![0].leaveTime.toFloat())
    }

    /** J83: amy applies on behalf of ben: department, then employee; the form follows ben's balances. */
    @Test
    fun leaveIsAppliedOnBehalfOfAnotherEmployee() {
        val activity = amy()
        val form = leaveForm(activity)
        val applicant = form.requireView().findViewById<com.syvaro.skytube.view.ApplicantFormFieldTextView<*>>(R.id.fragment_applicant)
        assertEquals(View.VISIBLE, applicant.visibility)
        LoginStart.waitUntil("form loaded") { ShadowDialog.getShownDialogs().none { it.isShowing } }
        applicant.performClick()
        LoginStart.waitUntil("departments") { ShadowDialog.getLatestDialog() is com.syvaro.skytube.view.CategorySelectorDialog && ShadowDialog.getLatestDialog().isShowing }
        val dialog = latestDialog()
        turn(dialog.window!!.decorView.findViewById(R.id.np_leave_type), "D110")
        turn(dialog.window!!.decorView.findViewById(R.id.np_time), "EMP002")
        Home.press(dialog, DialogInterface.BUTTON_POSITIVE)
        assertEquals("EMP002", applicant.employeeId)
        fillLeave(form, nextMonday, 480, com.syvaro.skytube.model.Employee("EMP001", "Amy Chen"))
        submit(activity)
        Home.press(latestDialog(), DialogInterface.BUTTON_POSITIVE)
        LoginStart.waitUntil("submitted") { Home.destination(activity) != R.id.taLeaveFormFragment }
    }

    private fun open(activity: MainFragmentActivity, tile: HomeGridItemType, destination: Int): Fragment {
        Home.shownTile(activity, tile).performClick()
        LoginStart.waitUntil("form $destination") { Home.destination(activity) == destination }
        LoginStart.waitUntil("form loaded") { ShadowDialog.getShownDialogs().none { it.isShowing } }
        return current(activity)
    }

    /** Taps a choice field and picks the item at [position] of its dialog. */
    private fun chooseIn(field: View, position: Int) {
        field.performClick()
        choose(latestDialog(), position)
    }

    /** J84: a maternity special leave is submitted; the answer (H2005) offers the leave form next. */
    @Test
    fun specialLeaveIsSubmittedAndOffersTheLeaveForm() {
        val activity = amy()
        val form = open(activity, HomeGridItemType.TAApplySpecialLeave, R.id.taSpecialLeaveFormFragment)
        val view = form.requireView()
        val type = view.findViewById<com.syvaro.skytube.ta.view.TALeaveTypeSelectorView>(R.id.field_type)
        LoginStart.waitUntil("special leave types") { type.items.isNotEmpty() }
        type.setValue(type.items.map { it.value }.first { it.leaveCode == "H2005" })
        chooseIn(view.findViewById(R.id.field_childbirth), 0)
        view.findViewById<com.syvaro.skytube.view.BaseDatePickerFormFieldView>(R.id.field_date).setValue(date(nextMonday))
        view.findViewById<com.syvaro.skytube.view.BaseEditTextFormFieldView>(R.id.field_content).setValue("預產期")
        submit(activity)
        Home.press(latestDialog(), DialogInterface.BUTTON_POSITIVE)
        LoginStart.waitUntil("offer of the leave form") { dialogTexts().any { it.contains(activity.getString(R.string.PT_ConfirmContinueToLeave)) } }
        Home.press(latestDialog(), DialogInterface.BUTTON_POSITIVE)
        LoginStart.waitUntil("leave form") { Home.destination(activity) == R.id.taLeaveFormFragment }
    }

    /** J86: an overtime form after work on a work day is submitted. */
    @Test
    fun overtimeFormIsSubmitted() {
        val activity = amy()
        val form = open(activity, HomeGridItemType.TAApplyOvertime, R.id.taOvertimeFormFragment)
        val view = form.requireView()
        pick(view.findViewById(R.id.field_start), date(nextMonday, 19))
        LoginStart.waitUntil("rule of the day") { ShadowDialog.getShownDialogs().none { it.isShowing } }
        pick(view.findViewById(R.id.field_end), date(nextMonday, 21))
        chooseIn(view.findViewById(R.id.field_payment_type), 0)
        view.findViewById<com.syvaro.skytube.view.BaseEditTextFormFieldView>(R.id.field_content).setValue("版本發佈")
        submit(activity)
        Home.press(latestDialog(), DialogInterface.BUTTON_POSITIVE)
        LoginStart.waitUntil("submitted") { dialogTexts().contains(activity.getString(R.string.SH_SuccessfullySubmitted)) }
        Home.press(latestDialog(), DialogInterface.BUTTON_POSITIVE)
        LoginStart.waitUntil("back") { Home.destination(activity) != R.id.taOvertimeFormFragment }
    }

    /** Leave rules: an end before the start, no agent where one is required, over the balance, hours off the steps. */
    @Test
    fun leaveFormRules() {
        val activity = amy()
        val form = leaveForm(activity)
        val view = form.requireView()
        // end before start
        pick(view.findViewById(R.id.field_start), date(nextMonday, 18))
        pick(view.findViewById(R.id.field_end), date(nextMonday, 9))
        LoginStart.waitUntil("loaded") { ShadowDialog.getShownDialogs().none { it.isShowing } }
        submit(activity)
        assertTrue(dialogTexts().toString(), dialogTexts().any { it.contains(activity.getString(R.string.PT_EndDateMoreThenStartDateError)) })
        latestDialog().dismiss()
        // no agent (the company requires one)
        fillLeave(form, nextMonday, 480, agent = null)
        submit(activity)
        assertTrue(dialogTexts().toString(), dialogTexts().any { it.contains(activity.getString(R.string.SH_PlzChooseAgent)) })
        latestDialog().dismiss()
        // personal leave (14 h left) over two days: more than the balance
        pick(view.findViewById(R.id.field_end), date(nextMonday.plusDays(1), 18))
        LoginStart.waitUntil("loaded") { ShadowDialog.getShownDialogs().none { it.isShowing } }
        val personal = TALeaveCategory.TALeaveCategoryList().apply { add(TALeaveCategory("H1003", "事假", null, TATime(960f))) }
        form.parentFragmentManager.setFragmentResult("pick_leave_category", Bundle().apply { putSerializable("leave_category", personal) })
        assertTrue(dialogTexts().toString(), dialogTexts().any { it.contains(activity.getString(R.string.PT_OverEntitlementHours, "事假")) })
        latestDialog().dismiss()
        // personal leave is taken in whole hours
        val odd = TALeaveCategory.TALeaveCategoryList().apply { add(TALeaveCategory("H1003", "事假", null, TATime(90f))) }
        form.parentFragmentManager.setFragmentResult("pick_leave_category", Bundle().apply { putSerializable("leave_category", odd) })
        assertTrue(dialogTexts().toString(), dialogTexts().any { it.contains(activity.getString(R.string.PT_ApplyHourAndMinutesNTimes, "1", "0")) })
    }

    /** An empty reason: the special leave form asks to complete the form and sends nothing. */
    @Test
    fun specialLeaveNeedsAReason() {
        val activity = amy()
        val form = open(activity, HomeGridItemType.TAApplySpecialLeave, R.id.taSpecialLeaveFormFragment)
        val view = form.requireView()
        val type = view.findViewById<com.syvaro.skytube.ta.view.TALeaveTypeSelectorView>(R.id.field_type)
        LoginStart.waitUntil("special leave types") { type.items.isNotEmpty() }
        type.setValue(type.items.map { it.value }.first { it.leaveCode == "H2001" })
        view.findViewById<com.syvaro.skytube.view.BaseDatePickerFormFieldView>(R.id.field_date).setValue(date(nextMonday))
        submit(activity)
        assertTrue(dialogTexts().toString(), dialogTexts().contains(activity.getString(R.string.PT_CompleteForm)))
        assertEquals(R.id.taSpecialLeaveFormFragment, Home.destination(activity))
    }

    /** Without the rules' permissions: gina (her company forbids deleting punches) may not delete nor apply on behalf of others. */
    @Test
    fun deletionAndBehalfFollowThePermissions() {
        Session.login("gina.su@skyline.example", "Gina#2024pass")
        val activity = Home.open()
        val fragment = records(activity, LocalDate.of(2026, 12, 16))
        LoginStart.waitUntil("rows of 12/16") { rows(fragment).contains("08:47") }
        val layout = fragment.requireView().findViewById<ViewGroup>(R.id.fragment_ta_new_record_linear_layout)
        val punch = (0 until layout.childCount).map { layout.getChildAt(it) }.first { texts(it).contains("08:47") }
        assertTrue(!punch.hasOnClickListeners())
        val form = leaveForm(Home.open())
        assertEquals(View.GONE, form.requireView().findViewById<View>(R.id.fragment_applicant).visibility)
    }
}
