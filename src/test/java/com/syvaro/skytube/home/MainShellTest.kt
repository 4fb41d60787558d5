package com.syvaro.skytube.home

import android.app.DownloadManager
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.util.Base64
import com.syvaro.skytube.MainFragmentActivity
import com.syvaro.skytube.ui.login.LoginActivity
import com.syvaro.skytube.utils.SharedPreferencesHelper
import com.syvaro.skytube.ui.login.BackendTest
import com.syvaro.skytube.ui.login.LoginStart
import org.junit.Assert.assertFalse
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import com.syvaro.skytube.R
import com.syvaro.skytube.TubeApp
import com.syvaro.skytube.ta.utils.TAEmployeeSharedPreference
import com.syvaro.skytube.ui.home.EditableHomeFragment
import com.syvaro.skytube.ui.home.HomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** J11-J17: the main shell after login (MainFragmentActivity). */
@RunWith(RobolectricTestRunner::class)
class MainShellTest : BackendTest() {

    /** J11: entering the main screen shows home with four tabs and loads the TA user's time scales. */
    @Test
    fun enteringMainShowsHomeAndLoadsTimeScales() {
        Session.login("amy.chen@skyline.example", "Amy#2024pass")
        val activity = Robolectric.buildActivity(MainFragmentActivity::class.java).setup().get()
        assertEquals(R.id.homeFragment, activity.getNavController().currentDestination?.id)
        val tabs = activity.binding.bottomNavigation
        assertEquals(4, (0 until tabs.menu.size()).count { LoginStart.seen(tabs.findViewById(tabs.menu.getItem(it).itemId)) })
        LoginStart.waitUntil("time scales") { TubeApp.preferencesHelper.timescale.isNotEmpty() }
        assertEquals(30, TubeApp.preferencesHelper.timescale["LeaveForm"])
        // the latest punch of the stand-in's clockings (a clock-out, type 2) is kept for the punch screens
        LoginStart.waitUntil("latest punch") { TAEmployeeSharedPreference.newInstance(activity).latestClockedHistory?.attendanceType == 2 }
        val home = activity.supportFragmentManager.findFragmentById(R.id.my_nav_host_fragment)!!
            .childFragmentManager.primaryNavigationFragment
        assertTrue(home is HomeFragment)
    }

    /** J12: every resume runs the version check; its answer is kept for the reminders. */
    @Test
    fun resumeChecksTheAppVersion() {
        Session.login("amy.chen@skyline.example", "Amy#2024pass")
        val activity = Robolectric.buildActivity(MainFragmentActivity::class.java).setup().get()
        val prefs = SharedPreferencesHelper.getInstance(activity)
        LoginStart.waitUntil("version check") { prefs.getString("key_app_version") == "3.4.12" }
    }

    /** J13: a session whose token has expired returns to the login screen. */
    @Test
    fun expiredSessionReturnsToLogin() {
        Session.login("amy.chen@skyline.example", "Amy#2024pass")
        TubeApp.preferencesHelper.accessToken = jwt("{\"exp\":1600000000}")
        val activity = Robolectric.buildActivity(MainFragmentActivity::class.java).setup().get()
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
    }

    /** J14: a token with less than 72 h left is refreshed silently on the next call. */
    @Test
    fun shortLivedTokenIsRefreshed() {
        // amy's second company signs its sessions for 48 hours
        Session.login("amy.chen@skyline.example", "Amy#2024pass", company = 1)
        val before = TubeApp.preferencesHelper.accessToken
        Home.open()
        LoginStart.waitUntil("token refresh") { TubeApp.preferencesHelper.accessToken != before }
        assertFalse(TubeApp.preferencesHelper.isExpired)
    }

    /** J15: a token the backend refuses (401) on a legacy screen clears the session; the dialog leads to login. */
    @Test
    fun refusedTokenClearsTheSession() {
        Session.login("amy.chen@skyline.example", "Amy#2024pass")
        // well-formed and far from expiry, but not signed by the backend
        TubeApp.preferencesHelper.accessToken = jwt("{\"exp\":" + (System.currentTimeMillis() / 1000 + 30 * 86400) + "}")
        val activity = Robolectric.buildActivity(MainFragmentActivity::class.java).setup().get()
        // the profile tab loads through the legacy client (APICallbackFactory)
        LoginStart.tap(activity.binding.bottomNavigation.findViewById(R.id.profileFragment))
        val message = activity.getString(R.string.AH_VerificationFailed02)
        LoginStart.waitUntil("auth error dialog") { Home.dialogWith(message) != null }
        assertEquals("", TubeApp.preferencesHelper.accessToken)
        Home.press(Home.dialogWith(message)!!, DialogInterface.BUTTON_POSITIVE)
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    /** J16: back on home shows a hint first; a second back within 1.5 s leaves the app. */
    @Test
    fun doubleBackOnHomeExits() {
        Session.login("amy.chen@skyline.example", "Amy#2024pass")
        val activity = Robolectric.buildActivity(MainFragmentActivity::class.java).setup().get()
        activity.onBackPressed()
        assertEquals(activity.getString(R.string.SH_PressAgainToExit), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    /** J17: a finished download of the app shows the "download completed" toast. */
    @Test
    fun finishedDownloadShowsAToast() {
        Session.login("amy.chen@skyline.example", "Amy#2024pass")
        val activity = Robolectric.buildActivity(MainFragmentActivity::class.java).setup().get()
        activity.downloadIds.add(42L)
        activity.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 42L))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(activity.getString(R.string.SH_DownloadCompleted), ShadowToast.getTextOfLatestToast())
    }

    /** Legacy screens navigate by fragment class: a mapped class opens its destination, others fall back to home. */
    @Test
    fun navigateToFragmentMapsTheClassToItsDestination() {
        Session.login("amy.chen@skyline.example", "Amy#2024pass")
        val activity = Robolectric.buildActivity(MainFragmentActivity::class.java).setup().get()
        activity.navigateToFragment(EditableHomeFragment())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.editableHomeFragment, Home.destination(activity))
        activity.navigateToFragment(androidx.fragment.app.Fragment())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.homeFragment, Home.destination(activity))
    }

    private fun jwt(payload: String): String {
        val b64 = { s: String -> Base64.encodeToString(s.toByteArray(), Base64.NO_WRAP or Base64.NO_PADDING or Base64.URL_SAFE) }
        return b64("{\"alg\":\"HS256\",\"typ\":\"JWT\"}") + "." + b64(payload) + ".c2lnbmF0dXJl"
    }
}
