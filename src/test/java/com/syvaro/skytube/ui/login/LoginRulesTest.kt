package com.syvaro.skytube.ui.login

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.syvaro.skytube.R
import com.syvaro.skytube.TubeApp
import com.syvaro.skytube.api.BackendHost
import com.syvaro.skytube.ui.login.LoginStart.confirmDialog
import com.syvaro.skytube.ui.login.LoginStart.current
import com.syvaro.skytube.ui.login.LoginStart.find
import com.syvaro.skytube.ui.login.LoginStart.dialogMessage
import com.syvaro.skytube.ui.login.LoginStart.on
import com.syvaro.skytube.ui.login.LoginStart.shown
import com.syvaro.skytube.ui.login.LoginStart.tap
import com.syvaro.skytube.ui.login.LoginStart.type
import com.syvaro.skytube.ui.login.LoginStart.submitLogin
import com.syvaro.skytube.ui.login.LoginStart.throughSplash
import com.syvaro.skytube.ui.login.LoginStart.waitUntil
import com.syvaro.skytube.ui.login.companyChooser.CompanyChooserFragment
import com.syvaro.skytube.ui.login.forceUpdatePassword.ForceUpdatePasswordFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL

/**
 * The rules the login jobs rest on, where they take another branch than LoginJobsTest: from the launcher
 * LoginActivity against the backend stand-in. (A single company chosen by itself runs in J4 and J7.)
 */
@RunWith(RobolectricTestRunner::class)
class LoginRulesTest : BackendTest() {

    private fun string(id: Int) = RuntimeEnvironment.getApplication().getString(id)

    @Test
    fun wrongPasswordShowsTheBackendsMessage() {
        val activity = throughSplash().get()
        // The password differs from the one that works for amy.chen in J2 only by the case of its
        // first letter, so the refusal shows the check is case-sensitive.
        submitLogin(activity, "amy.chen@skyline.example", "amy#2024pass")
        // The expected text is the backend's own message, shown as is rather than taken from a
        // string resource.
        assertEquals("The user name or password is incorrect.", dialogMessage())
        assertTrue(current(activity) is LoginFragment)
    }

    @Test
    fun status8AccountIsToldToUseTheAdLogin() {
        val activity = throughSplash().get()
        // ad.only signs in through the third-party page in J4; through the plain form it is
        // refused with the app's own string.
        submitLogin(activity, "ad.only@skyline.example", "AdOnly#2024")
        assertEquals(string(R.string.SH_PlsUseAdAccountLogin), dialogMessage())
        assertTrue(current(activity) is LoginFragment)
    }

    @Test
    fun ipRestrictedCompanyIsRefusedAndLeadsBackToLogin() {
        // dana.ho's first company admits other addresses only: the stand-in lists it as IP_RESTRICT
        val activity = throughSplash().get()
        submitLogin(activity, "dana.ho@skyline.example", "Dana#2024pass")
        val list = on(activity, CompanyChooserFragment::class.java).requireView()
            .find<RecyclerView>(R.id.recycler_company_choose)
        // The rows are bound after the company list arrives, so the test waits until row 0 has a
        // view holder before tapping it.
        waitUntil("the company rows") { list.findViewHolderForAdapterPosition(0) != null }
        tap(list.findViewHolderForAdapterPosition(0)!!.itemView)
        assertEquals(string(R.string.SH_YourIPNotInListAllowedByTheCompany), dialogMessage())
        confirmDialog()
        on(activity, LoginFragment::class.java)
        // The refused company leaves no access token in the preferences.
        assertTrue(TubeApp.preferencesHelper.accessToken.isNullOrEmpty())
    }

    @Test
    fun aNewPasswordBreakingTheRuleIsNotSent() {
        // new.hire (status 0, not activated) must set a password; one without an upper-case letter is refused
        val activity = throughSplash().get()
        submitLogin(activity, "new.hire@skyline.example", "Welcome#2024")
        val screen = on(activity, ForceUpdatePasswordFragment::class.java).requireView()
        type(screen.find<EditText>(R.id.et_new_password).apply { requestFocus() }, "fresh#2025pass")
        type(screen.find<EditText>(R.id.et_confirm_new_password), "fresh#2025pass")
        // Forgets the dialogs shown so far, so the null check below sees only a dialog opened by
        // the save tap.
        ShadowDialog.reset()
        tap(screen.find<View>(R.id.btn_update_password_save))
        assertNull(ShadowDialog.getLatestDialog())
        assertTrue(current(activity) is ForceUpdatePasswordFragment)
        // the rule's hint turned to the warning colour
        assertEquals(activity.getColor(R.color.login_account_hint),
            shown(screen.find<TextView>(R.id.txt_update_password_limit)).currentTextColor)
    }

    @Test
    fun aResignedEmployeeIsNotLoggedIn() {
        // left.user's only job has employee status A14 (resigned): the profile cancels the login
        val activity = throughSplash().get()
        // Records every destination reached, since the chooser is passed through quickly and the
        // final current fragment alone could not show it was visited.
        val visited = mutableListOf<Int>()
        (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
            .addOnDestinationChangedListener { _, destination, _ -> visited += destination.id }
        submitLogin(activity, "left.user@skyline.example", "Left#2024pass")
        // Both parts are needed: the form alone already holds before the login has gone through
        // the chooser.
        waitUntil("the form again, after the chooser") { R.id.companyChooserFragment in visited && current(activity) is LoginFragment }
        assertNull(shadowOf(activity).nextStartedActivity)
        assertTrue(TubeApp.preferencesHelper.employeeId.isNullOrEmpty())
    }

    @Test
    fun aForcedUpdateBlocksTheStart() {
        publish("""{"minimumVersion":"3.5.0","latestVersion":"3.5.0"}""")
        try {
            // Started without throughSplash, because this test waits for the update dialog rather
            // than the login form.
            val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
            waitUntil("the update dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
            val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
            // DialogUtils puts the update text into its title view, so the title is read here, not
            // the message.
            assertEquals(string(R.string.SH_PlsUpdateLatestVersion), dialogMessage(android.R.id.title))
            assertFalse(shadowOf(dialog).isCancelable)
            confirmDialog()
            // The positive button opens the store page of the app's package through a market URI.
            assertEquals("market://details?id=com.syvaro.skytube", shadowOf(activity).nextStartedActivity.dataString)
        } finally {
            // Restores the release that the other tests' version check expects, where the latest
            // version is 3.4.12, even when an assertion fails.
            publish("""{"minimumVersion":"3.0.0","latestVersion":"3.4.12"}""")
        }
    }

    /** Publishes a release on the stand-in (its admin side), which the next version check answers from. */
    private fun publish(json: String) {
        val c = URL(System.getProperty(BackendHost.PROPERTY) + "/api/publish/app").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        c.outputStream.use { it.write(json.toByteArray()) }
        assertEquals(200, c.responseCode)
    }
}
