package com.syvaro.skytube.home

import com.syvaro.skytube.R
import com.syvaro.skytube.ui.login.LoginStart
import com.syvaro.skytube.ui.login.LoginViewModel
import com.syvaro.skytube.ui.login.companyChooser.CompanyChooserViewModel
import com.syvaro.skytube.utils.Utils
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment

/**
 * Test helper: a session stored as the app stores it, by running the app's own login and
 * company-choice view models (with the callbacks CompanyChooserFragment gives them) against the
 * backend stand-in.
 */
object Session {

    /** Logs in with the company at [company] of the account's job list; ends with the main page due. */
    fun login(account: String, password: String, company: Int = 0) {
        val app = RuntimeEnvironment.getApplication()
        // Robolectric keeps static state between tests: an auth-error dialog an earlier test left open keeps
        // Utils' "dialog showing" flag set, which would stop this test's dialog
        Utils::class.java.getDeclaredField("sIsDisplayAuthErrorDialog").apply { isAccessible = true }.setBoolean(null, false)
        val login = LoginViewModel()
        val chooser = CompanyChooserViewModel()
        var toMain = false
        var failure: String? = null
        chooser.removeUserData = { Utils.removeUserData(app) }
        chooser.useKey2EncryptDB = { Utils.useKeyToEncryptionDB(it, app) }
        chooser.onUserVerify = { chooser.fetchUserInfoProfile(true) }
        chooser.toMainPage = { toMain = true }
        chooser.onCancelVerify = { failure = "verification cancelled" }
        chooser.authError = { failure = "auth error" }
        login.loginFailed = { failure = it }
        login.loginSuccess = { chooser.loginWithCode(it.code, it.jobInfo[company]) }
        login.login(app.getString(R.string.AuthAppSecret), account, password)
        LoginStart.waitUntil("login of $account") { toMain || failure != null }
        assertTrue(failure ?: "", toMain)
        // the calls the login started in the background have ended
        LoginStart.settle()
    }
}
