package com.syvaro.skytube.home

import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.home.grid.DragItemTouchCallback
import com.syvaro.skytube.ui.home.DragAdapter
import com.syvaro.skytube.ui.home.HomeViewModel
import com.syvaro.skytube.utils.CheckAppVersionTask
import com.syvaro.skytube.utils.SharedPreferencesHelper
import com.syvaro.skytube.R
import com.syvaro.skytube.TubeApp
import com.syvaro.skytube.model.GridItem.HomeGridItemType
import com.syvaro.skytube.ui.login.BackendTest
import com.syvaro.skytube.ui.login.LoginStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J18-J24: the home module grid (HomeFragment) after login. */
@RunWith(RobolectricTestRunner::class)
class HomeTest : BackendTest() {

    /** J18: the grid shows the user's modules with the unread counts the backend holds. */
    @Test
    fun homeShowsTheUsersModulesWithUnreadCounts() {
        Session.login("amy.chen@skyline.example", "Amy#2024pass")
        val activity = Home.open()
        val expected = listOf(HomeGridItemType.NewsCenter, HomeGridItemType.MyTeam,
            HomeGridItemType.TALocatePunch, HomeGridItemType.Dashboard, HomeGridItemType.BrivoTiaPaymentAuthorization)
        // each gate's answer comes in on its own
        LoginStart.waitUntil("modules $expected") { Home.shown(activity).containsAll(expected) }
        val shown = Home.shown(activity)
        // no Stayfun module; the bank account is open, so no account opening
        assertFalse(shown.contains(HomeGridItemType.StayFun))
        assertFalse(shown.contains(HomeGridItemType.BrivoTiaOpenAccount))
        // the unread counts come in on their own too
        LoginStart.waitUntil("news badge") {
            val badge = Home.shownTile(activity, HomeGridItemType.NewsCenter).findViewById<TextView>(R.id.unread_badge)!!
            LoginStart.seen(badge) && badge.text.toString() == "2"
        }
        // the approval center's: one form to approve and two documents to process (a resume and an interview record)
        LoginStart.waitUntil("approval badge") {
            val badge = Home.shownTile(activity, HomeGridItemType.ApprovalCenter).findViewById<TextView>(R.id.unread_badge)!!
            LoginStart.seen(badge) && badge.text.toString() == "3"
        }
    }

    /** J19: tapping a module opens its screen. */
    @Test
    fun tappingAModuleOpensIt() {
        Session.login("amy.chen@skyline.example", "Amy#2024pass")
        val activity = Home.open()
        LoginStart.tap(Home.shownTile(activity, HomeGridItemType.NewsCenter))
        LoginStart.waitUntil("news center") { Home.destination(activity) == R.id.newsCenterFragment }
    }

    /** J21: long-pressing a module and confirming "edit" opens the editable home screen. */
    @Test
    fun longPressOpensTheEditableHome() {
        Session.login("amy.chen@skyline.example", "Amy#2024pass")
        val activity = Home.open()
        LoginStart.shown(Home.shownTile(activity, HomeGridItemType.NewsCenter)).performLongClick()
        Home.answerDialog(DialogInterface.BUTTON_POSITIVE)
        LoginStart.waitUntil("editable home") { Home.destination(activity) == R.id.editableHomeFragment }
    }

    /** Entitlement and supervisor gates: a non-supervisor without TA/Dashboard sees none of those modules. */
    @Test
    fun modulesFollowTheUsersEntitlements() {
        // dana.ho's second company: Foundation and PY only, no supervisor
        Session.login("dana.ho@skyline.example", "Dana#2024pass", company = 1)
        val activity = Home.open()
        LoginStart.waitUntil("news and salary") { Home.shown(activity).containsAll(listOf(HomeGridItemType.NewsCenter, HomeGridItemType.PRSalary)) }
        val shown = Home.shown(activity)
        for (hidden in listOf(HomeGridItemType.MyTeam, HomeGridItemType.TADeptAttendance, HomeGridItemType.TALocatePunch,
                HomeGridItemType.Dashboard, HomeGridItemType.BrivoTiaWebBanking)) {
            assertFalse(hidden.name, shown.contains(hidden))
        }
    }

    /** Dashboard permission gate: the module is owned, but the company doesn't use the dashboard (E71). */
    @Test
    fun dashboardNeedsThePermission() {
        Session.login("amy.chen@skyline.example", "Amy#2024pass", company = 1)
        val activity = Home.open()
        LoginStart.waitUntil("dashboard permission") { !TubeApp.preferencesHelper.homeItem.first { it.homeGridItemType == HomeGridItemType.Dashboard }.isShow }
        // the grid is rebuilt after the preference is written
        LoginStart.waitUntil("dashboard tile gone") { Home.tile(activity, HomeGridItemType.Dashboard) == null }
    }

    /** J20 and the time-scale gate: without the leave time scale the module is refused; confirming reloads the scales. */
    @Test
    fun missingTimeScaleIsRefusedAndReloaded() {
        Session.login("amy.chen@skyline.example", "Amy#2024pass")
        val activity = Home.open()
        LoginStart.waitUntil("time scales of the start") { TubeApp.preferencesHelper.timescale.isNotEmpty() }
        TubeApp.preferencesHelper.timescale = emptyMap()
        LoginStart.tap(Home.shownTile(activity, HomeGridItemType.TAApplyLeave))
        val dialog = Home.dialogWith(activity.getString(R.string.SH_InternetUnstable))!!
        assertEquals(R.id.homeFragment, Home.destination(activity))
        Home.press(dialog, DialogInterface.BUTTON_POSITIVE)
        LoginStart.waitUntil("time scales") { TubeApp.preferencesHelper.timescale["LeaveForm"] == 30 }
        LoginStart.waitUntil("loading done") { ViewModelProvider(activity)[HomeViewModel::class.java].isLoading.value == false }
        LoginStart.tap(Home.shownTile(activity, HomeGridItemType.TAApplyLeave))
        LoginStart.waitUntil("leave form") { Home.destination(activity) == R.id.taLeaveFormFragment }
    }

    /** Module-version gate: when the version check marks the punch modules outdated, they ask for an upgrade. */
    @Test
    fun outdatedPunchModuleAsksForAnUpgrade() {
        Session.login("amy.chen@skyline.example", "Amy#2024pass")
        // the version check's answer writes the punch flag (no update needed): set beforehand, its write is seen
        CheckAppVersionTask.ModelVersion.PUNCH.updateRemoveVersion(RuntimeEnvironment.getApplication(), true)
        val activity = Home.open()
        LoginStart.waitUntil("version check") {
            SharedPreferencesHelper.getInstance(activity).getString("key_app_version") == "3.4.12" &&
                !CheckAppVersionTask.ModelVersion.PUNCH.isNeedUpdate(activity)
        }
        CheckAppVersionTask.ModelVersion.PUNCH.updateRemoveVersion(activity, true)
        LoginStart.tap(Home.shownTile(activity, HomeGridItemType.TALocatePunch))
        assertNotNull(Home.dialogWith(activity.getString(R.string.SH_PlzUpgradeLatestVersion)))
        assertEquals(R.id.homeFragment, Home.destination(activity))
    }

    /** J22: dragging a module to the top and tapping finish saves the order, which survives a restart. */
    @Test
    fun draggedOrderIsSavedAndSurvivesARestart() {
        Session.login("amy.chen@skyline.example", "Amy#2024pass")
        val activity = Home.open()
        LoginStart.shown(Home.shownTile(activity, HomeGridItemType.NewsCenter)).performLongClick()
        Home.answerDialog(DialogInterface.BUTTON_POSITIVE)
        LoginStart.waitUntil("editable home") { Home.destination(activity) == R.id.editableHomeFragment }
        val recycler = activity.findViewById<RecyclerView>(R.id.recycler_view)!!
        val adapter = recycler.adapter as DragAdapter
        // row 0 is the "sticky" header, rows 1-3 the sticky modules, row 4 the "other" header: drag row 5 onto row 1
        val moved = adapter.currentList[5].toModuleData().homeGridItemType
        val from = recycler.findViewHolderForAdapterPosition(5)!!.also { LoginStart.shown(it.itemView) }
        val to = recycler.findViewHolderForAdapterPosition(1)!!.also { LoginStart.shown(it.itemView) }
        DragItemTouchCallback(adapter).onMoved(recycler, from, 5, to, 1, 0, 0)
        LoginStart.tap(activity.findViewById<View>(R.id.iv_actionbar_plus)!!)
        LoginStart.waitUntil("home") { Home.destination(activity) == R.id.homeFragment }
        assertEquals(moved, TubeApp.preferencesHelper.homeItem.first().homeGridItemType)

        activity.finish()
        val again = Home.open()
        val first = again.findViewById<RecyclerView>(R.id.top_recycler)!!.getChildAt(0)
        assertEquals(again.getString(moved.titleResId), LoginStart.read(first.findViewById<TextView>(R.id.title_view)!!))
    }

    /** J23: the StayFun tile signs in to the installed companion app with the user's token. */
    @Test
    fun stayFunTileOpensTheCompanionApp() {
        Session.login("carl.wu@skyline.example", "Carl#2024pass")
        val activity = Home.open()
        val launcher = ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.syvaro.stayfun"; name = "com.syvaro.stayfun.Main" }
        }
        shadowOf(activity.packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.syvaro.stayfun"), launcher)
        LoginStart.tap(Home.shownTile(activity, HomeGridItemType.StayFun))
        val sent = shadowOf(activity).nextStartedActivity
        assertEquals("com.syvaro.stayfun", sent.component?.packageName)
        assertEquals("stayfunopen", sent.data?.scheme)
        assertEquals(TubeApp.preferencesHelper.accessToken, sent.data?.getQueryParameter("token"))
    }

    /** J24: the online-banking tile opens the bank's web banking (no bank app URL: the browser). */
    @Test
    fun onlineBankingTileOpensTheBank() {
        Session.login("amy.chen@skyline.example", "Amy#2024pass")
        val activity = Home.open()
        LoginStart.tap(Home.shownTile(activity, HomeGridItemType.BrivoTiaWebBanking))
        val sent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, sent.action)
        assertEquals(System.getProperty("skytube.backend") + "/bank/web", sent.dataString)
    }
}
