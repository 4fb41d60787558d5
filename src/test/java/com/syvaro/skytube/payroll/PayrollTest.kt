package com.syvaro.skytube.payroll

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.syvaro.skytube.MainFragmentActivity
import com.syvaro.skytube.R
import com.syvaro.skytube.TubeApp
import com.syvaro.skytube.home.Home
import com.syvaro.skytube.home.Session
import com.syvaro.skytube.news.News
import com.syvaro.skytube.model.GridItem.HomeGridItemType
import com.syvaro.skytube.ui.login.BackendTest
import com.syvaro.skytube.ui.login.LoginActivity
import com.syvaro.skytube.ui.login.LoginStart
import com.syvaro.skytube.ui.login.LoginStart.row
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import java.text.SimpleDateFormat
import java.time.Duration

/** J104-J107: the payslips (PRSalaryListFragment, PRSalaryPasswordFragment, PRSalaryDetailFragment). */
@RunWith(RobolectricTestRunner::class)
class PayrollTest : BackendTest() {

    companion object {
        /** The screen the main activity shows now. */
        fun screen(activity: MainFragmentActivity): Fragment? = activity.supportFragmentManager
            .findFragmentById(R.id.my_nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment

        /** Taps [view] as the user would (the app's safe-click listeners take one tap a second). */
        fun tap(view: View) {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
            LoginStart.tap(view)
        }
    }

    /** The payslip list opened from home, once its rows are in. */
    private fun openList(activity: MainFragmentActivity, rows: Int): ListView {
        tap(Home.shownTile(activity, HomeGridItemType.PRSalary))
        LoginStart.waitUntil("payslip list") { Home.destination(activity) == R.id.prSalaryListFragment }
        val list = screen(activity)!!.requireView().findViewById<ListView>(R.id.list_view)
        LoginStart.waitUntil("$rows payslips") { list.adapter.count == rows }
        return list
    }

    /** Taps the payslip at [position] and types [password] on the password screen. */
    private fun enterPassword(activity: MainFragmentActivity, list: ListView, position: Int, password: String) {
        if (Home.destination(activity) != R.id.prSalaryPasswordFragment) {
            list.performItemClick(row(list, position), position, 0)
            LoginStart.waitUntil("password screen") { Home.destination(activity) == R.id.prSalaryPasswordFragment && screen(activity)?.view != null }
        }
        val form = screen(activity)!!.requireView()
        LoginStart.type(form.findViewById(R.id.et_salary_password), password)
        tap(form.findViewById(R.id.btn_salary_pw_confirm))
    }

    /** The salary day [taipei] (the stand-in's times are Taipei times) as the device's zone shows it. */
    private fun day(taipei: String) = SimpleDateFormat("yyyy/MM/dd").format(SimpleDateFormat("yyyy-MM-ddZ").parse("$taipei+0800")!!)

    private fun detailText(activity: MainFragmentActivity, id: Int): String {
        ShadowSystemClock.advanceBy(Duration.ofMillis(20))
        return LoginStart.read(screen(activity)!!.requireView().findViewById(id))
    }

    /** J104: the list shows the salary notices, newest first, an unviewed one with its dot. */
    @Test
    fun payslipListShowsViewedAndUnviewedNotices() {
        Session.login("amy.chen@skyline.example", "Amy#2024pass")
        val activity = Home.open()
        val list = openList(activity, 2)
        val november = row(list, 0)
        assertEquals("2026/11", LoginStart.read(november.findViewById(R.id.tv_title)))
        assertEquals("November 2026 salary", LoginStart.read(november.findViewById(R.id.tv_message)))
        assertEquals("發薪日：" + day("2026-12-05"), LoginStart.read(november.findViewById(R.id.tv_time)))
        assertTrue(LoginStart.seen(november.findViewById(R.id.unread_circle_point)))
        assertFalse(LoginStart.seen(row(list, 1).findViewById(R.id.unread_circle_point)))
        // an unviewed notice offers "mark all viewed"
        assertTrue(LoginStart.seen(activity.findViewById(R.id.tv_actionbar_tips)))
    }

    /** J105 and the home badge: "mark all viewed", confirmed, clears the dots, the tip and the home badge. */
    @Test
    fun markAllViewedClearsTheListAndTheHomeBadge() {
        Session.login("carl.wu@skyline.example", "Carl#2024pass")
        val activity = Home.open()
        LoginStart.waitUntil("salary badge") {
            Home.shownTile(activity, HomeGridItemType.PRSalary).findViewById<TextView>(R.id.unread_badge)!!.let { LoginStart.seen(it) && LoginStart.read(it) == "1" }
        }
        val list = openList(activity, 1)
        assertEquals("2026", LoginStart.read(row(list, 0).findViewById(R.id.tv_title)))
        tap(activity.findViewById(R.id.tv_actionbar_tips))
        assertEquals(activity.getString(R.string.SH_Markallasread), LoginStart.dialogMessage())
        // the dialog's "confirm" is its negative button ("cancel" the positive one)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        tap(listOf(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE).map { dialog.getButton(it) }
            .first { LoginStart.read(it) == activity.getString(R.string.SH_Confirm) })
        LoginStart.waitUntil("notices viewed") {
            list.adapter.count == 1 && !LoginStart.seen(row(list, 0).findViewById(R.id.unread_circle_point))
        }
        assertFalse(LoginStart.seen(activity.findViewById(R.id.tv_actionbar_tips)))
        activity.getNavController().popBackStack()
        LoginStart.waitUntil("no salary badge") {
            Home.destination(activity) == R.id.homeFragment &&
                !LoginStart.seen(Home.shownTile(activity, HomeGridItemType.PRSalary).findViewById(R.id.unread_badge))
        }
    }

    /** J106: the right payslip password opens the payslip; back leads to the list. */
    @Test
    fun rightPasswordOpensThePayslip() {
        Session.login("amy.chen@skyline.example", "Amy#2024pass")
        val activity = Home.open()
        enterPassword(activity, openList(activity, 2), 1, "Slip#0512")
        LoginStart.waitUntil("payslip") { Home.destination(activity) == R.id.prSalaryDetailFragment && screen(activity)?.view != null }
        assertEquals("October 2026 salary", detailText(activity, R.id.inner_title))
        activity.getNavController().popBackStack()
        assertEquals(R.id.prSalaryListFragment, Home.destination(activity))
    }

    /** J107: the payslip shows the amounts computed from its items; each section folds and unfolds. */
    @Test
    fun payslipShowsItsAmountsAndSectionsFold() {
        Session.login("amy.chen@skyline.example", "Amy#2024pass")
        val activity = Home.open()
        enterPassword(activity, openList(activity, 2), 1, "Slip#0512")
        LoginStart.waitUntil("payslip") { Home.destination(activity) == R.id.prSalaryDetailFragment && screen(activity)?.view != null }
        val view = screen(activity)!!.requireView()
        assertEquals("2026/10", detailText(activity, R.id.tv_title))
        assertEquals("發薪日：" + day("2026-11-05"), detailText(activity, R.id.tv_salary_day))
        // 94,400 earned less 7,165 deducted
        assertEquals("87,235", detailText(activity, R.id.payment_text_view))
        // each section opens from its header and closes again (ButterKnife lets one click through per frame)
        tap(view.findViewById(R.id.rl_able_header))
        assertEquals("94,400", detailText(activity, R.id.tv_able_sum))
        val items = view.findViewById<View>(R.id.ll_debit_items)
        assertFalse(LoginStart.seen(items))
        tap(view.findViewById(R.id.rl_debit_header))
        assertTrue(LoginStart.seen(items))
        assertEquals("7,165", detailText(activity, R.id.tv_debit_sum))
        assertEquals(3, view.findViewById<android.view.ViewGroup>(R.id.ll_debit_added).childCount)
        tap(view.findViewById(R.id.rl_remark_header))
        assertEquals("Includes the September overtime correction.", detailText(activity, R.id.personal_remark))
        assertFalse(LoginStart.seen(view.findViewById(R.id.common_remark)))
        assertEquals(2, view.findViewById<android.view.ViewGroup>(R.id.layout_remnant_leave_items).childCount)
        tap(view.findViewById(R.id.rl_debit_header))
        assertFalse(LoginStart.seen(items))
    }

    /**
     * Password rules: an empty password is refused without a call; a wrong one shows the backend's count and
     * keeps the screen; the tenth wrong one in a row logs out and its message leads to the login screen.
     */
    @Test
    fun wrongPasswordsAreCountedAndTheTenthLogsOut() {
        Session.login("dana.ho@skyline.example", "Dana#2024pass", company = 1)
        val activity = Home.open()
        val list = openList(activity, 1)
        enterPassword(activity, list, 0, "")
        assertEquals(activity.getString(R.string.SH_EnterPasswordWrong), LoginStart.dialogMessage())
        LoginStart.confirmDialog()
        for (i in 1..9) {
            enterPassword(activity, list, 0, "wrong$i")
            LoginStart.waitUntil("try $i refused") { LoginStart.dialogMessage().contains("($i of 10 tries") }
            LoginStart.confirmDialog()
            assertEquals(R.id.prSalaryPasswordFragment, Home.destination(activity))
        }
        enterPassword(activity, list, 0, "wrong10")
        LoginStart.waitUntil("payslips locked") { LoginStart.dialogMessage().contains("Your payslips are locked") }
        // logged out before the message is confirmed
        LoginStart.waitUntil("session cleared") { TubeApp.preferencesHelper.accessToken.isEmpty() }
        LoginStart.confirmDialog()
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
