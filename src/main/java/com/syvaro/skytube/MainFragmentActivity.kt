/*
 * Hosts the main screen after login. It inflates the layout, wires the bottom navigation to the
 * NavController of my_nav_host_fragment, and turns screen changes requested with a fragment
 * instance into nav-graph destinations. onCreate logs out when no stored user data exists.
 * Otherwise it starts version checks, push registration, attendance preloading for "TA" users and
 * the graph setup from the launching intent. A download-complete receiver runs between onResume
 * and onPause, toasting for ids queued in downloadIds. Locale and font scale are fixed through
 * attachBaseContext and getResources, and saved instance state is thrown away.
 */
package com.syvaro.skytube

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.ui.setupWithNavController

import com.syvaro.baselibrary.utils.Logger
import com.syvaro.skytube.ApprovalCenter.Fragments.ACInterviewRecordDetailFragment
import com.syvaro.skytube.ApprovalCenter.Fragments.ACReviewCenterFragment
import com.syvaro.skytube.ApprovalCenter.Fragments.ACSkdQueryFragment
import com.syvaro.skytube.ApprovalCenter.Fragments.ACWaitApproveFragment
import com.syvaro.skytube.ApprovalCenter.Fragments.ACWaitProcessDocFragment
import com.syvaro.skytube.ApprovalCenter.Fragments.InterviewRecordListFragment
import com.syvaro.skytube.ApprovalCenter.Fragments.InterviewResultListFragment
import com.syvaro.skytube.ApprovalCenter.Fragments.ResumeInsideFragment
import com.syvaro.skytube.ApprovalCenter.Fragments.ResumeOutsideFragment
import com.syvaro.skytube.ApprovalCenter.Fragments.ResumeReviewListFragment
import com.syvaro.skytube.ApprovalCenter.Fragments.ReviewProgressQueryListFragment
import com.syvaro.skytube.ApprovalCenter.Fragments.ReviewWaitApprovedListFragment
import com.syvaro.skytube.api.getPtApiService
import com.syvaro.skytube.controller.NotificationHelper
import com.syvaro.skytube.controller.PushNotificationService
import com.syvaro.skytube.pr.fragments.PRSalaryDetailFragment
import com.syvaro.skytube.pr.fragments.PRSalaryListFragment
import com.syvaro.skytube.pr.fragments.PRSalaryPasswordFragment
import com.syvaro.skytube.pt.fragments.TAQRCodeFragment
import com.syvaro.skytube.ta.fragment.DepartmentEmployeeRecordFragment
import com.syvaro.skytube.ta.fragment.TAAbnormalApproveHistoryFragment
import com.syvaro.skytube.ta.fragment.TAApplyForgetPunchFragment
import com.syvaro.skytube.ta.fragment.TAApplyFormApplyHistoryFragment
import com.syvaro.skytube.ta.fragment.TAApplyFormRecordDetailFragment
import com.syvaro.skytube.ta.fragment.TAApplyFormRecordsFragment
import com.syvaro.skytube.ta.fragment.TADepartmentAttendanceFragment
import com.syvaro.skytube.ta.fragment.TADeptSchedulingFragment
import com.syvaro.skytube.ta.fragment.TALeaveCategorySelectorFragment
import com.syvaro.skytube.ta.fragment.TALeaveFormFragment
import com.syvaro.skytube.ta.fragment.TALeaveTypeUnusedFragment
import com.syvaro.skytube.ta.fragment.TALocationFragment
import com.syvaro.skytube.ta.fragment.TANewRecordFragment
import com.syvaro.skytube.ta.fragment.TAOvertimeFormFragment
import com.syvaro.skytube.ta.fragment.TASchedulingFragment
import com.syvaro.skytube.ta.fragment.TASelfAttendanceFragment
import com.syvaro.skytube.ta.fragment.TASpecialLeaveFormFragment
import com.syvaro.skytube.ta.utils.TAUtil
import com.syvaro.skytube.ui.assignment.AddAssignmentFragment
import com.syvaro.skytube.ui.assignment.AssignmentDetailFragment
import com.syvaro.skytube.ui.assignment.AssignmentFragment
import com.syvaro.skytube.ui.braroNex.BraroNexFragment
import com.syvaro.skytube.ui.home.EditableHomeFragment
import com.syvaro.skytube.ui.home.HomeFragment
import com.syvaro.skytube.ui.login.LoginActivity
import com.syvaro.skytube.ui.newsCenter.NewsCenterFragment
import com.syvaro.skytube.ui.newsCenter.QuickLookFragment
import com.syvaro.skytube.ui.newsCenter.newsdepartment.NewsDepartmentFragment
import com.syvaro.skytube.ui.newsCenter.newsdepartment.NewsDepartmentRegistrationFragment
import com.syvaro.skytube.ui.newsCenter.ordering.OrderingFragment
import com.syvaro.skytube.ui.newsCenter.ordering.OrderingProductFragment
import com.syvaro.skytube.ui.newsCenter.ordering.OrderingProductNoteFragment
import com.syvaro.skytube.ui.postNote.AddPostNoteFragment
import com.syvaro.skytube.ui.postNote.PostNoteDetailFragment
import com.syvaro.skytube.ui.postNote.PostNoteFragment
import com.syvaro.skytube.ui.search.SearchAssigneeFragment
import com.syvaro.skytube.ui.search.SearchLeaveAssigneeFragment
import com.syvaro.skytube.ui.search.SearchPayerFragment
import com.syvaro.skytube.ui.search.SearchTargetFragment
import com.syvaro.skytube.ui.trip.TripFragment
import com.syvaro.skytube.utils.BadgeManager
import com.syvaro.skytube.utils.CheckAppVersionTask
import com.syvaro.skytube.utils.LanguageManager
import com.syvaro.skytube.utils.ReportManager
import com.syvaro.skytube.utils.Utils
import com.syvaro.skytube.view.BaseCameraFragment

import app.ui.MainNavGraphSetup
import app.ui.launchInWithDefaultErrorHandler
import app.ui.navigateForwardOptional
import app.ui.onApiFailed
import app.databinding.NavigationBinding

import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

class MainFragmentActivity : AppCompatActivity() {
    /**
     * Created in onCreate only after the user-data check passes, and run again on every onResume.
     */
    private lateinit var checkAppVersionTask: CheckAppVersionTask
    lateinit var binding: NavigationBinding
    /**
     * Time in milliseconds of the last back press that showed the exit toast. Starting at 0 makes
     * the first press on home always show the toast, because the gap to the current time far
     * exceeds 1500.
     */
    private var lastBackPressTime = 0L
    /**
     * Lazy, so the nav host is looked up on first use, after setContentView has put
     * my_nav_host_fragment into the view tree. The first access is setupWithNavController in
     * onCreate.
     */
    private val navControllerLazy: Lazy<NavController> = lazy {
        findNavController(R.id.my_nav_host_fragment)
    }

    /**
     * Reacts only to ids found in downloadIds. The id is removed before the toast, so a repeated
     * broadcast for the same download stays silent. An id of 0 is the getLongExtra fallback and is
     * treated as missing.
     */
    private val downloadReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0)
            if (id != 0L && downloadIds.contains(id)) {
                downloadIds.remove(id)
                Toast.makeText(this@MainFragmentActivity, getString(R.string.SH_DownloadCompleted), Toast.LENGTH_SHORT).show()
            }
        }
    } // 下載完成的廣播接收器

    /**
     * Callers add the ids of downloads they enqueue, and the receiver removes them on completion.
     * A download that finishes while the activity is paused arrives with no receiver registered,
     * so its id stays here and no toast appears.
     */
    val downloadIds = mutableListOf<Long>() // 下載ID

    /**
     * The EventTracker instance is created and not stored here.
     */
    init {
        common.monitor.core.log.EventTracker()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Logged before super.onCreate, so the end of the LoginActivity event is recorded even
        // when the check below logs out at once.
        Logger.logEvent(LoginActivity::class.java.simpleName, Logger.EventType.END)
        super.onCreate(savedInstanceState)

        // With no stored user data, the method returns before setContentView. In that case binding
        // and checkAppVersionTask are never assigned, and the bottom navigation is never set up.
        if (TubeApp.preferencesHelper.myData == null) {
            Utils.logout(this)
            return
        }

        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        // Tapping the network-error label opens the system settings screen so the user can restore
        // connectivity.
        binding.networkErrorBinding.label.setOnClickListener {
            startActivity(Intent(Settings.ACTION_SETTINGS))
        }
        // Bottom-navigation selections drive the NavController from here on. This is the first
        // read of navControllerLazy.
        binding.bottomNavigation.setupWithNavController(getNavController())
        checkAppVersionTask = CheckAppVersionTask(this)

        supportActionBar?.title = ""

        ReportManager.getInstance().initUserInfo()

        // Registration follows the user's stored push-notification preference.
        PushNotificationService.registerPushNotification(this, TubeApp.preferencesHelper.isPushNotification, null)
        // Pan mode shifts the window to keep the focused field visible instead of resizing the
        // layout.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)

        // Only for users whose userModule contains "TA". The latest clock-in history is requested,
        // then the time scales are fetched. Null bodies are dropped, and each entry becomes a
        // type-to-scale pair. When types repeat, toMap keeps the last one. The map is saved to
        // preferences, and the flow runs in a MainScope created here.
        if (TubeApp.preferencesHelper.myData.userInfo.userModule.contains("TA")) {
            TAUtil.getEmployeeLatestClockedHistory(this, null)

            // 載入時間刻度
            getPtApiService().fetchTimeScale().onApiFailed { }
                .map { it.body()?.data }
                .filterNotNull()
                .map { it.map { timeScale -> timeScale.type to timeScale.scale }.toMap() }
                .onEach { TubeApp.preferencesHelper.timescale = it }
                .launchInWithDefaultErrorHandler(kotlinx.coroutines.MainScope())
        }

        // Refreshes the summary notification once the main screen exists.
        NotificationHelper.newInstance(this).updateSummary()

        // MainNavGraphSetup receives this activity and the launching intent and is run as a
        // Runnable. onCreate is on the main thread, so runOnUiThread runs it right away, before
        // the badge channel is set up.
        intent.run {
            MainNavGraphSetup(this@MainFragmentActivity, this@run).run {
                runOnUiThread(this)
            }
        }

        // Sets up the badge channel last, after navigation setup has run.
        BadgeManager.initBadgeChannel(this)
    }

    override fun onPause() {
        super.onPause()
        // The receiver was registered on applicationContext, so it must be unregistered from the
        // same context. The try catches the IllegalArgumentException thrown when no registration
        // exists, and the message goes to ReportManager.
        try {
            applicationContext.unregisterReceiver(downloadReceiver)
        } catch (e: Exception) {
            ReportManager.getInstance().reportLog(e.message)
        }
    }

    override fun onResume() {
        super.onResume()
        // Checks app versions with CHECK_ALL each time the activity returns to the foreground, not
        // only at creation.
        checkAppVersionTask.execute(CheckAppVersionTask.TaskType.CHECK_ALL, null)

        // Paired with the unregister in onPause, so download completions are heard only while the
        // activity is resumed.
        applicationContext.registerReceiver(downloadReceiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
    }

    override fun onStart() {
        super.onStart()

        // Runs on every start. An expired session sends the user to LoginActivity and finishes
        // this activity, so the back stack cannot return to it.
        if (TubeApp.preferencesHelper.isExpired) {
            startActivity(Intent(this, LoginActivity::class.java))
            this.finish()
        }
    }

    /**
     * True only for VISIBLE. Both INVISIBLE and GONE count as hidden.
     */
    fun isNetworkErrorShowing(): Boolean {
        return (binding.networkErrorBinding.container.visibility == View.VISIBLE)
    }

    // 多語言
    override fun attachBaseContext(base: Context) {
        // Wraps the base context in one localized to the language LanguageManager currently
        // selects. On API 25 and lower, the same locale is also applied as an override
        // configuration, so resources resolve in that language.
        TubeApp.LocaleContextWrapper.run {
            super.attachBaseContext(this.createLocalizedContext(
                    base, LanguageManager.getInstance().getCurrentLanguage().locale))
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                applyOverrideConfiguration(this.createConfiguration(
                        base, LanguageManager.getInstance().getCurrentLanguage().locale))
            }
        }
    }

    /**
     * Expects a View visibility constant such as View.VISIBLE or View.GONE, as do the two setters
     * below.
     */
    fun setNavigationVisibility(visibility: Int) {
        binding.bottomNavigation.visibility = visibility
    }

    fun setNetworkErrorVisibility(visibility: Int) {
        binding.networkErrorBinding.container.visibility = visibility
    }

    fun setTopMessageVisibility(visibility: Int) {
        binding.container.visibility = visibility
    }

    /**
     * Navigates without popping the back stack first.
     */
    fun navigateToFragment(fragment: Fragment) {
        navigateToFragmentWithOptions(false, fragment)
    }

    /**
     * The given instance is used only for its class, its arguments bundle and its target. The code
     * here never adds it to a fragment manager, and the destination receives fragment.arguments.
     * For example, a TripFragment carrying a bundle leads to tripFragment with that bundle. Work
     * is posted with runOnUiThread, so the method can be called from any thread.
     */
    fun navigateToFragmentWithOptions(popBackStack: Boolean, fragment: Fragment) {
        runOnUiThread {
            getNavController().navigateForwardOptional(
                when (fragment) {
                    is EditableHomeFragment -> R.id.editableHomeFragment
                    is AddPostNoteFragment -> R.id.addPostNoteFragment
                    is EditPunchPhotoFragment -> R.id.editPunchPhotoFragment
                    is AddAssignmentFragment -> R.id.addAssignmentFragment
                    is BaseCameraFragment -> R.id.baseCameraFragment
                    is NewsCenterFragment -> R.id.newsCenterFragment
                    is NewsDepartmentFragment -> R.id.newsDepartmentFragment
                    is NewsDepartmentRegistrationFragment -> R.id.newsDepartmentRegistrationFragment
                    is AssignmentFragment -> R.id.assignmentFragment
                    is AssignmentDetailFragment -> R.id.assignmentDetailFragment
                    is AttachmentSelectorFragment -> R.id.attachmentSelectorFragment
                    is PostNoteFragment -> R.id.postNoteFragment
                    is PostNoteDetailFragment -> R.id.postNoteDetailFragment
                    is MyTeamFragment -> R.id.myTeamFragment
                    is MyTeamDepartmentDetailFragment -> R.id.myTeamDepartmentDetailFragment
                    is MyTeamEmployeeProfileFragment -> R.id.myTeamEmployeeProfileFragment
                    is TALocationFragment -> R.id.taLocationFragment
                    is TAQRCodeFragment -> R.id.taQRCodeFragment
                    is TAApplyForgetPunchFragment -> R.id.taApplyForgetPunchFragment
                    is TAApplyFormRecordsFragment -> R.id.taApplyFormRecordsFragment
                    is TAApplyFormRecordDetailFragment -> R.id.taApplyFormRecordDetailFragment
                    is TAApplyFormApplyHistoryFragment -> R.id.taApplyFormApplyHistoryFragment
                    is BehalfApplyRecordFilterFragment -> R.id.behalfApplyRecordFilterFragment
                    is TAAbnormalApproveHistoryFragment -> R.id.taAbnormalApproveHistoryFragment
                    is TALeaveFormFragment -> R.id.taLeaveFormFragment
                    is TALeaveTypeUnusedFragment -> R.id.taLeaveTypeUnusedFragment
                    is TALeaveCategorySelectorFragment -> R.id.taLeaveCategorySelectorFragment
                    is TANewRecordFragment -> R.id.taNewRecordFragment
                    is TASpecialLeaveFormFragment -> R.id.taSpecialLeaveFormFragment
                    is TAOvertimeFormFragment -> R.id.taOvertimeFormFragment
                    is TADeptSchedulingFragment -> R.id.taDeptSchedulingFragment
                    is TASchedulingFragment -> R.id.taSchedulingFragment
                    is TADepartmentAttendanceFragment -> R.id.taDepartmentAttendanceFragment
                    is TASelfAttendanceFragment -> R.id.taSelfAttendanceFragment
                    is DepartmentEmployeeRecordFragment -> R.id.departmentEmployeeRecordFragment
                    is ACSkdQueryFragment -> R.id.acskdQueryFragment
                    is ACReviewCenterFragment -> R.id.acReviewCenterFragment
                    is ACWaitProcessDocFragment -> R.id.acWaitProcessDocFragment
                    is ACWaitApproveFragment -> R.id.acWaitApproveFragment
                    is ACInterviewRecordDetailFragment -> R.id.acInterviewRecordDetailFragment
                    is ReviewWaitApprovedListFragment -> R.id.reviewWaitApprovedListFragment
                    is ReviewProgressQueryListFragment -> R.id.reviewProgressQueryListFragment
                    is ResumeReviewListFragment -> R.id.resumeReviewListFragment
                    is ResumeOutsideFragment -> R.id.resumeOutsideFragment
                    is ResumeInsideFragment -> R.id.resumeInsideFragment
                    is InterviewRecordListFragment -> R.id.interviewRecordListFragment
                    is InterviewResultListFragment -> R.id.interviewResultListFragment
                    is PRSalaryListFragment -> R.id.prSalaryListFragment
                    is TripFragment -> R.id.tripFragment
                    is SearchAssigneeFragment -> R.id.searchAssigneeFragment
                    is SearchPunchPhotoFragment -> R.id.searchPunchPhotoFragment
                    is SearchTargetFragment -> R.id.searchTargetFragment
                    is SearchLeaveAssigneeFragment -> R.id.searchLeaveAssigneeFragment
                    is SearchDetailFragment -> R.id.searchDetailFragment
                    is SearchPayerFragment -> R.id.searchPayerFragment
                    is PRSalaryPasswordFragment -> R.id.prSalaryPasswordFragment
                    is PRSalaryDetailFragment -> R.id.prSalaryDetailFragment
                    is QuickLookFragment -> R.id.quickLookFragment
                    is OrderingFragment -> R.id.orderingFragment
                    is OrderingProductFragment -> R.id.orderingProductFragment
                    is OrderingProductNoteFragment -> R.id.orderingProductNoteFragment
                    is DashboardFragment -> R.id.dashboardFragment
                    is BraroNexFragment -> R.id.braroNexFragment
                    else -> {
                        // An unmapped class is logged as a warning and falls back to the home
                        // destination, still passing the same arguments and popBackStack flag.
                        timber.log.Timber.w("Loss SwitchFragment: ${fragment.javaClass}")
                        R.id.homeFragment
                    }
                }, fragment.arguments, popBackStack = popBackStack)
            // the screen navigation built answers to the target the caller gave its own instance
            @Suppress("DEPRECATION") fragment.targetFragment?.let { target ->
                val host = supportFragmentManager.findFragmentById(R.id.my_nav_host_fragment)!!.childFragmentManager
                // Forces the navigation transaction to run now, so primaryNavigationFragment is
                // the newly created destination and not the screen being left.
                host.executePendingTransactions()
                // Copies the target and its request code onto that destination, so results it
                // sends reach the caller's target fragment.
                host.primaryNavigationFragment?.setTargetFragment(target, fragment.targetRequestCode)
            }
        }
    }

    /**
     * Every navigation call in this activity goes through here, so all of them share the one
     * lazily found controller.
     */
    fun getNavController(): NavController {
        return navControllerLazy.value
    }

    // 固定字體縮放比例
    override fun getResources(): Resources {
        val res = super.getResources()
        val configuration: Configuration? = res?.configuration

        // Applied on every resource lookup. A system font scale of 1.3, for example, is reset to
        // 1.0, so sp text sizes render like dp and layouts keep their designed size. The
        // configuration object is changed in place, then pushed back with updateConfiguration.
        if (configuration != null && configuration.fontScale != 1f) {
            configuration.fontScale = 1f
            res.updateConfiguration(configuration, res.displayMetrics)
        }

        return res
    }

    override fun onBackPressed() {
        // Only on the destination labelled with HomeFragment's simple name. For example, a press
        // at 10000 ms shows the toast, and a press at 11000 ms (1000 ≤ 1500) falls through to the
        // default back handling. A press at 12000 ms (2000 > 1500) would show the toast again and
        // reset the timer.
        if ((getNavController().currentDestination?.label == HomeFragment::class.java.simpleName)
                && ((System.currentTimeMillis() - lastBackPressTime) > 1500)) {
            Toast.makeText(this, R.string.SH_PressAgainToExit, Toast.LENGTH_SHORT).show()
            lastBackPressTime = System.currentTimeMillis()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Up pops the nav back stack. It returns false when nothing can be popped, leaving the
     * activity in place.
     */
    override fun onNavigateUp(): Boolean {
        return getNavController().popBackStack()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Clearing the bundle after super drops everything the framework saved, including fragment
        // and view state. After recreation, onCreate gets no restored fragments and navigation
        // starts again from MainNavGraphSetup.
        super.onSaveInstanceState(outState)
        outState.clear()
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
