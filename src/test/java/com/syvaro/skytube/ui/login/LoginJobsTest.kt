package com.syvaro.skytube.ui.login

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.syvaro.skytube.MainFragmentActivity
import com.syvaro.skytube.PrivacyAgreementActivity
import com.syvaro.skytube.R
import com.syvaro.skytube.TubeApp
import com.syvaro.skytube.ui.login.LoginStart.confirmDialog
import com.syvaro.skytube.ui.login.LoginStart.current
import com.syvaro.skytube.ui.login.LoginStart.find
import com.syvaro.skytube.ui.login.LoginStart.dialogMessage
import com.syvaro.skytube.ui.login.LoginStart.on
import com.syvaro.skytube.ui.login.LoginStart.seen
import com.syvaro.skytube.ui.login.LoginStart.shown
import com.syvaro.skytube.ui.login.LoginStart.tap
import com.syvaro.skytube.ui.login.LoginStart.type
import com.syvaro.skytube.ui.login.LoginStart.submitLogin
import com.syvaro.skytube.ui.login.LoginStart.throughSplash
import com.syvaro.skytube.ui.login.LoginStart.waitUntil
import com.syvaro.skytube.ui.login.companyChooser.CompanyChooserFragment
import com.syvaro.skytube.ui.login.forceUpdatePassword.ForceUpdatePasswordFragment
import com.syvaro.skytube.ui.login.thirdCompany.ThirdLoginFragment
import com.syvaro.skytube.ui.login.verifyAccount.VerifyAccountFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

/**
 * The login jobs of JOBS.md §3.1, each from the launcher LoginActivity (splash first) through the real
 * screens against the backend stand-in. J3 (debug-account spinner) has no test: this build's
 * BuildConfig.ACCOUNT_INFO is empty and LoginFragment.initDebugInfo is called nowhere.
 */
@RunWith(RobolectricTestRunner::class)
class LoginJobsTest : BackendTest() {

    private fun string(id: Int) = RuntimeEnvironment.getApplication().getString(id)

    /** MainFragmentActivity is the activity LoginActivity starts next, once it has started one. */
    private fun mainStartedFrom(activity: LoginActivity) {
        var next: Intent? = null
        waitUntil("MainFragmentActivity started") {
            next = next ?: shadowOf(activity).nextStartedActivity
            next != null
        }
        assertEquals(MainFragmentActivity::class.java.name, next!!.component!!.className)
    }

    /** The chooser's row [index], as the user sees it. */
    private fun companyRow(activity: LoginActivity, index: Int): View {
        val list = on(activity, CompanyChooserFragment::class.java).requireView()
            .find<RecyclerView>(R.id.recycler_company_choose)
        waitUntil("the company rows") { list.findViewHolderForAdapterPosition(index) != null }
        return shown(list.findViewHolderForAdapterPosition(index)!!.itemView)
    }

    @Test
    fun j1_openingTheAppChecksTheVersionAndShowsTheLoginForm() {
        val activity = throughSplash().get()
        on(activity, LoginFragment::class.java)
        // the version check (E69) stored the backend's latest version
        waitUntil("the version check") {
            com.syvaro.skytube.utils.SharedPreferencesHelper.getInstance(activity).getString("key_app_version") == "3.4.12"
        }
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun j2_loginWithTwoCompaniesOpensTheChooser() {
        val activity = throughSplash().get()
        submitLogin(activity, "amy.chen@skyline.example", "Amy#2024pass")
        val list = on(activity, CompanyChooserFragment::class.java).requireView()
            .find<RecyclerView>(R.id.recycler_company_choose)
        waitUntil("the company rows") { list.childCount == 2 }
        assertEquals(2, (0 until list.childCount).count { seen(list.getChildAt(it)) })
        assertEquals("amy.chen@skyline.example", TubeApp.preferencesHelper.account)
    }

    @Test
    fun j4_thirdPartyLoginThroughTheSignInPage() {
        val activity = throughSplash().get()
        tap(on(activity, LoginFragment::class.java).requireView().find<View>(R.id.img_login_input_microsoft))
        val third = on(activity, ThirdLoginFragment::class.java).requireView()
        type(third.find<EditText>(R.id.et_login_microsoft_domain), "skyline.example")
        tap(third.find<View>(R.id.btn_login_microsoft_confirm))
        val web = third.find<WebView>(R.id.wv_login_microsoft_external_content)
        waitUntil("the sign-in page") { shadowOf(web).lastLoadedUrl != null }
        // Robolectric's WebView runs no page: the test posts the stand-in's sign-in form as the page would
        // and hands the redirect it answers to the fragment's WebViewClient, as the WebView does when it
        // starts loading the redirect target.
        val page = URL(shadowOf(web).lastLoadedUrl)
        val form = page.openConnection() as HttpURLConnection
        form.instanceFollowRedirects = false
        form.requestMethod = "POST"
        form.doOutput = true
        form.outputStream.use { it.write("username=ad.only%40skyline.example&password=AdOnly%232024".toByteArray()) }
        assertEquals(302, form.responseCode)
        val redirect = URL(page, form.getHeaderField("Location")).toString()
        shadowOf(web).webViewClient.onPageStarted(web, redirect, null)
        // ad.only has one company: the chooser logs in with it (CheckTicket, userInfo, profile)
        mainStartedFrom(activity)
        assertEquals("EMP020", TubeApp.preferencesHelper.employeeId)
    }

    @Test
    fun j5_cancellingThirdPartyLoginGoesBackToTheForm() {
        val activity = throughSplash().get()
        tap(on(activity, LoginFragment::class.java).requireView().find<View>(R.id.img_login_input_google))
        tap(on(activity, ThirdLoginFragment::class.java).requireView().find<View>(R.id.txt_login_microsoft_cancel))
        on(activity, LoginFragment::class.java)
    }

    @Test
    fun j6_choosingACompanyLogsInAndOpensTheMainScreen() {
        val activity = throughSplash().get()
        submitLogin(activity, "amy.chen@skyline.example", "Amy#2024pass")
        tap(companyRow(activity, 1))
        mainStartedFrom(activity)
        assertEquals("C002", TubeApp.preferencesHelper.companyId)
        assertEquals("EMP101", TubeApp.preferencesHelper.employeeId)
    }

    @Test
    fun j7_verifyingTheAccountWithTheIdNumber() {
        // ben.lin is not verified and has one company, which the chooser takes by itself
        val activity = throughSplash().get()
        submitLogin(activity, "ben.lin@skyline.example", "Ben#2024pass")
        val verify = on(activity, VerifyAccountFragment::class.java).requireView()
        type(verify.find<EditText>(R.id.et_verify_account_code), "F123456789")
        tap(verify.find<CheckBox>(R.id.cb_verify_account_privacy))
        tap(verify.find<View>(R.id.btn_verify_account_confirm))
        mainStartedFrom(activity)
        assertEquals("EMP002", TubeApp.preferencesHelper.employeeId)
    }

    @Test
    fun j8_thePrivacyTextOpensThePrivacyPolicy() {
        // cara.lee is not verified (J7 verifies ben.lin)
        val login = throughSplash().get()
        submitLogin(login, "cara.lee@skyline.example", "Cara#2024pass")
        tap(on(login, VerifyAccountFragment::class.java).requireView().find<View>(R.id.txt_verify_account_privacy_agreement))
        val intent = shadowOf(login).nextStartedActivity
        assertEquals(PrivacyAgreementActivity::class.java.name, intent.component!!.className)
        val privacy = Robolectric.buildActivity(PrivacyAgreementActivity::class.java, intent).setup().get()
        assertEquals("file:///android_res/raw/privacy.html", shadowOf(privacy.webView).lastLoadedUrl)
    }

    @Test
    fun j9_settingANewPasswordThenLoggingInWithIt() {
        // reset.user (status 2) must change the password before signing in
        val activity = throughSplash().get()
        submitLogin(activity, "reset.user@skyline.example", "Reset#2024")
        val screen = on(activity, ForceUpdatePasswordFragment::class.java).requireView()
        type(screen.find<EditText>(R.id.et_new_password), "Fresh#2025pass")
        type(screen.find<EditText>(R.id.et_confirm_new_password), "Fresh#2025pass")
        tap(screen.find<View>(R.id.btn_update_password_save))
        assertEquals(string(R.string.AH_ChangePasswordMsg02), dialogMessage())
        confirmDialog()
        // the logout, inside LoginActivity, leads back to the form; the new password now logs in
        val again = activity
        submitLogin(again, "reset.user@skyline.example", "Fresh#2025pass")
        mainStartedFrom(again)
    }

    @Test
    fun j10_confirmingLoginSuccessOpensTheMainScreen() {
        // No screen leads here: the chooser asks for the profile only once the user is verified
        // (fetchUserInfoProfile(true)), which goes straight to MainFragmentActivity. The test opens
        // loginSuccessFragment in LoginActivity's own graph.
        val activity = throughSplash().get()
        on(activity, LoginFragment::class.java)
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        host.navController.navigate(R.id.loginSuccessFragment)
        tap(on(activity, LoginSuccessFragment::class.java).requireView().find<View>(R.id.login_success_confirm_btn))
        mainStartedFrom(activity)
    }
}
