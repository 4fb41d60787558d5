/*
 * Drives a leave application form: it collects applicant, start and end times, leave categories,
 * agent, acting-sign options, reason, attachments and a follow flag, then validates them and posts
 * a new request or puts a resent one. onCreate picks a start path from the arguments bundle, and
 * every path that has enough data ends in getAvailableLeave. That callback stores the
 * TALeaveTypeResponse, refreshes the leave types and runs a follow-up chosen by
 * AvailableLeaveRequestType. The m…Value fields hold form state apart from the views, so
 * onCreateView can push them into newly inflated views and each listener writes back into them.
 * setPreLeave checks the chosen categories against the response, setTotalHour compares their
 * summed time with the response's work time, and onClick uses chkField to decide whether to
 * submit.
 */
package com.syvaro.skytube.ta.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.setFragmentResultListener
import timber.log.Timber as Logger2
import com.syvaro.httpclient.model.ImageFileModel
import com.syvaro.skytube.BaseFragment
import com.syvaro.skytube.NetworkStatus
import com.syvaro.skytube.NetworkStatus.NetworkStatusType
import com.syvaro.skytube.NetworkStatus.RefreshFragment
import com.syvaro.skytube.R
import com.syvaro.skytube.TubeApp
import com.syvaro.skytube.controller.APICallbackFactory.SimpleCallback
import com.syvaro.skytube.data.model.ScaleType
import com.syvaro.skytube.model.Employee
import com.syvaro.skytube.ta.controller.TAAPIClient
import com.syvaro.skytube.ta.model.TAApplyFormSummaryFilter.FilterEmployeeInfo
import com.syvaro.skytube.ta.model.TAEmployeeCalendarsWorkTime
import com.syvaro.skytube.ta.model.TALeave
import com.syvaro.skytube.ta.model.TALeaveCategory
import com.syvaro.skytube.ta.model.TALeaveCategory.TALeaveCategoryList
import com.syvaro.skytube.ta.model.TALeaveType
import com.syvaro.skytube.ta.model.TALeaveType.TALeaveTypeTime
import com.syvaro.skytube.ta.model.TASpecialLeave
import com.syvaro.skytube.ta.model.request.TALeaveRequest
import com.syvaro.skytube.ta.model.response.TAEmployeeCalendarsWorkTimeResponse
import com.syvaro.skytube.ta.model.response.TALeaveTypeResponse
import com.syvaro.skytube.ta.model.response.TALeaveTypeResponse.TALeaveTypeResponseMeta
import com.syvaro.skytube.ta.model.response.TASpecialLeaveResponse
import com.syvaro.skytube.ta.utils.ActingSignedHelper
import com.syvaro.skytube.ta.utils.ActingSignedHelper.ActingSigned
import com.syvaro.skytube.ta.utils.ActingSignedHelper.ActingSignedFormType
import com.syvaro.skytube.ta.utils.ActingSignedHelper.ActingSignedFormTypeItem
import com.syvaro.skytube.ta.utils.ActingSignedHelper.ActingSignedItem
import com.syvaro.skytube.ta.utils.TATime
import com.syvaro.skytube.ta.utils.TAUtil.FormType
import com.syvaro.skytube.ta.utils.TubeSharedPreferences
import com.syvaro.skytube.ta.view.TALeaveCategoryFormFieldView
import com.syvaro.skytube.ta.view.TASearchEmployeeFormFieldView
import com.syvaro.skytube.utils.ApplicantInfoView
import com.syvaro.skytube.utils.ApplicantInfoView.ApplicantEmployeeInfo
import com.syvaro.skytube.utils.ApplicantInfoView.ApplicantInfoWrap
import com.syvaro.skytube.utils.DialogUtils
import com.syvaro.skytube.utils.DialogUtils.ChoiceItem
import com.syvaro.skytube.utils.Utils
import com.syvaro.skytube.view.ApplicantFormFieldTextView.SelectedListener
import com.syvaro.skytube.view.BaseAttachmentSelectorFormFieldView
import com.syvaro.skytube.view.BaseAttachmentSelectorFormFieldView.AttachPermissionHelper
import com.syvaro.skytube.view.BaseDateTimePickerFormFieldView
import com.syvaro.skytube.view.BaseEditTextFormFieldView
import com.syvaro.skytube.view.BaseFormFieldView.OnValueChangedListener
import com.syvaro.skytube.view.MultipleChoiceFormFieldView
import com.syvaro.skytube.view.SingleChoiceFormFieldView
import net.rentarex.RequestCallback
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Observer

/**
 * Implements View.OnClickListener so hookOnResume can register the fragment itself as the
 * action-bar plus button handler, which onClick treats as the submit action.
 */
class TALeaveFormFragment : BaseFragment(), View.OnClickListener {

    private var mEndFieldView: BaseDateTimePickerFormFieldView? = null
    private var mStartFieldView: BaseDateTimePickerFormFieldView? = null
    private var mLeaveFieldView: TALeaveCategoryFormFieldView? = null
    private var mAgentFieldView: TASearchEmployeeFormFieldView? = null
    private var mContentFieldView: BaseEditTextFormFieldView? = null
    /**
     * Last special-leave form response, set by specialLeaveFormCallback and read there for its
     * start and end dates.
     */
    private var mSpecialLeaveType: TASpecialLeaveResponse? = null

    private var mActingSignedFieldView: SingleChoiceFormFieldView<ActingSignedItem>? = null
    private var mActingSignedFormTypeFieldView: MultipleChoiceFormFieldView<ActingSignedFormTypeItem>? = null

    /**
     * Current acting-sign choice. It stays null until a resend model, an agent pick or a user
     * selection sets it, and isActingSigned reads null as not allowed.
     */
    private var mSelectedActingSignedItem: ActingSignedItem? = null

    /**
     * Selected acting-sign form types. chkField rejects a null or empty list while the form-type
     * view is visible.
     */
    private var mSelectedActingSignedFormTypeItems: List<ActingSignedFormTypeItem>? = null

    private var mAttachFieldView: BaseAttachmentSelectorFormFieldView? = null
    private var mFollowView: CheckBox? = null

    /**
     * Source model for a resend. It is set only when the arguments carry ARG_RESEND_MODEL, and its
     * form id is copied into the request on resubmission.
     */
    internal var mModel: TALeave? = null
    /**
     * Set only on the special-leave path, so initApplicantInfoView enables the applicant view.
     */
    private var mForciblyEnabledApplicantInfoView = false
    /**
     * Chooses putLeaveForm over postLeaveForm on submit and adds the resend model's form id to the
     * request.
     */
    private var mIsResend = false
    /**
     * Submit callback cached by sendLeaveFormCallbacks, so every post or put reuses one instance.
     */
    private var mAPICallbacks: RequestCallback? = null
    /**
     * Latest available-leave response. apiFailure for task id 62 replaces it with
     * EMPTY_TA_LEAVE_TYPE_RESPONSE instead of null, so code that checks for null still treats a
     * response as present.
     */
    private var mTALeaveTypeResponse: TALeaveTypeResponse? = null

    // field values
    private var mLeaveFieldValue: TALeaveCategoryList? = null
    /**
     * Chosen agent. Besides being sent in the request, its presence controls whether the
     * acting-sign views are shown.
     */
    private var mAgentFieldValue: Employee? = null
    private var mStartFieldValue: Date? = null
    private var mEndFieldValue: Date? = null
    private var mContentFieldValue: String? = null
    private var mAttachFieldValue: List<ImageFileModel>? = null
    private var mFollowValue: Boolean = false
    /**
     * Employee whose available leave is queried. getAvailableLeave does nothing while this is
     * null.
     */
    private var mEmployeeId: String? = null

    private var mTotalHourView: TextView? = null
    /**
     * Summed category time minus the response's work time, computed by setTotalHour. chkField
     * rejects the form when hasTime() is true, unless the first category has code H2005.
     */
    private var mSubLeaveTATime = TATime()
    /**
     * Applicant data handed to ApplicantInfoView. The special-leave path fills it from the bundle
     * before onCreateView.
     */
    private var mApplicantEmployeeInfo: ApplicantEmployeeInfo? = null
    /**
     * Created in onCreateView. hookOnResume and onRequestPermissionsResult dereference it with !!,
     * so both rely on the view having been created.
     */
    private var mAttachPermissionHelper: AttachPermissionHelper? = null

    /**
     * Pushes the current attachment list back into the attachment view whenever an observed upload
     * file model notifies. onCreate registers it on each resend file and onDestroy removes it.
     */
    private val mUploadFileObserver = Observer { _, _ ->
        mAttachFieldValue?.let { mAttachFieldView?.setValue(it) }
    }

    private var mApplicantInfoView: ApplicantInfoView? = null

    /**
     * Failure handler shared by the available-leave, submit and special-leave callbacks: it hides
     * the loading dialog and shows the server message. For task id 62 it also clears the leave
     * field, swaps in the empty leave-type response and recomputes the total.
     */
    internal fun apiFailure(task: Int, message: String) {
        dismissLoadDialog()
        if (task == 62) {
            mLeaveFieldView!!.clear(0)
            mTALeaveTypeResponse = TALeaveTypeResponse.EMPTY_TA_LEAVE_TYPE_RESPONSE
            setTotalHour()
        }
        DialogUtils.showMessageOnlyDialog(activity, message, null)
    }

    /**
     * Returns the messages to show, and an empty list means the form may be sent. hasError marks
     * missing required input and adds the generic complete-form message once at the end. Range
     * problems (start after end, hours that don't balance) add their own message without setting
     * hasError. The first four views are reset with setWrong(false) so marks from an earlier
     * attempt are cleared.
     */
    private fun chkField(): MutableList<String> {
        var hasError = false
        val errorResult: MutableList<String> = ArrayList()
        mApplicantInfoView!!.setWrong(false)
        mStartFieldView!!.setWrong(false)
        mEndFieldView!!.setWrong(false)
        mLeaveFieldView!!.setWrong(false)

        if (TextUtils.isEmpty(mApplicantInfoView!!.employeeId)) {
            hasError = true
            mApplicantInfoView!!.setWrong(true)
        }
        if (mStartFieldValue == null) {
            hasError = true
            mStartFieldView!!.setWrong(true)
        }
        if (mEndFieldValue == null) {
            hasError = true
            mEndFieldView!!.setWrong(true)
        }
        // The !hasError guard makes sure both dates are non-null before the !! dereference, but it
        // also skips this check when the applicant is missing. Example: a start of 10:00 and an
        // end of 09:00 on the same day add PT_EndDateMoreThenStartDateError and mark both pickers.
        if (!hasError
                && mStartFieldValue!!.after(mEndFieldValue)) {
            errorResult.add(getString(R.string.PT_EndDateMoreThenStartDateError))
            mStartFieldView!!.setWrong(true)
            mEndFieldView!!.setWrong(true)
        }
        // An empty or null category list is a missing field. Otherwise, a total that differs from
        // the work time (mSubLeaveTATime.hasTime()) is rejected with PT_AdjustLeaveHours, unless
        // the first category's code equals H2005 ignoring case.
        if (mLeaveFieldValue == null || mLeaveFieldValue!!.isEmpty()) {
            hasError = true
            mLeaveFieldView!!.setWrong(true)
        } else if (!(mLeaveFieldValue!![0] as TALeaveCategory).leaveCode.equals("H2005", ignoreCase = true)
                && mSubLeaveTATime.hasTime()) {
            mLeaveFieldView!!.setWrong(true)
            errorResult.add(getString(R.string.PT_AdjustLeaveHours))
        }
        // The agent is required only when the latest response sets isRequiredAgent. Without a
        // response there is no agent check.
        if (mTALeaveTypeResponse != null && mTALeaveTypeResponse!!.isRequiredAgent
                && mAgentFieldValue == null) {
            hasError = true
            mAgentFieldView!!.setWrong(true)
            errorResult.add(getString(R.string.SH_PlzChooseAgent))
        }
        // Form types are required only while their view is visible, which is when acting sign is
        // allowed.
        if (mActingSignedFormTypeFieldView!!.visibility == View.VISIBLE && (mSelectedActingSignedFormTypeItems == null || mSelectedActingSignedFormTypeItems!!.isEmpty())) {
            hasError = true
            mActingSignedFormTypeFieldView!!.setWrong(true)
            errorResult.add(getString(R.string.SH_PlzChooseFormType))
        }
        if (hasError) {
            errorResult.add(getString(R.string.PT_CompleteForm))
        }
        return errorResult
    }

    /**
     * Starts the request only when start, end and employee id are all known. Otherwise it returns
     * silently, so no loading dialog appears and the callback never runs.
     */
    private fun getAvailableLeave(apiCallbacks: RequestCallback) {
        if (mEndFieldValue != null && mStartFieldValue != null && mEmployeeId != null) {
            showLoadDialog()
            TAAPIClient.getInstance().getAvailableLeave(context, apiCallbacks, mStartFieldValue,
                    mEndFieldValue, mEmployeeId)
        }
    }

    /**
     * Tells the available-leave callback which follow-up to run after it has stored the new
     * response.
     */
    enum class AvailableLeaveRequestType {
        DEFAULT, FROM_SPECIAL_LEAVE, RESEND_LEAVE, SPECIAL_LEAVE_FORM
    }

    /**
     * Builds a new callback for each request. leaveCategories is read only by the
     * FROM_SPECIAL_LEAVE and RESEND_LEAVE follow-ups, and showErrorWorkToast decides whether
     * network failures show a toast automatically.
     */
    private fun getAvailableLeaveCallback(requestType: AvailableLeaveRequestType,
                                          leaveCategories: TALeaveCategoryList?,
                                          showErrorWorkToast: Boolean): RequestCallback {
        return object : SimpleCallback(this) {
            /**
             * Looks up the given category's code among the returned leave types and rebuilds a
             * category from the match found by getTargetLeave.
             */
            private fun initLeaveCategory(taLeaveTypeList: List<TALeaveType>,
                                          leaveCategory: TALeaveCategory): TALeaveCategory {
                val targetLeave: TALeaveType? = TALeaveType.getTargetLeave(taLeaveTypeList, context,
                        leaveCategory.leaveCode)
                return TALeaveCategory.fromTALeaveCategory(targetLeave)
            }

            /**
             * Fills the agent and acting-sign fields from the response's last-time agent, then
             * checks the current categories again with setPreLeave(null), which keeps the existing
             * mLeaveFieldValue.
             */
            private fun onDefault() {
                dismissLoadDialog()
                initLastTimeAgent()
                initActingSignedFieldView()
                initActingSignedTypeFieldView()
                setPreLeave(null)
                setTotalHour()
            }

            /**
             * Requires a non-null, non-empty leaveCategories; onCreate always passes a one-item
             * list for this type. For an H2005 category with a non-empty type it only sets the
             * leave view value and leaves the loading dialog open. Every other code goes through
             * setPreLeave and setTotalHour and closes the dialog.
             */
            private fun onFromSpecialLeave() {
                initLastTimeAgent()
                initActingSignedFieldView()
                initActingSignedTypeFieldView()
                val taLeaveTypes: List<TALeaveType> = mTALeaveTypeResponse!!.getData() as ArrayList<TALeaveType>
                val leaveCategory: TALeaveCategory = initLeaveCategory(taLeaveTypes, leaveCategories!![0])
                val categories = TALeaveCategoryList()
                categories.add(leaveCategory)
                if (leaveCategory.leaveCode == "H2005" && !leaveCategory.type!!.isEmpty()) {
                    mLeaveFieldView!!.setValue(categories)
                } else {
                    dismissLoadDialog()
                    setPreLeave(categories)
                    setTotalHour()
                }
            }

            /**
             * Checks the resend model's categories against the new response. The agent and
             * acting-sign fields keep the values onCreate restored from the model.
             */
            private fun onResendLeave() {
                dismissLoadDialog()
                setPreLeave(leaveCategories)
                setTotalHour()
            }

            /**
             * Only the dialog and the total are refreshed, because the special-leave callback
             * already fixed the dates.
             */
            private fun onSpecialLeaveForm() {
                dismissLoadDialog()
                setTotalHour()
            }

            override fun autoShowNetworkFailedToast(task: Int): Boolean {
                return showErrorWorkToast
            }

            override fun onFailure(task: Int, message: String) {
                apiFailure(task, message)
            }

            /**
             * Stores the response and refreshes the leave types and the agent star before
             * branching, so every follow-up and later setTotalHour call sees the new response.
             */
            override fun onSuccess(task: Int, data: Any) {
                mTALeaveTypeResponse = data as TALeaveTypeResponse
                setLeaveTypes()
                initAgentIsRequire()

                when (requestType) {
                    AvailableLeaveRequestType.DEFAULT -> {
                        onDefault()
                    }
                    AvailableLeaveRequestType.FROM_SPECIAL_LEAVE -> {
                        onFromSpecialLeave()
                    }
                    AvailableLeaveRequestType.RESEND_LEAVE -> {
                        onResendLeave()
                    }
                    AvailableLeaveRequestType.SPECIAL_LEAVE_FORM -> {
                        onSpecialLeaveForm()
                    }
                }
            }
        }
    }

    /**
     * Listener given to the applicant view. Picking an applicant enables the date pickers,
     * switches mEmployeeId, drops a leading H2005 category and reloads available leave for that
     * employee, with network-failure toasts on.
     */
    fun getSelectedListener(): SelectedListener {
        return object : SelectedListener {
            override fun onSelected(employeeInfo: FilterEmployeeInfo) {
                mStartFieldView!!.isEnabled = true
                mEndFieldView!!.isEnabled = true
                mEmployeeId = employeeInfo.employeeId
                removeMaternityLeave()
                getAvailableLeave(getAvailableLeaveCallback(AvailableLeaveRequestType.DEFAULT,
                        null, true))
            }

            /**
             * Clears both the stored value and the view when the first category's code equals
             * H2005 ignoring case. Any other first category is kept.
             */
            fun removeMaternityLeave() {
                if (mLeaveFieldValue != null && mLeaveFieldValue!!.size > 0) {
                    val leaveCategory: TALeaveCategory = mLeaveFieldValue!![0]
                    if (leaveCategory.leaveCode.equals("H2005", ignoreCase = true)) {
                        mLeaveFieldValue = null
                        mLeaveFieldView!!.clear(0)
                    }
                }
            }
        }
    }

    /**
     * Creates one submit callback on first use and reuses it afterwards. On success it hides the
     * loading dialog and leaves the screen through the activity's back press.
     */
    private val sendLeaveFormCallbacks: RequestCallback
        get() {
            if (mAPICallbacks == null) {
                mAPICallbacks = object : SimpleCallback(this) {
                    override fun onFailure(task: Int, message: String) {
                        apiFailure(task, message)
                    }

                    override fun onSuccess(task: Int, data: Any) {
                        dismissLoadDialog()
                        activity?.onBackPressed()
                    }
                }
            }
            return mAPICallbacks!!
        }

    /**
     * Returns a new callback on every read. On success it copies the special leave's start and end
     * into the fields and locks each picker that received a date. It then reloads available leave
     * with SPECIAL_LEAVE_FORM, so only the total is refreshed.
     */
    private val specialLeaveFormCallback: SimpleCallback
        get() {
            return object : SimpleCallback(this@TALeaveFormFragment) {
                override fun onFailure(task: Int, message: String) {
                    apiFailure(task, message)
                }

                override fun onSuccess(task: Int, data: Any) {
                    mSpecialLeaveType = data as TASpecialLeaveResponse
                    mStartFieldValue = (mSpecialLeaveType!!.getData() as TASpecialLeave).startDate
                    if (mStartFieldValue != null) {
                        mStartFieldView!!.setValue(mStartFieldValue)
                        mStartFieldView!!.isEnabled = false
                    }
                    mEndFieldValue = (mSpecialLeaveType!!.getData() as TASpecialLeave).endDate
                    if (mEndFieldValue != null) {
                        mEndFieldView!!.setValue(mEndFieldValue)
                        mEndFieldView!!.isEnabled = false
                    }
                    getAvailableLeave(getAvailableLeaveCallback(AvailableLeaveRequestType.SPECIAL_LEAVE_FORM,
                            null, true))
                }
            }
        }

    /**
     * Fills a four-argument string: work-time hours and minutes, then difference hours and
     * minutes, all as absolute values, so a shortfall has no minus sign. Example: work time 8:00
     * and categories summing to 9:30 give a difference of 1:30 and the arguments 8, 0, 1, 30.
     */
    private fun getTotalText(@StringRes resId: Int, totalLeaveTATime: TATime,
                             subLeaveTATime: TATime): String {
        return getString(resId, totalLeaveTATime.absHour,
                totalLeaveTATime.absMinute,
                subLeaveTATime.absHour,
                subLeaveTATime.absMinute)
    }

    /**
     * Plain line used when the times match or for an H2005 category: the SH_Total prefix followed
     * by hours and minutes.
     */
    private fun getTotalText(totalLeaveTATime: TATime): String {
        var text = getString(R.string.SH_Total)
        text += getString(R.string.SH_TotalHourAndMinutes,
                totalLeaveTATime.absHour,
                totalLeaveTATime.absMinute)
        return text
    }

    /**
     * Shows the acting-sign choice only when the response has both a last-time agent id and name,
     * and pre-selects the item matching isAgentSign.
     */
    private fun initActingSignedFieldView() {
        if (!TextUtils.isEmpty(mTALeaveTypeResponse!!.getLastTimeAgentId())
                && !TextUtils.isEmpty(mTALeaveTypeResponse!!.getLastTimeAgentName())) {
            mActingSignedFieldView!!.visibility = View.VISIBLE
            mActingSignedFieldView!!.setValue(ActingSignedItem.newInstance(requireContext(),
                    mTALeaveTypeResponse!!.isAgentSign)!!.id)
        } else {
            mActingSignedFieldView!!.visibility = View.GONE
        }
    }

    /**
     * Replaces the form-type selection with the response's deputy form types even when the view is
     * about to be hidden. The view is shown only when isAgentSign is true.
     */
    private fun initActingSignedTypeFieldView() {
        mSelectedActingSignedFormTypeItems = parseDeputyFormTypes(mTALeaveTypeResponse!!.getDeputyFormTypes())
        mActingSignedFormTypeFieldView!!.visibility = if (mTALeaveTypeResponse!!.isAgentSign) View.VISIBLE else View.GONE
        mActingSignedFormTypeFieldView!!.setValue(mSelectedActingSignedFormTypeItems)
    }

    private fun initAgentIsRequire() {
        mAgentFieldView!!.setShowStar(mTALeaveTypeResponse!!.isRequiredAgent)
    }

    /**
     * view must be non-null. The special-leave path forces the applicant view enabled after it is
     * set up.
     */
    private fun initApplicantInfoView(view: View?) {
        mApplicantInfoView = ApplicantInfoView(view!!,
                ApplicantInfoWrap(this, FormType.LEAVE, mApplicantEmployeeInfo, getSelectedListener()))
        mApplicantInfoView!!.initApplicantFormFieldTextView(context)

        if (mForciblyEnabledApplicantInfoView) {
            mApplicantInfoView!!.setEnabled(true)
        }
    }

    /**
     * Uses the response's last-time agent as the agent only when both its id and name are
     * non-empty; otherwise it clears the agent view.
     */
    private fun initLastTimeAgent() {
        val lastTimeAgentName = mTALeaveTypeResponse!!.getLastTimeAgentName()
        val lastTimeAgentId = mTALeaveTypeResponse!!.getLastTimeAgentId()
        if (!TextUtils.isEmpty(lastTimeAgentId) && !TextUtils.isEmpty(lastTimeAgentName)) {
            mAgentFieldValue = Employee(lastTimeAgentId, lastTimeAgentName)
            mAgentFieldView!!.setValue(mAgentFieldValue)
        } else {
            mAgentFieldView!!.setValue(null)
        }
    }

    /**
     * Null-safe read of the acting-sign choice. With nothing selected it returns false.
     */
    private val isActingSigned: Boolean
        get() {
            return mSelectedActingSignedItem?.isAllow ?: false
        }

    /**
     * arguments must be non-null, and both keys must be present for the punch-record path.
     */
    private fun isFromPunchRecord(arguments: Bundle?): Boolean {
        return arguments!!.containsKey(LEAVE_DATE) && arguments.containsKey(EXCEPTION_ID)
    }

    /**
     * arguments must be non-null, and both the employee and leave-code keys must be present for
     * the special-leave path.
     */
    private fun isFromSpecialLeave(arguments: Bundle?): Boolean {
        return arguments!!.containsKey(KEY_SPECIAL_EMPLOYEE) && arguments.containsKey(KEY_SPECIAL_LEAVE_CODE)
    }

    /**
     * Fetches the employee's scheduled on and off times for workDate and uses them as the start
     * and end. It then loads available leave with the given request type and categories, with
     * automatic network toasts off in both requests. A failure shows a centred dialog, and a
     * network failure only closes the loading dialog.
     */
    private fun loadEmployeeCalendarsWorkTime(workDate: Date, employeeId: String?,
                                               requestType: AvailableLeaveRequestType,
                                               leaveCategories: TALeaveCategoryList?) {
        // Set before the request so the getAvailableLeave call in onSuccess finds an employee id.
        mEmployeeId = employeeId
        showLoadDialog()
        TAAPIClient.getInstance().getEmployeeCalendarsWorkTime(context, workDate,
                employeeId, object : SimpleCallback(this) {
            override fun autoShowNetworkFailedToast(task: Int): Boolean {
                return false
            }

            override fun onFailure(task: Int, message: String) {
                dismissLoadDialog()
                DialogUtils.showCenterMessageDialog(context, message, R.string.SH_Confirm, null)
            }

            override fun onNetworkFailed(task: Int) {
                dismissLoadDialog()
            }

            override fun onSuccess(task: Int, data: Any) {
                val workTimeData: TAEmployeeCalendarsWorkTime = (data as TAEmployeeCalendarsWorkTimeResponse).data
                mStartFieldValue = workTimeData.workOnTime
                mEndFieldValue = workTimeData.workOffTime
                updateDateView()
                getAvailableLeave(getAvailableLeaveCallback(requestType, leaveCategories, false))
            }
        })
    }

    /**
     * Maps code strings to items in ActingSignedFormType declaration order, not input order.
     * Unknown codes are dropped, and a repeated code gives a repeated item. Null or empty input
     * returns null, which chkField treats as no selection. Example: if the enum declares X before
     * Y, the input [Y, X] gives [X, Y].
     */
    private fun parseDeputyFormTypes(list: List<String?>?): MutableList<ActingSignedFormTypeItem>? {
        if (list == null || list.isEmpty()) {
            return null
        }
        val items: MutableList<ActingSignedFormTypeItem> = mutableListOf()
        for (type in ActingSignedFormType.values()) {
            for (s in list) {
                if (type.code == s) {
                    items.add(ActingSignedFormTypeItem(requireContext(), type))
                }
            }
        }
        return items
    }

    /**
     * Always offers an empty leave type first. When the response, its data or its meta is missing,
     * or its work time is not positive, that empty entry is the only choice.
     */
    private fun setLeaveTypes() {
        val list = ArrayList<TALeaveType>()
        list.add(TALeaveType.createEmpty(context))
        if (mTALeaveTypeResponse == null || mTALeaveTypeResponse!!.getData() == null || mTALeaveTypeResponse!!.getMeta() == null) {
            mLeaveFieldView!!.setLeaveTypes(list)
            return
        }
        val meta: TALeaveTypeResponseMeta = mTALeaveTypeResponse!!.getMeta() as TALeaveTypeResponseMeta
        if (!meta.WorkTime!!.isPositiveTime) {
            mLeaveFieldView!!.setLeaveTypes(list)
            return
        }
        val leaveData: List<TALeaveType?> = mTALeaveTypeResponse!!.getData() as ArrayList<TALeaveType>
        var leave: TALeaveType
        var applyTime: TATime?
        for (i in leaveData.indices) {
            leave = leaveData[i]!!
            // Gives each returned leave type the response's work time as its maximum, changing the
            // response's own objects. Only types whose applyTime is positive are offered.
            leave.setMaxTime((mTALeaveTypeResponse!!.getMeta() as TALeaveTypeResponseMeta).WorkTime)
            applyTime = leave.applyTime
            if (applyTime!!.isPositiveTime) {
                list.add(leave)
            }
        }
        mLeaveFieldView!!.setLeaveTypes(list)
    }

    /**
     * Checks the chosen categories against the response's leave types. A non-null argument
     * replaces mLeaveFieldValue, and null keeps the current list. All messages are joined with
     * newlines into one dialog. The view is updated even when no response is present.
     */
    private fun setPreLeave(leaveFieldValue: TALeaveCategoryList?) {
        if (mTALeaveTypeResponse != null && mTALeaveTypeResponse!!.getData() != null) {
            if (leaveFieldValue != null) {
                mLeaveFieldValue = leaveFieldValue
            }
            if (mLeaveFieldValue != null && mLeaveFieldValue!!.hasValidItem(context)) {
                val removeItems: MutableList<TALeaveCategory> = mutableListOf()
                val errMessages: MutableList<String> = ArrayList()
                // Each category is bound to the leave type with the same code, and later checks
                // use that type's applyTime, smallestTime and timeMultiple.
                for (leaveCategory in mLeaveFieldValue!!) {
                    var hasData = false
                    for (leave in mTALeaveTypeResponse!!.getData() as ArrayList<TALeaveType>) {
                        if (leave.leaveCode == leaveCategory.leaveCode) {
                            leaveCategory.type = leave
                            hasData = true
                            break
                        }
                    }
                    if (hasData) {
                        val leave = leaveCategory.type
                        val applyTime = leave!!.applyTime
                        // Categories with a matching type and a positive applyTime stay in the
                        // list in every branch except the below-minimum one. The over-entitlement
                        // and not-a-multiple branches clear the time instead of removing the
                        // category.
                        if (!applyTime.isNegativeOrZeroTime) {
                            // modify category; only categories below the minimum are removed
                            if (leave.applyTime.smallerThan(leaveCategory.leaveTime)) {
                                errMessages.add(getString(R.string.PT_OverEntitlementHours, leave.leaveName))
                                leaveCategory.setLeaveTime(TALeaveTypeTime.createEmpty(context))
                                continue
                            } else if (leaveCategory.leaveTime.smallerThan(leave.smallestTime)) {
                                errMessages.add(leave.leaveName + " : " + getString(R.string.PT_ApplyHourAndMinutesAtLeast,
                                        leave.smallestTime!!.absHour,
                                        leave.smallestTime!!.absMinute))
                                leaveCategory.setLeaveTime(TALeaveTypeTime.createEmpty(context))
                            } else if (leaveCategory.leaveTime == leave.smallestTime
                                    || leaveCategory.leaveTime.isFactorOf(leave.timeMultiple)) {
                                // The time is accepted when it equals smallestTime or
                                // isFactorOf(timeMultiple) is true. It is re-created with its
                                // index in the leave type so the picker can select it.
                                leaveCategory.setLeaveTime(TALeaveTypeTime.createWithId(
                                        context,
                                        leaveCategory.leaveTime,
                                        leave.getIndex(leaveCategory.leaveTime)
                                ))
                                continue
                            } else {
                                errMessages.add(leave.leaveName + " : " + getString(R.string.PT_ApplyHourAndMinutesNTimes,
                                        leave.timeMultiple!!.absHour,
                                        leave.timeMultiple!!.absMinute))
                                leaveCategory.setLeaveTime(TALeaveTypeTime.createEmpty(context))
                                continue
                            }
                        } else {
                            // A type with zero or negative applyTime has nothing left to apply, so
                            // the category is reported and removed.
                            errMessages.add(getString(R.string.PT_OverRemainingHours02, leaveCategory.leaveName))
                        }
                    } else {
                        // A category whose code is missing from the response is reported and
                        // removed.
                        errMessages.add(getString(R.string.PT_OverRemainingHours02, leaveCategory.leaveName))
                    }
                    removeItems.add(leaveCategory)
                }
                // Removal waits until after the loop so the list is not changed while it is being
                // iterated.
                mLeaveFieldValue!!.removeAll(removeItems)
                if (!errMessages.isEmpty()) {
                    DialogUtils.showMessageOnlyDialog(context, TextUtils.join("\n", errMessages.toTypedArray()), null)
                }
            }
        }
        if (mLeaveFieldView != null && mLeaveFieldValue != null) {
            mLeaveFieldView!!.setValue(mLeaveFieldValue!!)
        }
    }

    /**
     * Needs both dates and a response, otherwise the text stays unchanged. A leading H2005
     * category shows only its own time and returns early, so mSubLeaveTATime keeps its previous
     * value.
     */
    private fun setTotalHour() {
        if (mEndFieldValue == null || mStartFieldValue == null || mTALeaveTypeResponse == null) {
            return
        }

        if (mLeaveFieldValue != null && !mLeaveFieldValue!!.isEmpty()) {
            val leaveCategory: TALeaveCategory = mLeaveFieldValue!![0]
            if (leaveCategory.leaveCode.equals("H2005", ignoreCase = true)) {
                mTotalHourView!!.text = getTotalText(leaveCategory.leaveTime)
                return
            }
        }

        val meta: TALeaveTypeResponseMeta = mTALeaveTypeResponse!!.getMeta() as TALeaveTypeResponseMeta
        val totalLeaveTATime: TATime = meta.WorkTime!!

        // cal total leave time
        var total = TATime()
        // Sums every category's leaveTime, then subtracts the work time. Example with a work time
        // of 8:00: 3:00 + 6:00 gives +1:00 and the exceed text, 3:00 + 4:00 gives -1:00 and the
        // inadequate text, and exactly 8:00 gives the plain total.
        if (mLeaveFieldValue != null && !mLeaveFieldValue!!.isEmpty()) {
            for (leaveCategory in mLeaveFieldValue!!) {
                total = total.add(leaveCategory.leaveTime)
            }
        }

        mSubLeaveTATime = total.subtract(totalLeaveTATime)!!

        // set total text
        mTotalHourView!!.text = when {
            mSubLeaveTATime.isPositiveTime -> {
                getTotalText(R.string.SH_TotalExceedHourAndMinutes, totalLeaveTATime,
                        mSubLeaveTATime)
            }
            mSubLeaveTATime.isNegativeTime -> {
                getTotalText(R.string.SH_TotalInadequateHourAndMinutes, totalLeaveTATime,
                        mSubLeaveTATime)
            }
            else -> {
                getTotalText(totalLeaveTATime)
            }
        }
    }

    /**
     * Pushes only non-null dates, and the safe calls make it harmless before the views exist.
     */
    private fun updateDateView() {
        if (mStartFieldValue != null) {
            mStartFieldView?.setValue(mStartFieldValue)
        }
        if (mEndFieldValue != null) {
            mEndFieldView?.setValue(mEndFieldValue)
        }
    }

    override fun getNetworkStatus(): NetworkStatus? {
        return NetworkStatus(NetworkStatusType.FULL_PAGE, RefreshFragment.LEAVE_FORM)
    }

    /**
     * Runs on each resume: it registers the plus button for submission and rechecks the attachment
     * permission.
     */
    override fun hookOnResume() {
        setTitle(R.string.SH_LeaveForm)
        setPlusAction(R.drawable.button_finish_selector, this)
        mAttachPermissionHelper!!.checkUserAllowRequestPermission(mAttachFieldView)
    }

    /**
     * Runs after onCreateView, so the views exist. It restores acting-sign visibility and
     * selection from state set in onCreate, showing the choice only when an agent is set.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // set agent signed view
        mActingSignedFieldView!!.visibility = if (mAgentFieldValue == null) View.GONE else View.VISIBLE
        mActingSignedFieldView!!.setItems(ActingSignedHelper.createActingSignedItems(context))
        if (mSelectedActingSignedItem != null) {
            mActingSignedFieldView!!.setValue(mSelectedActingSignedItem!!.id)
        }
        // Moving from no selection or "not allowed" to "allowed" pre-selects every form type.
        // Moving back hides the form-type view but keeps its selection.
        mActingSignedFieldView!!.setOnSelectedListener(object : SingleChoiceFormFieldView.OnSelectedListener<ChoiceItem> {
            override fun OnSelected(item: ChoiceItem) {
                val signedItem = item as ActingSignedItem
                mActingSignedFieldView!!.setWrong(false)
                if (mSelectedActingSignedItem == null || !mSelectedActingSignedItem!!.isAllow) {
                    if (signedItem.isAllow) {
                        mActingSignedFormTypeFieldView!!.setValue(ActingSignedHelper.createFormTypeItems(context))
                    }
                }
                mSelectedActingSignedItem = signedItem
                mActingSignedFormTypeFieldView!!.visibility = if (mSelectedActingSignedItem!!.isAllow) View.VISIBLE else View.GONE
            }
        })

        // set agent signed type view
        mActingSignedFormTypeFieldView!!.visibility = if (mSelectedActingSignedItem == null || !mSelectedActingSignedItem!!.isAllow) View.GONE else View.VISIBLE
        // The form-type view is shown only for an allowed selection, and any restored selection is
        // applied after the item list is set.
        mActingSignedFormTypeFieldView!!.setItems(ActingSignedHelper.createFormTypeItems(context))
        mActingSignedFormTypeFieldView!!.setValue(mSelectedActingSignedFormTypeItems)
        mActingSignedFormTypeFieldView!!.setOnSelectedListener(object : MultipleChoiceFormFieldView.OnSelectedListener<ChoiceItem> {
            override fun OnSelected(items: List<ChoiceItem>) {
                mActingSignedFormTypeFieldView!!.setWrong(false)
                mSelectedActingSignedFormTypeItems = items as List<ActingSignedFormTypeItem>
            }
        })
    }

    /**
     * Only the plus button submits. chkField messages come first. If chkField finds nothing but no
     * category has positive time, the complete-form message is added and the leave view is marked.
     */
    override fun onClick(view: View) {
        if (view.id == R.id.iv_actionbar_plus) {
            val errorMessages = chkField()

            // get leave categories
            val categories = TALeaveCategoryList()
            // Categories with zero or negative time are left out of the request, for example ones
            // whose time setPreLeave cleared.
            if (mLeaveFieldValue != null) {
                for (category in mLeaveFieldValue!!) {
                    if (category.leaveTime.isPositiveTime) {
                        categories.add(category)
                    }
                }
            }

            // error handle
            if (errorMessages.isEmpty() && categories.isEmpty()) {
                errorMessages.add(getString(R.string.PT_CompleteForm))
                mLeaveFieldView!!.setWrong(true)
            }

            if (!errorMessages.isEmpty()) {
                DialogUtils.showMessageOnlyDialog(context, TextUtils.join("\n", errorMessages), null)
            } else {
                // The request is built before confirmation and captured by the dialog lambda, so
                // changes made while the dialog is open are not sent.
                val model: TALeaveRequest = TALeaveRequest()
                model.setStartDate(mStartFieldValue)
                model.setEndDate(mEndFieldValue)
                model.setActingInfo(mAgentFieldValue, isActingSigned,
                        ActingSignedHelper.createActingSignedTypeCodes(mSelectedActingSignedFormTypeItems))
                model.setReason(mContentFieldValue)
                model.setCategories(categories)
                model.setFollow(mFollowValue)
                model.setImageFileModels(mAttachFieldValue)
                      var hasPermission = false
                // Users with leave-form permission pass true with the applicant's employee id.
                if (TubeSharedPreferences.hasPermission(FormType.LEAVE)) {
                    hasPermission = true
                }
                model.setEmployeeId(mApplicantInfoView!!.employeeId, hasPermission)
                if (mIsResend) {
                    model.setLeaveRequestFormId(mModel!!.getLeaveRequestFormId())
                }
                // Asks for confirmation with the overlap-with-travel prompt when the response sets
                // isOverlapTrip. Confirming shows the loading dialog and puts a resend or posts a
                // new form through the shared submit callback.
                DialogUtils.showConfirmDialog(context,
                        if (mTALeaveTypeResponse!!.isOverlapTrip) R.string.PT_ConfirmLeaveOverlapWithTravel else R.string.SH_ConfirmSubmit,
                        DialogInterface.OnClickListener { _, _ ->
                            showLoadDialog()
                            if (mIsResend) {
                                TAAPIClient.getInstance().putLeaveForm(context!!, sendLeaveFormCallbacks, model)
                            } else {
                                TAAPIClient.getInstance().postLeaveForm(context!!, sendLeaveFormCallbacks, model)
                            }
                        }, null)
            }
        }
    }

    /**
     * Runs before onCreateView, so each path only sets the value fields and starts requests. With
     * no arguments or an empty bundle, only users with leave-form permission load today's work
     * times for themselves. Otherwise the else-if order decides: a resend model wins over start
     * and end dates, then punch-record keys, then special-leave keys. A bundle that matches none
     * of these starts nothing.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // the navigation graph hands an empty bundle to a destination opened without arguments
        val arguments = arguments?.takeUnless { it.isEmpty }
        if (arguments == null) {
            val hasPermission = TubeSharedPreferences.hasPermission(FormType.LEAVE)
            if (hasPermission) {
                val now: Calendar = Calendar.getInstance()
                loadEmployeeCalendarsWorkTime(now.getTime(), Utils.getCurrentUserId(),
                        AvailableLeaveRequestType.DEFAULT, null)
            }
            return
        }
        // Resend path: copies the model's dates, agent, reason, attachments, follow flag and
        // employee into the value fields, then reloads available leave with the model's
        // categories.
        if (arguments.containsKey(ARG_RESEND_MODEL)) {
            mIsResend = true
            mModel = arguments.getSerializable(ARG_RESEND_MODEL) as TALeave?
            mApplicantEmployeeInfo = arguments.getSerializable(ARG_RESEND_MODEL) as TALeave?
            mStartFieldValue = mModel!!.start
            mEndFieldValue = mModel!!.end
            if (!TextUtils.isEmpty(mModel!!.agentId) && !TextUtils.isEmpty(mModel!!.agentName)) {
                mAgentFieldValue = Employee(mModel!!.agentId, mModel!!.agentName)
            }
            mContentFieldValue = mModel!!.content
            val categories: TALeaveCategoryList = mModel!!.categories
            // Each uploaded file is observed so later notifications refresh the attachment view,
            // and its getFile result is added to the attachment list.
            if (mModel!!.getUploadFileArray() != null && !mModel!!.getUploadFileArray().isEmpty()) {
                mAttachFieldValue = ArrayList()
                for (fileModel in mModel!!.getUploadFileArray()) {
                    fileModel.addObserver(mUploadFileObserver)
                    if (mAttachFieldValue != null) {
                        val data = fileModel.getFile(context)
                        (mAttachFieldValue as ArrayList<ImageFileModel>).add(data)
                    }
                }
            }
            mFollowValue = mModel!!.isFollow
            if (mModel != null) {
                mEmployeeId = mModel!!.employeeId
            }
            // No toasts on network failure. The acting-sign selection set just after this call
            // comes from the model, not the response, because onResendLeave does not touch it.
            getAvailableLeave(getAvailableLeaveCallback(AvailableLeaveRequestType.RESEND_LEAVE,
                    categories, false))
            mSelectedActingSignedItem = ActingSignedItem.newInstance(requireContext(), mModel!!.isAgentSign)
            mSelectedActingSignedFormTypeItems = ActingSignedFormTypeItem.newInstances(requireContext(), mModel!!.getDeputyFormTypeCodes())
        } else if (arguments.containsKey(ARG_START_DATE) && arguments.containsKey(ARG_END_DATE)) {
            // The dates come from the bundle, and the current user becomes the employee.
            mStartFieldValue = arguments.getSerializable(ARG_START_DATE) as Date?
            mEndFieldValue = arguments.getSerializable(ARG_END_DATE) as Date?
            mEmployeeId = Utils.getCurrentUserId()
            getAvailableLeave(getAvailableLeaveCallback(AvailableLeaveRequestType.DEFAULT, null, false))
        } else if (isFromPunchRecord(arguments)) {
            // The exception id is used only to recognise this path. The start and end come from
            // the work times on the punch-record date.
            loadEmployeeCalendarsWorkTime(arguments.getSerializable(LEAVE_DATE) as Date,
                    Utils.getCurrentUserId(), AvailableLeaveRequestType.DEFAULT, null)
        } else if (isFromSpecialLeave(arguments)) {
            // Special-leave path: the applicant comes from the bundle and the applicant view is
            // forced enabled.
            mForciblyEnabledApplicantInfoView = true
            mApplicantEmployeeInfo = arguments.getParcelable(KEY_SPECIAL_EMPLOYEE) as ApplicantEmployeeInfo?
            val leaveCode: String? = arguments.getString(KEY_SPECIAL_LEAVE_CODE)
            val leaveName: String? = arguments.getString(KEY_SPECIAL_LEAVE_NAME)
            mContentFieldValue = arguments.getString(KEY_SPECIAL_LEAVE_CONTENT)
            mEmployeeId = mApplicantEmployeeInfo!!.employeeId

            // leave category
            val categories = TALeaveCategoryList()
            // The category carries only code and name. initLeaveCategory later replaces it with
            // one built from the matching returned leave type.
            categories.add(TALeaveCategory(leaveCode, leaveName, null, null))

            // date
            if (arguments.containsKey(KEY_SPECIAL_START_DATE) && arguments.containsKey(KEY_SPECIAL_END_DATE)) {
                mStartFieldValue = arguments.getSerializable(KEY_SPECIAL_START_DATE) as Date?
                mEndFieldValue = arguments.getSerializable(KEY_SPECIAL_END_DATE) as Date?
                getAvailableLeave(getAvailableLeaveCallback(AvailableLeaveRequestType.FROM_SPECIAL_LEAVE,
                        categories, false))
            } else {
                val now: Calendar = Calendar.getInstance()
                loadEmployeeCalendarsWorkTime(now.getTime(), mEmployeeId,
                        AvailableLeaveRequestType.FROM_SPECIAL_LEAVE, categories)
            }
        }
    }

    /**
     * Inflates and binds the views, pushes the stored field values into them, then attaches
     * listeners. The values are pushed before the listeners here are attached, so those setValue
     * calls cannot reach them.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.fragment_ta_leave_form, container, false)

        mStartFieldView = view.findViewById<BaseDateTimePickerFormFieldView>(R.id.field_start)
        mEndFieldView = view.findViewById<BaseDateTimePickerFormFieldView>(R.id.field_end)
        mContentFieldView = view.findViewById<BaseEditTextFormFieldView>(R.id.field_content)
        mLeaveFieldView = view.findViewById<TALeaveCategoryFormFieldView>(R.id.field_type)
        mAgentFieldView = view.findViewById<TASearchEmployeeFormFieldView>(R.id.field_agent)
        mActingSignedFieldView = view.findViewById<SingleChoiceFormFieldView<ActingSignedItem>>(
                R.id.fragment_leave_form_acting_signed_field_view)
        mActingSignedFormTypeFieldView = view.findViewById<MultipleChoiceFormFieldView<ActingSignedFormTypeItem>>(
                R.id.fragment_leave_form_type_field_view)
        mAttachFieldView = view.findViewById<BaseAttachmentSelectorFormFieldView>(R.id.field_attach)
        mFollowView = view.findViewById<CheckBox>(R.id.cb_follow)
        mTotalHourView = view.findViewById<TextView>(R.id.tv_total_hour)
        initApplicantInfoView(view)

        updateDateView()

        if (mLeaveFieldValue != null) {
            mLeaveFieldView!!.setValue(mLeaveFieldValue!!)
        }
        if (mAgentFieldValue != null) {
            mAgentFieldView!!.setValue(mAgentFieldValue)
        }
        if (mContentFieldValue != null) {
            mContentFieldView!!.setValue(mContentFieldValue)
        }
        if (mAttachFieldValue != null) {
            mAttachFieldView!!.setValue(mAttachFieldValue!!)
        }
        // A leading H2005 category locks both date pickers. Any other non-null list unlocks them.
        if (mLeaveFieldValue != null) {
            if (!mLeaveFieldValue!!.isEmpty()
                    && (mLeaveFieldValue!![0]).leaveCode.equals("H2005", ignoreCase = true)) {
                mStartFieldView!!.isEnabled = false
                mEndFieldView!!.isEnabled = false
            } else {
                mStartFieldView!!.isEnabled = true
                mEndFieldView!!.isEnabled = true
            }
        }

        // init view
        setLeaveTypes()
        mFollowView!!.isChecked = mFollowValue

        // set change listener
        mStartFieldView!!.setMinuteInterval(TubeApp.preferencesHelper.timescale[ScaleType.LeaveForm.name] ?: -1)
        // Every reported start value is stored, but only user edits reload available leave, so
        // values reported with fromUser false cause no request. The minute interval comes from the
        // LeaveForm timescale entry, or -1 when there is none.
        mStartFieldView!!.setOnValueChangedListener(object : OnValueChangedListener<Date?> {
            override fun OnValueChanged(value: Date?, fromUser: Boolean) {
                mStartFieldValue = value
                if (!fromUser) return
                getAvailableLeave(getAvailableLeaveCallback(AvailableLeaveRequestType.DEFAULT, null, true))
            }
        })
        // Same minute interval source and the same rule for the end picker: only user edits
        // trigger a reload.
        mEndFieldView!!.setMinuteInterval(TubeApp.preferencesHelper.timescale[ScaleType.LeaveForm.name] ?: -1)
        mEndFieldView!!.setOnValueChangedListener(object : OnValueChangedListener<Date?> {
            override fun OnValueChanged(value: Date?, fromUser: Boolean) {
                mEndFieldValue = value
                if (!fromUser) return
                getAvailableLeave(getAvailableLeaveCallback(AvailableLeaveRequestType.DEFAULT, null, true))
            }
        })
        // Skips a value equal to the stored list. A new list whose first category has code H2005
        // requests the special-leave form using its type's leave source details, and that callback
        // fills the dates and reloads leave.
        mLeaveFieldView!!.setOnValueChangedListener(object : OnValueChangedListener<TALeaveCategoryList?> {
            override fun OnValueChanged(value: TALeaveCategoryList?, fromUser: Boolean) {
                if (value == mLeaveFieldValue) return

                mLeaveFieldValue = TALeaveCategoryList(value) // for sync mLeaveFieldValue changed

                if (mLeaveFieldValue!!.isNotEmpty() &&
                        mLeaveFieldValue!![0]!!.leaveCode.equals("H2005", ignoreCase = true)) {
                    TAAPIClient.getInstance().getSpecialLeaveForm(activity!!, specialLeaveFormCallback,
                            mLeaveFieldValue!![0]!!.type!!.getLeaveSourceIdDetails())
                }
            }
        })
        // A missing or wrongly typed result is treated as null, which clears the agent and sets
        // acting sign to NO. A first agent pick sets acting sign to YES with every form type,
        // while replacing an existing agent keeps the current choice.
        setFragmentResultListener("key_pick_employee") { _: String, bundle: Bundle ->
            val employee: Employee? = bundle.get("key_employee")?.let {
                val picked = it as? Employee
                if (picked == null) {
                    Logger2.e("Object cast failed, object: $it expect: ${Employee::class.java.name}")
                }
                picked
            }

            // enable acting sign by default when an agent is picked for the first time
            if (employee != null) {
                if (mAgentFieldValue == null) {
                    mSelectedActingSignedItem = ActingSignedItem(requireContext(), ActingSigned.YES)
                    mSelectedActingSignedFormTypeItems = ActingSignedHelper.createFormTypeItems(context)
                }
            }

            if (employee == null) {
                mSelectedActingSignedItem = ActingSignedItem(requireContext(), ActingSigned.NO)
            }

            mAgentFieldValue = employee
            mAgentFieldView?.setValue(mAgentFieldValue)

            // Shows the acting-sign views based on what the agent view reports after setValue. The
            // form-type view also needs acting sign to be allowed.
            if (mAgentFieldView?.getValue() != null) {
                mActingSignedFieldView!!.visibility = View.VISIBLE
                mActingSignedFieldView!!.setValue(ActingSignedItem.newInstance(requireContext(), isActingSigned)!!.id)
                mActingSignedFormTypeFieldView!!.visibility = if (isActingSigned) View.VISIBLE else View.GONE
                mActingSignedFormTypeFieldView!!.setValue(mSelectedActingSignedFormTypeItems)
            } else {
                mActingSignedFieldView!!.visibility = View.GONE
                mActingSignedFormTypeFieldView!!.visibility = View.GONE
            }
        }
        // Adds the picked file to the view. The stored list is pushed back only when one already
        // exists, and a wrong type is logged and ignored.
        setFragmentResultListener("key_pick_attachment") { _: String, bundle: Bundle ->
            val imageFileModel = bundle.get("key_attachment")?.let {
                val picked = it as? ImageFileModel
                if (picked == null) {
                    Logger2.e("Object cast failed, object: $it expect: ${ImageFileModel::class.java.name}")
                }
                picked
            }
            if (imageFileModel != null) {
                mAttachFieldView?.addItem(imageFileModel)
                mAttachFieldValue?.let { mAttachFieldView?.setValue(it) }
            }
        }
        // A picked category list goes through the same check and total as the server flows. A
        // wrong type is only logged.
        setFragmentResultListener("pick_leave_category") { _: String, bundle: Bundle ->
            val result = bundle.get("leave_category")
            val leaveCategoryList = result as? TALeaveCategoryList
            if (leaveCategoryList == null) {
                Logger2.e("Object cast failed, object: $result expect: ${TALeaveCategoryList::class.java.name}")
            }
            if (leaveCategoryList != null) {
                setPreLeave(leaveCategoryList)
                setTotalHour()
            }
        }

        mContentFieldView!!.setOnValueChangedListener(object : OnValueChangedListener<String?> {
            override fun OnValueChanged(value: String?, fromUser: Boolean) {
                mContentFieldValue = value
            }
        })
        // Keeps mAttachFieldValue in step with the view, so the upload-file observer and the
        // attachment picker push the current list.
        mAttachFieldView!!.setOnValueChangedListener(object : OnValueChangedListener<List<ImageFileModel?>?> {
            override fun OnValueChanged(value: List<ImageFileModel?>?, fromUser: Boolean) {
                mAttachFieldValue = value as List<ImageFileModel>?
            }
        })
        // Created here because the attachment view needs it for initDefaultConfig. It is also used
        // later on resume and for permission results.
        mAttachPermissionHelper = AttachPermissionHelper(this)
        mAttachFieldView!!.initDefaultConfig(mAttachPermissionHelper)
        mFollowView!!.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                mFollowValue = isChecked
            }
        })

        // Runs last so the total reflects values already restored. It only writes text once a
        // response and both dates are present.
        setTotalHour()
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Removes the observers that onCreate added to the resend model's files, so those file models
     * no longer call back into this fragment.
     */
    override fun onDestroy() {
        mModel?.getUploadFileArray()?.forEach { it.deleteObserver(mUploadFileObserver) }
        super.onDestroy()
    }

    /**
     * A camera denial is recognised by request code and a storage denial without it. Each shows
     * its own toast, and all other results go to the helper.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        if (mAttachPermissionHelper!!.isUserDenyCameraPermission(requestCode)) {
            Toast.makeText(context, R.string.SH_NoTurnOnCameraAuthorized, Toast.LENGTH_SHORT).show()
        } else if (mAttachPermissionHelper!!.isUserDenyStoragePermission()) {
            Toast.makeText(context, R.string.SH_StorageAccessIsDisabled, Toast.LENGTH_SHORT).show()
        } else {
            mAttachPermissionHelper!!.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    companion object {
        const val KEY_SPECIAL_LEAVE_CONTENT: String = "key_special_leave_content"
        const val KEY_SPECIAL_LEAVE_NAME: String = "key_special_leave_name"
        private const val KEY_SPECIAL_END_DATE: String = "key_special_end_date"
        private const val KEY_SPECIAL_START_DATE: String = "key_special_start_date"
        private const val KEY_SPECIAL_LEAVE_CODE: String = "key_special_leave_code"
        private const val KEY_SPECIAL_EMPLOYEE: String = "key_special_employee_id"
        private const val EXCEPTION_ID: String = "exceptionId"
        private const val LEAVE_DATE: String = "leaveDate"
        private const val ARG_START_DATE: String = "ARG_START_DATE"
        private const val ARG_END_DATE: String = "ARG_END_DATE"
        /**
         * The class name prefix keeps this key distinct from the other bundle keys.
         */
        private val ARG_RESEND_MODEL: String = TALeaveFormFragment::class.java.name + ".resend.mModel"

        /**
         * Builds the special-leave path. The employee and leave-code keys are always written,
         * which is what isFromSpecialLeave checks. The dates are written only when non-null, and
         * without both of them onCreate loads today's work times instead.
         */
        @JvmStatic
        fun newInstance(
                employeeInfo: FilterEmployeeInfo?,
                leaveCode: String?,
                leaveName: String?,
                content: String?,
                startDate: Date?,
                endDate: Date?,
        ): TALeaveFormFragment {
            val bundle = Bundle().apply {
                putParcelable(KEY_SPECIAL_EMPLOYEE, employeeInfo)
                putString(KEY_SPECIAL_LEAVE_CODE, leaveCode)
                putString(KEY_SPECIAL_LEAVE_NAME, leaveName)
                putString(KEY_SPECIAL_LEAVE_CONTENT, content)
                startDate?.let { putSerializable(KEY_SPECIAL_START_DATE, it) }
                endDate?.let { putSerializable(KEY_SPECIAL_END_DATE, it) }
            }
            val fragment = TALeaveFormFragment()
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Null values are left out of the bundle. Both values are needed for the punch-record
         * path, and with neither the bundle is empty, so onCreate takes the no-arguments path.
         */
        @JvmStatic
        fun newInstance(leaveDate: Date?, exceptionId: String?): TALeaveFormFragment {
            val fragment = TALeaveFormFragment()
            val bundle = Bundle().apply {
                leaveDate?.let { putSerializable(LEAVE_DATE, it) }
                exceptionId?.let { putString(EXCEPTION_ID, it) }
            }
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Both dates are needed for the start/end path. With only one, no branch in onCreate
         * matches and nothing loads.
         */
        @JvmStatic
        fun newInstance(startDate: Date?, endDate: Date?): TALeaveFormFragment {
            val fragment = TALeaveFormFragment()
            val bundle = Bundle().apply {
                startDate?.let { putSerializable(ARG_START_DATE, it) }
                endDate?.let { putSerializable(ARG_END_DATE, it) }
            }
            fragment.arguments = bundle
            return fragment
        }

        /**
         * The model is stored under ARG_RESEND_MODEL, which onCreate checks before every other
         * argument.
         */
        @JvmStatic
        fun newResendInstance(model: TALeave): TALeaveFormFragment {
            val fragment = TALeaveFormFragment()
            val bundle = Bundle().apply { putSerializable(ARG_RESEND_MODEL, model) }
            fragment.arguments = bundle
            return fragment
        }
    }
}
