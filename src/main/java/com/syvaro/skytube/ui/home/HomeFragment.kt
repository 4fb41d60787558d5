package com.syvaro.skytube.ui.home

import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.syvaro.skytube.ApprovalCenter.CustomDialog.NetworkErrorDialog
import com.syvaro.skytube.BaseActionBarFragment
import com.syvaro.skytube.MainFragmentActivity
import com.syvaro.skytube.R
import com.syvaro.skytube.TubeApp
import com.syvaro.skytube.controller.PushNotificationService
import com.syvaro.skytube.model.GridItem
import com.syvaro.skytube.ta.fragment.TASchedulingFragment
import com.syvaro.skytube.utils.DialogUtils
import com.syvaro.skytube.utils.NotificationTask
import com.syvaro.skytube.utils.ReportManager
import app.databinding.HomeBinding
import app.brivotia.BrivoTiaFragmentArgs
import app.home.grid.EditableHomeClickListener
import app.home.grid.GooglePlayClickListener
import app.home.grid.LoadTimeScalesClickListener
import app.home.grid.StayFunInstallListener
import app.ui.navigateForward
import net.rentarex.NetworkUtils

class HomeFragment : BaseActionBarFragment() {

    val viewModel: HomeViewModel by activityViewModels()

    private val moduleReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (action != null) {
                when (action) {
                    "action_module_unread_count_changed" -> {
                        val bundle: Bundle = intent.getBundleExtra("key_unread_count")
                                ?: return@onReceive
                        val type: GridItem.HomeGridItemType =
                            bundle.getSerializable("key_type") as GridItem.HomeGridItemType?
                                ?: return@onReceive

                        viewModel.loadPRUnReadCount(type)
                        viewModel.loadUnReadCounts(type)
                    }
                    "action_module_changed" -> Unit
                }
            }
        }
    }

    private lateinit var binding: HomeBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (null != bundle && bundle.containsKey("notification")
        ) {
            val task: NotificationTask = NotificationTask.getTask(
                activity as MainFragmentActivity?,
                this,
                bundle.getParcelable<PushNotificationService.NotificationDataWrap>("notification")
            )

            if (null != task.modelVersion && !task.modelVersion.isNeedUpdate(context)) {
                task.execute()
            } else {
                DialogUtils.showConfirmDialog(
                    activity,
                    R.string.SH_PlzUpgradeLatestVersion,
                    R.string.SH_UpdateImmediately,
                    GooglePlayClickListener(this@HomeFragment),
                    R.string.SH_SayLater,
                    null
                )
            }
        }
        if (null != context && null != activity && !NetworkUtils.isConnected(context)) {
            NetworkErrorDialog().show(activity)
        }

        //STAYFUN
        viewModel.showToStayFun = {
            val intent = activity?.packageManager?.getLaunchIntentForPackage(
                "com.syvaro.stayfun"
            )
            if (null != intent) {
                val signInIntent =
                    activity?.packageManager?.getLaunchIntentForPackage("com.syvaro.stayfun")
                if (null != signInIntent) {
                    //直接登入STAYFUN
                    signInIntent.data =
                        Uri.parse(
                            String.format(
                                "stayfunopen://app.example/Account/SignInByToken?productName=XE&token=%s&returnUrl=https://app.example",
                                TubeApp.preferencesHelper.accessToken
                            )
                        )

                    //登入後，未讀消息歸零
                    TubeApp.preferencesHelper.stayFunNotify = 0

                    startActivity(signInIntent)
                }

            } else {
                DialogUtils.showDialog(
                    context,
                    R.string.SH_STAYFUNSaveEWC,
                    R.string.SH_STAYFUNAdvantage,
                    R.drawable.bg_stayfun,
                    R.string.SH_InstallSTAYFUN,
                    StayFunInstallListener(this@HomeFragment),
                    R.string.SH_Cancel,
                    null
                )
            }
        }

        viewModel.showToFeiWebBank = {
            if (TubeApp.preferencesHelper.webBankingStatus.webBankingAppUrl.isNullOrEmpty()) {
                openUrl(TubeApp.preferencesHelper.webBankingStatus.webBankingUrl)
            } else {
                try {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(TubeApp.preferencesHelper.webBankingStatus.webBankingAppUrl)
                    intent.data = intent.data
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    openUrl(TubeApp.preferencesHelper.webBankingStatus.webBankingUrl)
                }
            }
        }

        viewModel.showToEditableFragmentDialog = {
            DialogUtils.showConfirmDialog(
                activity,
                R.string.SH_EditPageOrder,
                R.string.SH_ToEdit,
                EditableHomeClickListener(this@HomeFragment),
                R.string.SH_Cancel,
                null
            )
        }
        viewModel.showInvalidTimeScaleDialog = {
            DialogUtils.showConfirmDialog(
                activity,
                R.string.SH_Message,
                R.string.SH_InternetUnstable,
                R.string.SH_Confirm,
                LoadTimeScalesClickListener(this@HomeFragment),
                R.string.SH_Cancel,
                null
            )
        }
        viewModel.showNewVersionDialog = {

            DialogUtils.showConfirmDialog(activity,
                R.string.SH_PlzUpgradeLatestVersion,
                R.string.SH_UpdateImmediately,

                GooglePlayClickListener(this@HomeFragment),

                R.string.SH_SayLater,
                null
            )

        }
        viewModel.onMessage = {
            DialogUtils.showMessageOnlyDialog(context, it, null)
        }
        viewModel.isLoading.observe(this, Observer {
            when (it) {
                true -> {
                    showLoadDialog()
                }
                false -> {
                    dismissLoadDialog()
                }
            }
        })
        viewModel.switchFragment = {

            TASchedulingFragment.setNoteChanged(false)

            //  Track
            ReportManager.getInstance().reportEvent(context?.getString(it.eventNameResourceId))

            val navController = findNavController()

            val destinationId = when (it) {
                GridItem.HomeGridItemType.NewsCenter -> R.id.newsCenterFragment
                GridItem.HomeGridItemType.Assignment -> R.id.assignmentFragment
                GridItem.HomeGridItemType.PostNote -> R.id.postNoteFragment
                GridItem.HomeGridItemType.MyTeam -> R.id.myTeamFragment
                GridItem.HomeGridItemType.ApprovalCenter -> R.id.acReviewCenterFragment
                GridItem.HomeGridItemType.TALocatePunch -> R.id.taLocationFragment
                GridItem.HomeGridItemType.TAQRCodePunch -> R.id.taQRCodeFragment
                GridItem.HomeGridItemType.TAApplyPunch -> R.id.taApplyForgetPunchFragment
                GridItem.HomeGridItemType.TAApplyLeave -> R.id.taLeaveFormFragment
                GridItem.HomeGridItemType.TAApplySpecialLeave -> R.id.taSpecialLeaveFormFragment
                GridItem.HomeGridItemType.TAApplyOvertime -> R.id.taOvertimeFormFragment
                GridItem.HomeGridItemType.TAScheduling -> R.id.taSchedulingFragment
                GridItem.HomeGridItemType.TASignScheduling -> R.id.taDeptSchedulingFragment
                GridItem.HomeGridItemType.TADeptAttendance -> R.id.taDepartmentAttendanceFragment
                GridItem.HomeGridItemType.TAAttendance -> R.id.taSelfAttendanceFragment
                GridItem.HomeGridItemType.PRSalary -> R.id.prSalaryListFragment
                GridItem.HomeGridItemType.Trip -> R.id.tripFragment
                GridItem.HomeGridItemType.PunchPhoto -> R.id.searchPunchPhotoFragment
                GridItem.HomeGridItemType.Dashboard -> R.id.dashboardFragment
                GridItem.HomeGridItemType.BrivoTiaOpenAccount -> R.id.brivoTiaFragment
                GridItem.HomeGridItemType.BrivoTiaPaymentAuthorization -> R.id.brivoTiaFragment
                GridItem.HomeGridItemType.BraroNex -> R.id.braroNexFragment

                //直接返回Home
                else -> R.id.homeFragment
            }

            var bundle: Bundle? = null

            if (it == GridItem.HomeGridItemType.BrivoTiaOpenAccount ) {
                val brivoTiaArgs = BrivoTiaFragmentArgs(
                    R.string.SH_BankAccountOpening, TubeApp.preferencesHelper.webBankingStatus.openAccountUrl?:""
                )
                bundle = Bundle()
                bundle.putInt("title", brivoTiaArgs.title)
                bundle.putString("url", brivoTiaArgs.url)
            } else if( bundle == null && it == GridItem.HomeGridItemType.BrivoTiaPaymentAuthorization ) {
                //授權扣薪開戶
                val brivoTiaArgs = BrivoTiaFragmentArgs(
                    R.string.SH_BankAccountBinding, TubeApp.preferencesHelper.webBankingStatus.authorizedDeductionUrl?:""
                )
                bundle = Bundle()
                bundle.putInt("title", brivoTiaArgs.title)
                bundle.putString("url", brivoTiaArgs.url)
            }

            navController.navigateForward(destinationId, bundle)
        }


        // Load the data of the modules the user has enabled
        if (viewModel.userModules.contains("TA")) {

            viewModel.getEmployeeAttendanceSettings()
            viewModel.getEmployeeRole()
            viewModel.getGlobalConfigs()
        }

        if (viewModel.userModules.contains("Dashboard")) {
            viewModel.loadDashboardPermission()
        }

        viewModel.getWebBankingStatus()
    }

    private fun openUrl(url: String?) {
        if (url == null) {
            DialogUtils.showMessageDialog(
                activity,
                R.string.SH_Message,
                R.string.AH_UserDataReadError,
                R.string.SH_Confirm,
                null
            )
        } else {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            startActivity(intent)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initActionBar(R.layout.actionbar, 0f)
        binding = HomeBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner
        binding.executePendingBindings()
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        try {
            val context = context
            if (null != context) {
                context.unregisterReceiver(moduleReceiver)
            }
        } catch (e: Exception) {
            ReportManager.getInstance().reportLog(e.message)
        }
    }

    override fun onResume() {
        super.onResume()
        //  Track
        ReportManager.getInstance().reportEvent(context?.getString(R.string.report_enter_home))
        (activity as MainFragmentActivity?)?.setNavigationVisibility(View.VISIBLE)
        val intentFilter = IntentFilter()
        intentFilter.addAction("action_module_unread_count_changed")
        intentFilter.addAction("action_module_changed")
        context?.let {
            it.registerReceiver(
                moduleReceiver,
                intentFilter,
                Context.RECEIVER_NOT_EXPORTED
            )
        }

        viewModel.loadPRUnReadCount(GridItem.HomeGridItemType.PRSalary)
        viewModel.loadUnReadCounts(null)
        viewModel.setUnreadCount(
            GridItem.HomeGridItemType.StayFun,
            TubeApp.preferencesHelper.stayFunNotify
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
