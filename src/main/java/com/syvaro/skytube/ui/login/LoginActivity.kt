/*
 * Hosts the login navigation graph and keeps one progress dialog that it shows, updates and
 * dismisses through DialogHelper. In onCreate, and again on each resume while the user is not
 * logged in, it makes a fresh future and runs a force-update version check. The check's callback
 * hides the dialog and completes the current future with true or false. The graph starts at the
 * launch screen unless the starting intent carries false under the "logout" extra, which
 * startWithoutLaunch sets to go straight to the login screen. The current language's locale is
 * applied in attachBaseContext, before any resources load.
 */
package com.syvaro.skytube.ui.login

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import app.ui.defaultNavigateForward
import com.syvaro.baselibrary.utils.Logger.EventType
import com.syvaro.skytube.R
import com.syvaro.skytube.TubeApp
import com.syvaro.skytube.utils.CheckAppVersionTask
import com.syvaro.skytube.utils.CheckAppVersionTask.TaskType
import com.syvaro.skytube.utils.DialogUtils
import com.syvaro.skytube.utils.LanguageManager
import com.syvaro.skytube.utils.Utils
import java8.util.concurrent.CompletableFuture
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class LoginActivity : AppCompatActivity(), DialogHelper {
    companion object {

        private val logger: Logger = LoggerFactory.getLogger(LoginActivity::class.java)

        /**
         * Extra read in onCreate; when it is absent the default true selects the launch screen.
         */
        private const val SHOW_LAUNCH_KEY = "logout"

        @JvmStatic
        fun startWithoutLaunch(activity: Activity) {
            val newIntent = Intent()
            newIntent.setClass(activity, LoginActivity::class.java)
            // Passing false here makes onCreate start the graph at loginFragment instead of
            // launchFragment.
            newIntent.putExtra(SHOW_LAUNCH_KEY, false)
            activity.startActivity(newIntent)
        }
    }

    private var mProgressDialog: ProgressDialog? = null

    /**
     * Replaced by a new incomplete future just before each version check; the callback completes
     * whichever future is current when it fires.
     */
    private var CheckForceAPPUpdate: CompletableFuture<Boolean>? = null

    /**
     * Created on the first check and reused afterwards, so every check in this activity goes
     * through the same task object.
     */
    private var mCheckAppVersionTask: CheckAppVersionTask? = null

    interface BackPressedListener {
        fun onBackPressed()
    }

    /**
     * Lazy because the NavHostFragment exists only after setContentView inflates activity_login;
     * onCreate reads it only after that call.
     */
    private val navController by lazy {
        (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    var companySize = 0
        private set

    private fun checkAppVersion(taskType: TaskType, checkAppVersionCallback: CheckAppVersionTask.CheckAppVersionCallback) {
        if (mCheckAppVersionTask == null) {
            mCheckAppVersionTask = CheckAppVersionTask(this)
        }
        mCheckAppVersionTask?.execute(taskType, checkAppVersionCallback)
    }

    private fun createCheckAppVersionCallback(): CheckAppVersionTask.CheckAppVersionCallback {
        return object : CheckAppVersionTask.CheckAppVersionCallback {
            /**
             * Both outcomes dismiss the progress dialog before completing the future, so the
             * check's result also ends any dialog showing at that moment.
             */
            override fun forceUpdate() {
                hideProgressDialog()
                CheckForceAPPUpdate?.complete(true)
                logger.debug("CheckForceAPPUpdate : true ")
            }

            override fun notForceUpdate() {
                hideProgressDialog()
                CheckForceAPPUpdate?.complete(false)
                logger.debug("CheckForceAPPUpdate : false ")
            }
        }
    }

    /**
     * Tags for login steps; printLog writes the enum name, a colon and the EventType, so
     * Event.LoginActivity with START gives "LoginActivity:" followed by START's text.
     */
    enum class Event {
        /**
         * 登入驗證
         */
        LOGIN_AUTH___,

        /**
         * 取得用戶基本資料
         */
        GET_USER_INFO,

        /**
         * 取得APP公共設定
         */
        GET_USER_INFO_APP__,

        /**
         * 刷新用戶 access token
         */
        GET_TOKEN____,

        LoginActivity
    }

    private fun printLog(event: Event, type: EventType) {
        logger.debug(event.toString() + ":" + type)
    }

    override fun attachBaseContext(base: Context) {
        val helper = TubeApp.LocaleContextWrapper
        val currentLang = LanguageManager.getInstance().currentLanguage
        super.attachBaseContext(helper.createLocalizedContext(base, currentLang.locale))
        // On API 25 and lower the locale is applied a second time, as an override configuration on
        // top of the localized base context.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            applyOverrideConfiguration(helper.createConfiguration(base, LanguageManager.getInstance().currentLanguage.locale))
        }
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // user touched something ? then hide keyboard
        Utils.notTouchEditTextWillHideSoftKeyboard(event, this)
        return super.dispatchTouchEvent(event)
    }

    override fun hideProgressDialog() {
        // Does nothing when no dialog was ever created or it is already hidden, so the version
        // callbacks, onCancelVerify and onDestroy can all call it without checking first.
        if (mProgressDialog != null && mProgressDialog!!.isShowing) {
            mProgressDialog!!.dismiss()
        }
    }

    /**
     * Order matters: hide the dialog, clear stored login data, then go back to the login screen.
     */
    fun onCancelVerify() {
        hideProgressDialog()
        Utils.clearLoginData(this)
        showLoginFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        printLog(Event.LoginActivity, EventType.START)
        super.onCreate(savedInstanceState)
        // The future must exist before the check starts, or the callback's safe call would
        // complete nothing.
        CheckForceAPPUpdate = CompletableFuture()
        logger.debug("CheckForceAPPUpdate : init ")
        checkAppVersion(TaskType.ONLY_CHECK_FORCE_UPDATE, createCheckAppVersionCallback())
        logger.debug("onCreate ")
        setContentView(R.layout.activity_login)
        logger.debug("onCreate 2 ")
        val inflater = navController.navInflater
        val graph = inflater.inflate(R.navigation.nav_graph).apply {
            // A missing extra reads as true, so only an explicit false skips the launch screen.
            startDestination = if (intent.getBooleanExtra(SHOW_LAUNCH_KEY, true)) {
                R.id.launchFragment
            } else {
                R.id.loginFragment
            }
        }
        // The start destination is set on the inflated graph before it is assigned, because
        // assigning the graph is what navigates to that start.
        navController.graph = graph
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing here keeps a dialog that is still visible from outliving the activity's
        // window.
        hideProgressDialog()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Since onResume follows onCreate, a fresh launch while logged out runs the version check
        // twice, each with its own new future.
        if (!Utils.isLogin()) {
            CheckForceAPPUpdate = CompletableFuture()
            logger.debug("CheckForceAPPUpdate : init ")
            checkAppVersion(TaskType.ONLY_CHECK_FORCE_UPDATE, createCheckAppVersionCallback())
        }
    }

    fun showLoginFragment() {
        // Posting to the UI thread lets callers on any thread trigger the navigation.
        runOnUiThread { navController.defaultNavigateForward(R.id.loginFragment) }
    }

    override fun showProgressDialog(messageId: Int) {
        // When a dialog is already showing, only its message is swapped, so repeated calls never
        // stack dialogs; otherwise DialogUtils builds a new one, which is then shown.
        if (mProgressDialog?.isShowing == true) {
            mProgressDialog?.setMessage(getString(messageId))
        } else {
            mProgressDialog = DialogUtils.newProgressDialog(this, messageId, false)
            mProgressDialog?.show()
        }
    }
}
