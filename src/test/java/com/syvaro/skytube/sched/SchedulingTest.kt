package com.syvaro.skytube.sched

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.TimePicker
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.syvaro.skytube.MainFragmentActivity
import com.syvaro.skytube.R
import com.syvaro.skytube.TubeApp
import com.syvaro.skytube.home.Home
import com.syvaro.skytube.home.Session
import com.syvaro.skytube.model.GridItem.HomeGridItemType
import com.syvaro.skytube.ta.adapter.TASchedulingMessageAdapter
import com.syvaro.skytube.ta.fragment.TADeptSchedulingFragment
import com.syvaro.skytube.ta.fragment.TASchedulingFragment
import com.syvaro.skytube.ta.model.TADepartment
import com.syvaro.skytube.ta.model.TALeaveMessage
import com.syvaro.skytube.ta.model.TASchedulingCalendar
import com.syvaro.skytube.ui.login.BackendTest
import com.syvaro.skytube.ui.login.LoginStart
import com.syvaro.skytube.ui.login.LoginStart.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration
import java.util.Calendar
import java.util.Date

/** J96-J98: the work timetable, its editing and the department timetable (company C170 of the data file). */
@RunWith(RobolectricTestRunner::class)
class SchedulingTest : BackendTest() {

    /** J96: the month's shifts; a work day shows its shift and offers "apply leave" / "apply trip". */
    @Test
    fun personalTimetableShowsShiftsAndAppliesLeave() {
        val (activity, screen) = open(SOL, HomeGridItemType.TAScheduling, TASchedulingFragment::class.java)
        assertEquals(0, screen.currentSchedule.schedulingStatus)
        val day = workDays()[0]
        tapDay(screen, day)
        waitUntil("the day's shift") { shift(screen) == "Day Shift" }
        // the month's filters: all, leave sheets, trips, days off, support, then the company's three shifts
        assertEquals(8, LoginStart.shown(screen.rvShifts).adapter!!.itemCount)
        tap(screen.mLeaveAndTripImageView)
        val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        assertTrue(LoginStart.shownTexts(menu).containsAll(listOf(activity.getString(R.string.PT_OnLeave), activity.getString(R.string.SH_Travel))))
        click(menu, activity.getString(R.string.PT_OnLeave))
        waitUntil("leave form") { Home.destination(activity) == R.id.taLeaveFormFragment }
    }

    /** J96: a month paged to again shows no day panel of the month left, as on its first visit (its "apply trip" crashed). */
    @Test
    fun monthPagedToAgainShowsNoDayOfAnotherMonth() {
        val (_, screen) = open(SOL, HomeGridItemType.TAScheduling, TASchedulingFragment::class.java)
        tapDay(screen, workDays()[0])
        waitUntil("the day's shift") { shift(screen) == "Day Shift" }
        val thisMonth = screen.currentSchedule
        screen.mcvCalendar.goToNext()
        waitUntil("next month") { screen.currentSchedule != null && screen.currentSchedule !== thisMonth }
        assertFalse(LoginStart.seen(screen.rlMyselfInfo))
        screen.mcvCalendar.goToPrevious()
        waitUntil("this month again") { screen.currentSchedule === thisMonth }
        screen.mcvCalendar.goToNext()
        waitUntil("next month again") { screen.currentSchedule !== thisMonth }
        assertFalse(LoginStart.seen(screen.rlMyselfInfo))
    }

    /** J96: the day's list reuses its rows; the insert-leave entry keeps nothing of the leave the row showed before. */
    @Test
    fun reusedMessageRowKeepsNoEarlierLeave() {
        val context = RuntimeEnvironment.getApplication()
        val adapter = TASchedulingMessageAdapter(context)
        val start = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 9) }.time
        adapter.setItems(listOf(TALeaveMessage(start, Date(start.time + 3 * 3_600_000L))))
        val row = adapter.getView(0, null, null)
        assertEquals(context.getString(R.string.PT_OnLeave), row.findViewById<TextView>(R.id.tv_type).text.toString())
        adapter.setItems(emptyList<TALeaveMessage>())
        adapter.setAddInsertLeaveItem(true)
        adapter.getView(0, row, null)
        assertEquals("", row.findViewById<TextView>(R.id.tv_type).text.toString())
        assertEquals("", row.findViewById<TextView>(R.id.tv_time).text.toString())
        assertNull(row.findViewById<ImageView>(R.id.iv_icon).drawable)
    }

    /** J97: a day cleared, a day's work time adjusted and a shift assigned; the next answer holds all three. */
    @Test
    fun editingAssignsClearsAndAdjusts() {
        val (activity, screen) = open(SOL, HomeGridItemType.TAScheduling, TASchedulingFragment::class.java)
        val (d1, _, d3) = workDays()
        val saturday = saturday()
        // clear: a long press on the day's shift, confirmed
        tapDay(screen, d3)
        waitUntil("d3 shift") { shift(screen) == "Day Shift" }
        val daysOff = screen.currentSchedule.vacationDays
        LoginStart.shown(screen.llShiftSchedule).performLongClick()
        press(ShadowDialog.getLatestDialog() as AlertDialog, DialogInterface.BUTTON_POSITIVE)
        waitUntil("cleared") { screen.currentSchedule.vacationDays == daysOff + 1 }
        // adjust: in editing mode, a tap on the selected day's shift opens the time pickers
        tapDay(screen, d1)
        waitUntil("d1 shift") { shift(screen) == "Day Shift" }
        tap(plus(activity))
        assertTrue(LoginStart.seen(screen.rlShiftsBottom))
        tap(screen.llShiftSchedule)
        val times = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().last { it.isShowing && it.findViewById<TimePicker>(R.id.tp_start) != null }
        val start = LoginStart.shown(times.findViewById<TimePicker>(R.id.tp_start)!!)
        val hour = start.currentHour
        start.currentHour = hour + 1
        press(times, DialogInterface.BUTTON_POSITIVE)
        waitUntil("adjusted") { day(screen, d1)!!.shiftSchedule.isWorkTimeChanged }
        // assign: pick the early shift in the bottom strip, then tap a day off
        click(screen.rvShiftsBottom, "Early Shift")
        tapDay(screen, saturday)
        waitUntil("assigned") { screen.currentSchedule.vacationDays == daysOff }
        // the answer of a new visit
        activity.onBackPressed()
        activity.onBackPressed()
        waitUntil("home") { Home.destination(activity) == R.id.homeFragment }
        val again = tapTile(activity, HomeGridItemType.TAScheduling, TASchedulingFragment::class.java)
        assertEquals("Early Shift", day(again, saturday)!!.shiftSchedule.shiftScheduleName)
        assertNull(day(again, d3)!!.shiftSchedule)
        val adjusted = day(again, d1)!!.shiftSchedule
        assertTrue(adjusted.isWorkTimeChanged)
        assertEquals(hour + 1, adjusted.startTime.hours)
    }

    /** Rules: a month that is not open is shown but not edited (no edit button, no clearing). */
    @Test
    fun closedMonthIsNotEditable() {
        val (activity, screen) = open(TAO, HomeGridItemType.TAScheduling, TASchedulingFragment::class.java)
        tapDay(screen, workDays()[0])
        waitUntil("night shift") { shift(screen) == "Night Shift" }
        assertFalse(LoginStart.seen(plus(activity)))
        val dialogs = ShadowDialog.getShownDialogs().size
        LoginStart.shown(screen.llShiftSchedule).performLongClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size)
    }

    /** J98: a supervisor's departments (his own and the one under his report line) and their month; "+" edits his own. */
    @Test
    fun departmentTimetableForASupervisor() {
        val (activity, screen) = open(UNA, HomeGridItemType.TASignScheduling, TADeptSchedulingFragment::class.java)
        assertEquals(listOf("Shift Desk", "Night Desk"), (0 until LoginStart.shown(screen.selectDepartment).adapter.count).map { (screen.selectDepartment.adapter.getItem(it) as TADepartment).deptCName })
        waitUntil("edit button") { LoginStart.seen(plus(activity)) }
        tap(plus(activity))
        val edit = on(activity, TASchedulingFragment::class.java)
        assertTrue(edit.isFromDept)
        waitUntil("own month in editing mode") { edit.currentSchedule != null && LoginStart.seen(edit.rlShiftsBottom) }
        assertEquals(3, edit.mShiftsBottomAdapter.itemCount)
    }

    /** Rules: department scheduling is for supervisors and scheduling admins (an admin schedules every department). */
    @Test
    fun departmentTimetableOnlyForItsRoles() {
        val (activity, _) = open(SOL, HomeGridItemType.TAScheduling, TASchedulingFragment::class.java)
        assertFalse(TubeApp.preferencesHelper.homeItem.first { it.homeGridItemType == HomeGridItemType.TASignScheduling }.isShow)
        assertFalse(current(activity) is TADeptSchedulingFragment)
        val (_, admin) = open(VAL, HomeGridItemType.TASignScheduling, TADeptSchedulingFragment::class.java)
        assertEquals(3, LoginStart.shown(admin.selectDepartment).adapter.count)
    }

    private fun <T : TASchedulingFragment> open(account: Pair<String, String>, type: HomeGridItemType, screen: Class<T>): Pair<MainFragmentActivity, T> {
        Session.login(account.first, account.second)
        val activity = Home.open()
        waitUntil("home data") {
            TubeApp.preferencesHelper.timescale.isNotEmpty() && TubeApp.preferencesHelper.homeItem.any { it.homeGridItemType == type && it.isShow }
        }
        return activity to tapTile(activity, type, screen)
    }

    private fun <T : TASchedulingFragment> tapTile(activity: MainFragmentActivity, type: HomeGridItemType, screen: Class<T>): T {
        LoginStart.settle() // home's own calls end first: a late answer rebuilds the grid under the tap
        tap(Home.shownTile(activity, type))
        val fragment = on(activity, screen)
        waitUntil("the month") { fragment.currentSchedule != null && fragment.mcvCalendar.selectedDate != null }
        return fragment
    }

    private fun current(activity: MainFragmentActivity): Fragment? =
        (activity.supportFragmentManager.findFragmentById(R.id.my_nav_host_fragment) as NavHostFragment).childFragmentManager.primaryNavigationFragment

    private fun <T : Fragment> on(activity: MainFragmentActivity, screen: Class<T>): T {
        waitUntil(screen.simpleName) { current(activity)?.javaClass == screen && current(activity)!!.view != null }
        return screen.cast(current(activity))
    }

    private fun plus(activity: MainFragmentActivity): View = activity.findViewById(R.id.iv_actionbar_plus)

    /** The first three Monday-to-Friday days of this month (the company's work days). */
    private fun workDays(): List<CalendarDay> {
        val c = Calendar.getInstance().apply { set(Calendar.DAY_OF_MONTH, 1) }
        val days = mutableListOf<CalendarDay>()
        while (days.size < 3) {
            if (c.get(Calendar.DAY_OF_WEEK) !in listOf(Calendar.SATURDAY, Calendar.SUNDAY)) days.add(CalendarDay.from(c))
            c.add(Calendar.DAY_OF_MONTH, 1)
        }
        return days
    }

    private fun saturday(): CalendarDay {
        val c = Calendar.getInstance().apply { set(Calendar.DAY_OF_MONTH, 1) }
        while (c.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY) c.add(Calendar.DAY_OF_MONTH, 1)
        return CalendarDay.from(c)
    }

    private fun day(screen: TASchedulingFragment, d: CalendarDay): TASchedulingCalendar.TACalendar? = screen.getSelectedTaCalendar(d)

    /** Taps a day of the month view as a user would (the calendar's day cell). */
    private fun tapDay(screen: TASchedulingFragment, d: CalendarDay) {
        tap(cells(screen.mcvCalendar).first { it.javaClass.getDeclaredMethod("getDate").apply { isAccessible = true }.invoke(it) == d && LoginStart.seen(it) })
    }

    /** The selected day's shift as the day panel shows it. */
    private fun shift(screen: TASchedulingFragment): String? = if (LoginStart.seen(screen.tvShiftSchedule)) screen.tvShiftSchedule.text.toString() else null

    private fun tap(view: View) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)) // the app's safe-click listeners
        LoginStart.tap(view)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) // the frame that lays out what the tap opened
    }

    private fun press(dialog: AlertDialog, which: Int) = tap(dialog.getButton(which))

    private fun cells(v: View): List<View> = when {
        v.javaClass.simpleName == "DayView" -> listOf(v)
        v is ViewGroup -> (0 until v.childCount).flatMap { cells(v.getChildAt(it)) }
        else -> emptyList()
    }


    /** Clicks the view (or its row in a list) that shows [text]. */
    private fun click(root: View, text: String) {
        fun find(v: View): View? = when {
            v is TextView && v.text.toString() == text && LoginStart.seen(v) -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        var target = find(root)!!
        if (root is RecyclerView) while (target.parent !== root) target = target.parent as View
        tap(target)
    }

    private companion object {
        val SOL = "sol.yeh@skyline.example" to "Sol#2024pass"
        val TAO = "tao.lai@skyline.example" to "Tao#2024pass"
        val UNA = "una.hsu@skyline.example" to "Una#2024pass"
        val VAL = "val.chen@skyline.example" to "Val#2024pass"
    }
}
