/*
 * Builds the settings screen on top of an activity-scoped EmployeeListViewModel. onCreate starts
 * the language request, ties a progress dialog to the model's isLoading value and builds the log
 * uploader; onCreateView then wires the views. Clicks go through ActionClickListener, whose
 * integer type picks the action and whose target is cast back to SettingFragment. Toggling the
 * push switch starts a register or delete flow in the model's scope. Each flow clears the loading
 * state through its failure callback, its finish call or its exception handler.
 */
package com.syvaro.skytube.ui.setting

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.syvaro.skytube.BaseFragment
import com.syvaro.skytube.MainFragmentActivity
import com.syvaro.skytube.NetworkStatus
import com.syvaro.skytube.R
import com.syvaro.skytube.TubeApp
import com.syvaro.skytube.api.apolloApiService
import com.syvaro.skytube.controller.SimpleAPIClient
import com.syvaro.skytube.data.model.NotificationRegistration
import app.databinding.SettingsBinding as FragmentSettingBinding
import com.syvaro.skytube.model.PanelIcon
import com.syvaro.skytube.utils.CheckAppVersionTask
import com.syvaro.skytube.utils.DialogUtils
import com.syvaro.skytube.utils.Utils
import app.employee.viewmodel.EmployeeListViewModel
import app.employee.viewmodel.LanguageChoiceListener
import app.employee.viewmodel.LogoutClickListener
import app.employee.viewmodel.LoadingResetExceptionHandler1
import app.employee.viewmodel.LoadingResetExceptionHandler2
import app.employee.viewmodel.LoadingResetExceptionHandler3
import app.employee.viewmodel.SettingUploadListener
import app.ui.onApiFailed
import app.log.upload.LogUploader
import app.log.upload.ReportConfig
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.plus
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar

class SettingFragment : BaseFragment() {
    companion object{
        const val INITIAL_CODE = 0
    }

    /**
     * Scoped to the host activity, so other fragments of that activity share this instance and its
     * state.
     */
    val settingViewModel by activityViewModels<EmployeeListViewModel>()
    @JvmField var loadDialog: ProgressDialog? = null
    lateinit var binding: FragmentSettingBinding
    /**
     * Null until onCreate builds it; the upload action's safe call skips the upload while it is
     * null.
     */
    var uploader: LogUploader? = null
    /**
     * Type 0 (INITIAL_CODE) checks for a new version, 1 asks to log out, 2 opens the language
     * picker and 3 uploads logs. Any other type throws when clicked. target must be a
     * SettingFragment, or the cast throws ClassCastException.
     */
    class ActionClickListener(val type: Int, val target: Any): View.OnClickListener{
        override fun onClick(v: View?) {
            when(type){
                INITIAL_CODE -> checkNewVersion(v, target)
                1 -> Logout(v, target)
                2 -> chooseLanguage(v, target)
                3 -> {
                    val fragment = target as SettingFragment
                    fragment.loadDialog = DialogUtils.newProgressDialog(fragment.context,"Uploading ",false)
                    fragment.loadDialog?.show()
                    // The pattern zero-pads month and day, so the 7th of a month gives a name
                    // ending in "-07.json".
                    val format = SimpleDateFormat("yyyy-MM-dd")
                    val fileList = arrayListOf<File>()
                    val calendar = Calendar.getInstance()
                    // Collect the daily log files of the current month
                    for (day in 1..31) {
                        // The calendar starts at the current time and only its day field changes,
                        // so the year and month come from now.
                        calendar[Calendar.DAY_OF_MONTH] = day
                        val date = format.format(calendar.time)
                        val fileName = "$date.json"
                        val logFile = File(fragment.context?.filesDir, "logs/$fileName")
                        // Only files that exist are kept, so the list can be empty and is still
                        // passed to uploadLogs.
                        if (logFile.exists()) {
                            fileList.add(logFile)
                        }
                    }
                    fragment.uploader?.uploadLogs(fragment.context,fileList,SettingUploadListener(fragment))
                }
                else -> throw NullPointerException()
            }
        }

        private fun checkNewVersion(v: View?, fragment: Any) {
            fragment as SettingFragment
            CheckAppVersionTask.showGooglePlay(fragment.context)
        }
        private fun chooseLanguage(v: View?, fragment: Any) {
            fragment as SettingFragment
            // Passes the model's language list and current index, so the dialog opens with the
            // current choice marked; LanguageChoiceListener gets the fragment to act on the pick.
            DialogUtils.showSingleChoiceDialog(fragment.context, R.string.SH_Language,
                    fragment.settingViewModel.availableLanguages, fragment.settingViewModel.selectedIndex, R.string.SH_Confirm, LanguageChoiceListener(fragment),null)
        }
        private fun Logout(v: View?, fragment: Any) {
            fragment as SettingFragment
            // Only the confirm button has a listener; with a null cancel listener that button just
            // closes the dialog.
            DialogUtils.showConfirmDialog(fragment.context, -1, R.string.SH_ConfirmLogout, R.string.SH_Logout, LogoutClickListener(fragment), R.string.SH_Cancel, null)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets the model ask for a restart without holding the activity.
        settingViewModel.callback = ::restartApp
        // Set before the observer below is registered; LiveData hands a new observer the latest
        // value, so the dialog shows once the fragment starts.
        settingViewModel.isLoading.value = true
        // Failures call stopRefreshLoading, null bodies are dropped by filterNotNull, and thrown
        // exceptions reach LoadingResetExceptionHandler3, which gets the model.
        apolloApiService.getAvailableLanguages().onApiFailed { settingViewModel.stopRefreshLoading() }
            .map { it.body() }
            .filterNotNull()
            .onEach { settingViewModel.applyLanguages(it) }
            .launchIn(settingViewModel.viewModelScope + LoadingResetExceptionHandler3(CoroutineExceptionHandler, settingViewModel))
        // Observes with the fragment itself, not viewLifecycleOwner, so the observer lasts from
        // onCreate until the fragment is destroyed.
        this.settingViewModel.isLoading.observe(this, Observer { isLoading ->
            if (isLoading) {
                this@SettingFragment.showLoadDialog()
            } else {
                this@SettingFragment.dismissLoadDialog()
            }
        })
        // Headers and device id are read once here, so later changes to them do not reach this
        // uploader.
        val config = ReportConfig().apply {
            url = SimpleAPIClient.DomainUrl.PORTAL.url
            headers = Utils.getHeaders(this@SettingFragment.context)
            deviceId = TubeApp.preferencesHelper.notificationToken
        }
        this.uploader = LogUploader(config)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container , savedInstanceState)
        val settingsBinding = FragmentSettingBinding.inflate(inflater, container, false)
        binding = settingsBinding
        settingsBinding.setViewModel(this.settingViewModel)
        settingsBinding.lifecycleOwner = viewLifecycleOwner
        // The update section is shown only when hasUpdateVersion returns true.
        settingsBinding.sectionTwo.visibility = if(CheckAppVersionTask.hasUpdateVersion(context)) View.VISIBLE else View.GONE
        settingsBinding.actionButton.setOnClickListener(ActionClickListener(INITIAL_CODE, this))
        settingsBinding.switchFirst.let {
            // The stored value is set before the listener is attached, so restoring it sends no
            // request.
            it.isChecked = TubeApp.preferencesHelper.isPushNotification
            it.setOnCheckedChangeListener { _, isChecked ->
                val viewModel = settingViewModel
                // Set at once; each branch below turns it off through its onApiFailed callback,
                // its finish method or its exception handler.
                viewModel.isLoading.value = true
                if (isChecked) {
                    // The registration body is built from preferences read at the moment of the
                    // toggle.
                    apolloApiService.postUserRegistration(
                            NotificationRegistration(
                                CompanyId = TubeApp.preferencesHelper.companyId,
                                EmployeeId = TubeApp.preferencesHelper.employeeId,
                                DeviceToken = TubeApp.preferencesHelper.notificationToken,
                                DeviceLanguage = TubeApp.preferencesHelper.languageCode
                            )
                        ).onApiFailed { viewModel.stopPostLoading() }
                        .map { result -> result.body() }
                        .filterNotNull()
                        .onEach { viewModel.finishPostRegistration() }
                        .launchIn(viewModel.viewModelScope + LoadingResetExceptionHandler2(CoroutineExceptionHandler, viewModel))
                } else {
                    // Deletes the registration that matches the "fcm" kind and the stored token.
                    apolloApiService.deleteUserRegistration("fcm", TubeApp.preferencesHelper.notificationToken)
                        .onApiFailed { viewModel.stopDeleteLoading() }
                        .map { result -> result.body() }
                        .filterNotNull()
                        .onEach { viewModel.finishDeleteRegistration() }
                        .launchIn(viewModel.viewModelScope + LoadingResetExceptionHandler1(CoroutineExceptionHandler, viewModel))
                }
            }
        }
        // Unlike the push switch, this one only stores the preference and makes no network call.
        settingsBinding.switchSecond.let {
            it.isChecked = TubeApp.preferencesHelper.isRemindUpdate
            it.setOnCheckedChangeListener(RemindUpdateListener)
        }
        settingsBinding.subtitleText.setOnClickListener(ActionClickListener(1, this))
        settingsBinding.sectionOne.setOnClickListener(ActionClickListener(2, this))
        settingsBinding.titleText.text = "3.4.12"
        settingsBinding.labelText.setOnClickListener(ActionClickListener(3, this))
        // Registers these views with the tracker under fixed label strings.
        tracker.trackView(tracker::class.java, settingsBinding.sectionOne, "語言")
        tracker.trackView(tracker::class.java, settingsBinding.switchFirst, "推播開關")
        tracker.trackView(tracker::class.java, settingsBinding.switchSecond, "版本更新通知")
        tracker.trackView(tracker::class.java, settingsBinding.subtitleText, "登出")
        return settingsBinding.root
    }

    /**
     * Holds no state, so one shared instance serves every fragment instance.
     */
    object RemindUpdateListener: CompoundButton.OnCheckedChangeListener{
        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            TubeApp.preferencesHelper.isRemindUpdate = isChecked
        }
    }

    /**
     * Starts MainFragmentActivity, then finishes the current activity if attached; startActivity
     * throws if the fragment is not attached.
     */
    fun restartApp() {
        startActivity(Intent(context, MainFragmentActivity::class.java))
        activity?.finish()
    }

    /**
     * Marks the settings icon in the bottom panel.
     */
    override fun getBottomPanelIndex(): PanelIcon = PanelIcon.SETTING

    /**
     * Uses full-page network status with the settings refresh target.
     */
    override fun getNetworkStatus(): NetworkStatus = NetworkStatus(NetworkStatus.NetworkStatusType.FULL_PAGE,
        NetworkStatus.RefreshFragment.SETTING)

    /**
     * Turns off the action bar that onAttach turned on, and sets the title and back state again.
     */
    override fun hookOnResume() {
        enableActionBar(false)
        setTitle(R.string.SH_Setting02)
        disableBack()
    }

    /**
     * Runs before onCreate, so the title and back state are in place before any view exists.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        setTitle(R.string.SH_Setting02)
        disableBack()
        enableActionBar(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
