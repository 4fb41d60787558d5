package com.syvaro.skytube.model

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.syvaro.skytube.R
import com.syvaro.skytube.TubeApp
import com.syvaro.skytube.data.local.PreferencesHelper
import com.syvaro.skytube.ta.utils.TAUtil
import com.syvaro.skytube.ta.utils.TubeSharedPreferences
import com.syvaro.skytube.utils.BadgeManager
import com.syvaro.skytube.utils.CheckAppVersionTask

/**
 * Holds the home grid item definitions. It also recomputes each item's isShow from the stored
 * user, role, attendance and bank settings.
 */
object GridItem {
    //公司規章
    const val COMPANY_RULE_INDEX = 21
    //在線銀行
    const val FEI_BANK_WEB_BANKING_INDEX = 20
    //授權扣薪書(付款授權)
    const val FEI_BANK_PAYMENT_AUTHORIZATION_INDEX = 19
    //開戶(線上開戶登錄)
    const val FEI_BANK_OPEN_ACCOUNT_INDEX = 18

    const val DASHBOARD_INDEX = 17
    const val PUNCH_PHOTO__INDEX = 16
    const val TRIP_INDEX = 15

    const val SALARY_INDEX = 14
    const val ASSIGNMENT_INDEX = 12
    const val POST_NOTE_INDEX = 13

    const val MY_TEAM_INDEX = 11

    const val DEPT_ATTENDANCE_INDEX = 10

    const val APPROVAL_CENTER_INDEX = 9

    /**
     * Default positions run from 0 to 21. 7 is used by two items and StayFun uses 999.
     */
    const val NEWS_CENTER_INDEX = 0

    const val LOCATE_PUNCH_INDEX = 1

    const val APPLY_LEAVE_INDEX = 2
    const val QR_CODE_PUNCH_INDEX = 3
    const val ATTENDANCE_INDEX = 4

    const val Apply_Overtime_INDEX = 5
    const val APPLY_PUNCH_INDEX = 6

    const val SCHEDULING_INDEX = 7
    /**
     * Same value as SCHEDULING_INDEX, so two items share slot 7. TAScheduling and TASignScheduling
     * both use this constant. updateIsShow gates them on opposite values of
     * isDirectUnderSupervisor, so at most one of them is shown.
     */
    const val SIGN_SCHEDULING_INDEX = 7
    //特別假
    const val APPLY_SPECIAL_LEAVE_INDEX = 8

    /**
     * Far above every other index.
     */
    const val STAY_FUN_INDEX = 999

    const val KEY_UNREAD_COUNT = "key_unread_count"
    const val KEY_TYPE = "key_type"
    const val ACTION_MODULE_CHANGED = "action_module_changed"
    const val ACTION_MODULE_UNREAD_COUNT_CHANGED ="action_module_unread_count_changed"

    @JvmStatic
    fun addBadgeNumber(context: Context?, type: HomeGridItemType) {
        // The badge count is refreshed before the per-module broadcast goes out.
        BadgeManager.notifyBadgeCount(context!!)
        notify(context, type)
    }

    private fun notify(context: Context?, type: HomeGridItemType) {
        // With a null context neither the broadcast nor anything else in this block runs.
        context?.run {
            val intent = Intent(ACTION_MODULE_UNREAD_COUNT_CHANGED)
            val bundle = Bundle()
            bundle.putSerializable(KEY_TYPE, type)
            // The Bundle goes in under KEY_UNREAD_COUNT, and the type sits inside it under
            // KEY_TYPE. Receivers must unwrap the bundle first. The intent names only an action,
            // so any receiver registered for ACTION_MODULE_UNREAD_COUNT_CHANGED gets it.
            sendBroadcast(intent.putExtra(KEY_UNREAD_COUNT, bundle))
        }
    }

    @JvmStatic
    @JvmOverloads
    fun updateIsShow(prefs: PreferencesHelper = TubeApp.preferencesHelper) {
        val userModule: List<String> = prefs.myData.userInfo.userModule
        val supervisor: Boolean = prefs.myData.userInfo.isSupervisor
        val isPosition: Boolean = prefs.employeeAttendanceSettings.isEnablePunchByPositioning()
        val isQrCode: Boolean = prefs.employeeAttendanceSettings.isEnablePunchByQRCode()
        // Either role counts as a direct supervisor. With `or` on Boolean, both sides are always
        // evaluated.
        val isDirectUnderSupervisor: Boolean =
            prefs.employeeRole.isDeptSupervisor or prefs.employeeRole.isSchedulingAdmin
        val taPunchClockAdmin: Boolean = prefs.employeeRole.isTAPunchClockAdmin
        val taModuleAdmin: Boolean = prefs.employeeRole.isTAModuleAdmin
        val isOvertimeRule: Boolean = prefs.employeeAttendanceSettings.isOvertimeRule
        val enableApplyMisClocking: Boolean = prefs.employeeAttendanceSettings.isEnableApplyMisClocking()
        val isLeaveRule: Boolean = prefs.employeeAttendanceSettings.isLeaveRule
        val isTripRule: Boolean = prefs.employeeAttendanceSettings.isTripRule
        val isHavePunchingMachine: Boolean = prefs.employeeRole.isHavePunchingMachine

        val hasOvertimeBehalfPermission = TubeSharedPreferences.hasBehalfPermission(
            TAUtil.FormType.OVERTIME, prefs
        )
        val hasForgetPunchBehalfPermission = TubeSharedPreferences.hasBehalfPermission(
            TAUtil.FormType.FORGET_PUNCH, prefs
        )
        val hasLeaveBehalfPermission = TubeSharedPreferences.hasBehalfPermission(
            TAUtil.FormType.LEAVE, prefs
        )
        val hasSpecialLeaveBehalfPermission = TubeSharedPreferences.hasBehalfPermission(
            TAUtil.FormType.SPECIAL_LEAVE, prefs
        )
        val hasTripBehalfPermission = TubeSharedPreferences.hasBehalfPermission(
            TAUtil.FormType.TRIP, prefs
        )

        val homeItem = prefs.homeItem
        val canOpenAccountStatus = prefs.webBankingStatus.canOpenAccount
        val openAccountUrlStatus = prefs.webBankingStatus.openAccountUrl
        val canAuthorizedDeductionStatus = prefs.webBankingStatus.canAuthorizedDeduction
        val authorizedDeductionUrl = prefs.webBankingStatus.authorizedDeductionUrl
        val canWebBankingStatus = prefs.webBankingStatus.canGoWebBanking
        val webBankingUrl = prefs.webBankingStatus.webBankingUrl
        val webBankingAppUrl = prefs.webBankingStatus.webBankingAppUrl


        for (type in HomeGridItemType.values()) {
            // For users with the "Dashboard" module, Dashboard is left out here because its visibility
            // also depends on isUseDashboard, which this method does not have: updateDashboardIsShow
            // sets it. Users without the module get it hidden below like any other module.
            if(type == HomeGridItemType.Dashboard && userModule.contains(type.belongModule))continue
            // The three bank items pass this first check whatever userModule holds. Their
            // belongModule is never consulted. They are gated only by the status flag and URL
            // checks below.
            var isShow = userModule.contains(type.belongModule) || type == HomeGridItemType.BrivoTiaOpenAccount || type == HomeGridItemType.BrivoTiaPaymentAuthorization || type == HomeGridItemType.BrivoTiaWebBanking
            // Applied before the per-type checks. A supervisor-only item stays hidden for
            // non-supervisors whatever those checks give.
            if (type.isForSuperVisor) isShow = isShow and supervisor// 只有主管能看見

            isShow = isShow and when (type) {
                HomeGridItemType.TALocatePunch -> isPosition
                HomeGridItemType.TAQRCodePunch -> isQrCode
                // The user's own rule setting or a behalf permission for the matching form type is
                // enough. The leave, special leave, overtime and trip cases follow the same
                // pattern.
                HomeGridItemType.TAApplyPunch -> enableApplyMisClocking or hasForgetPunchBehalfPermission
                HomeGridItemType.TAApplyLeave -> isLeaveRule or hasLeaveBehalfPermission
                HomeGridItemType.TAApplySpecialLeave -> isLeaveRule or hasSpecialLeaveBehalfPermission
                HomeGridItemType.TAApplyOvertime -> isOvertimeRule or hasOvertimeBehalfPermission
                //直屬主管 / 排班管理者
                HomeGridItemType.TAScheduling -> !isDirectUnderSupervisor
                HomeGridItemType.TASignScheduling -> isDirectUnderSupervisor
                HomeGridItemType.Trip -> isTripRule or hasTripBehalfPermission
                // A punching machine is required, plus at least one of the two TA admin roles.
                HomeGridItemType.PunchPhoto -> isHavePunchingMachine and (taPunchClockAdmin or taModuleAdmin)
                // A bank item needs both its flag and a URL that is neither null nor empty. A true
                // flag with a missing URL hides the item.
                HomeGridItemType.BrivoTiaOpenAccount -> (canOpenAccountStatus && !openAccountUrlStatus.isNullOrEmpty())
                HomeGridItemType.BrivoTiaPaymentAuthorization -> (canAuthorizedDeductionStatus && !authorizedDeductionUrl.isNullOrEmpty())
                HomeGridItemType.BrivoTiaWebBanking ->(canWebBankingStatus && !webBankingUrl.isNullOrEmpty())
                else -> true
            }
            // Types with no entry in homeItem are skipped without error. If several entries share
            // a type, only the first one is updated.
            homeItem.firstOrNull { it.homeGridItemType == type }?.isShow = isShow
        }
        // homeItem is written back to prefs after the loop so that all edits made in the list go
        // through the homeItem setter at once.
        prefs.homeItem = homeItem
    }

    fun updateDashboardIsShow(isUseDashboard: Boolean) {
        val supervisor: Boolean = TubeApp.preferencesHelper.myData.userInfo.isSupervisor
        val userModule: List<String> = TubeApp.preferencesHelper.myData.userInfo.userModule

        val type = HomeGridItemType.Dashboard
        var isShow = userModule.contains(type.belongModule)
        // Dashboard's isForSuperVisor is false, so this step changes nothing unless that flag is
        // changed.
        if (type.isForSuperVisor) isShow = isShow and supervisor // 只有主管能看見

        val homeItem = TubeApp.preferencesHelper.homeItem
        // Dashboard is shown only when the user has the "Dashboard" module and isUseDashboard is
        // true. When either is false, the item is hidden.
        homeItem.firstOrNull { it.homeGridItemType == type }?.isShow = isShow and isUseDashboard
        TubeApp.preferencesHelper.homeItem = homeItem
    }

    /**
     * Each constant gives a default position, resource ids, the module name checked against
     * userModule, and whether only supervisors see it. isForSuperVisor defaults to false.
     */
    enum class HomeGridItemType(
        var defaultShowIndex: Int,
        @StringRes val titleResId: Int,
        @DrawableRes val iconResId: Int,
        @StringRes val eventNameResourceId: Int,
        val belongModule: String,
        val isForSuperVisor: Boolean = false,
        val modelVersion: CheckAppVersionTask.ModelVersion
    ) {
        NewsCenter(
            NEWS_CENTER_INDEX,
            R.string.SH_MessageCenter,
            R.drawable.icn_information_center,
            R.string.report_enter_news_center,
            "Foundation",
            modelVersion = CheckAppVersionTask.ModelVersion.GENERAL
        ),
        Assignment(
            ASSIGNMENT_INDEX,
            R.string.FD_Todo,
            R.drawable.icn_assigned_work,
            R.string.report_enter_assigned_work,
            "Foundation",
            modelVersion = CheckAppVersionTask.ModelVersion.GENERAL
        ),
        PostNote(
            POST_NOTE_INDEX,
            R.string.FD_Sticker,
            R.drawable.icn_notes,
            R.string.report_enter_notes,
            "Foundation",
            modelVersion = CheckAppVersionTask.ModelVersion.GENERAL
        ),
        /**
         * Passing true marks this item as supervisor-only.
         */
        MyTeam(
            MY_TEAM_INDEX,
            R.string.SH_MyTeam,
            R.drawable.icn_myteam,
            R.string.report_enter_my_team,
            "Foundation",
            true,
            modelVersion = CheckAppVersionTask.ModelVersion.GENERAL
        ),
        ApprovalCenter(
            APPROVAL_CENTER_INDEX,
            R.string.SH_ApprovalCenter,
            R.drawable.icn_approval_center,
            R.string.report_enter_approval_center,
            "Foundation",
            modelVersion = CheckAppVersionTask.ModelVersion.GENERAL
        ),
        TALocatePunch(
            LOCATE_PUNCH_INDEX,
            R.string.PT_LocatingCheckIn,
            R.drawable.icn_checkin,
            R.string.report_enter_location_check,
            "TA",
            modelVersion = CheckAppVersionTask.ModelVersion.PUNCH
        ),
        TAQRCodePunch(
            QR_CODE_PUNCH_INDEX,
            R.string.PT_QRCodeCheckIn,
            R.drawable.icn_qrcode_checkin,
            R.string.report_enter_qrcode_check,
            "TA",
            modelVersion = CheckAppVersionTask.ModelVersion.PUNCH
        ),
        TAApplyPunch(
            APPLY_PUNCH_INDEX,
            R.string.SH_ForgetCheckInForm,
            R.drawable.icn_checkin_failure,
            R.string.report_enter_forget_punch,
            "TA",
            modelVersion = CheckAppVersionTask.ModelVersion.PUNCH
        ),
        TAApplyLeave(
            APPLY_LEAVE_INDEX,
            R.string.SH_LeaveForm,
            R.drawable.icn_leave_eform,
            R.string.report_enter_leave,
            "TA",
            modelVersion = CheckAppVersionTask.ModelVersion.GENERAL
        ),
        TAApplySpecialLeave(
            APPLY_SPECIAL_LEAVE_INDEX,
            R.string.SH_SpecialLeaveForm,
            R.drawable.icn_special_leave,
            R.string.report_enter_special_leave,
            "TA",
            modelVersion = CheckAppVersionTask.ModelVersion.GENERAL
        ),
        TAApplyOvertime(
            Apply_Overtime_INDEX,
            R.string.SH_OvertimeForm,
            R.drawable.icn_overtime_eform,
            R.string.report_enter_over_time,
            "TA",
            modelVersion = CheckAppVersionTask.ModelVersion.GENERAL
        ),
        /**
         * This uses SIGN_SCHEDULING_INDEX, not SCHEDULING_INDEX, so it sits in the same default
         * slot as TASignScheduling.
         */
        TAScheduling(
            SIGN_SCHEDULING_INDEX,
            R.string.SH_PersonalWorkTimetable,
            R.drawable.icn_work_timetable,
            R.string.report_enter_personal_work_timetable,
            "TA",
            modelVersion = CheckAppVersionTask.ModelVersion.GENERAL
        ),
        TASignScheduling(
            SIGN_SCHEDULING_INDEX,
            R.string.SH_PersonalWorkTimetable,
            R.drawable.icn_work_timetable,
            R.string.report_enter_admin_work_timetable,
            "TA",
            modelVersion = CheckAppVersionTask.ModelVersion.GENERAL
        ),
        /**
         * Passing true marks this item as supervisor-only.
         */
        TADeptAttendance(
            DEPT_ATTENDANCE_INDEX,
            R.string.SH_EmployeeAttendance,
            R.drawable.icn_employee_attendance,
            R.string.report_enter_employee_attendance,
            "TA",
            true,
            modelVersion = CheckAppVersionTask.ModelVersion.GENERAL
        ),
        TAAttendance(
            ATTENDANCE_INDEX,
            R.string.PT_PersonalAttendance,
            R.drawable.icn_attendance,
            R.string.report_enter_personal_attendance,
            "TA",
            modelVersion = CheckAppVersionTask.ModelVersion.GENERAL
        ),
        PRSalary(
            SALARY_INDEX,
            R.string.SH_MyPayslip,
            R.drawable.icn_payroll_notification,
            R.string.report_enter_salary_notice,
            "PY",
            modelVersion = CheckAppVersionTask.ModelVersion.GENERAL
        ),
        Trip(
            TRIP_INDEX,
            R.string.SH_Travel,
            R.drawable.bound,
            R.string.report_enter_trip,
            "TA",
            modelVersion = CheckAppVersionTask.ModelVersion.GENERAL
        ),
        PunchPhoto(
            PUNCH_PHOTO__INDEX,
            R.string.PT_ManagingCheckInPicture,
            R.drawable.bound_copy,
            R.string.report_enter_punch_photo,
            "TA",
            modelVersion = CheckAppVersionTask.ModelVersion.GENERAL
        ),
        Dashboard(
            DASHBOARD_INDEX,
            R.string.dashboard_title,
            R.drawable.icn_dashboard,
            R.string.report_enter_dashboard,
            "Dashboard",
            modelVersion = CheckAppVersionTask.ModelVersion.GENERAL
        ),
        BrivoTiaOpenAccount(
            FEI_BANK_OPEN_ACCOUNT_INDEX,
            R.string.SH_BankAccountOpening,
            R.drawable.ic_icn_open_an_account,
            R.string.report_enter_brivotia_open_account,
            "",
            modelVersion = CheckAppVersionTask.ModelVersion.GENERAL
        ),
        BrivoTiaPaymentAuthorization(
            FEI_BANK_PAYMENT_AUTHORIZATION_INDEX,
            R.string.SH_BankAccountBinding,
            R.drawable.ic_icn_payment_authorization,
            R.string.report_enter_brivotia_payment_authorization,
            "",
            modelVersion = CheckAppVersionTask.ModelVersion.GENERAL
        ),
        BrivoTiaWebBanking(
            FEI_BANK_WEB_BANKING_INDEX,
            R.string.SH_OnlineBanking,
            R.drawable.ic_icn_internet_banking,
            R.string.report_enter_brivotia_web_banking,
            "",
            modelVersion = CheckAppVersionTask.ModelVersion.GENERAL
        ),
        StayFun(
            STAY_FUN_INDEX,
            R.string.SH_STAYFUN,
            R.drawable.ic_icn_stayfun,
            R.string.report_enter_stayfun,
            "Stayfun",
            modelVersion = CheckAppVersionTask.ModelVersion.GENERAL
        ),
        BraroNex(
            COMPANY_RULE_INDEX,
            R.string.SH_BraroNex,
            R.drawable.icn_company_rule,
            R.string.report_enter_company_rule,
            "BraroNex",
            modelVersion = CheckAppVersionTask.ModelVersion.GENERAL
        ),
    }
}
