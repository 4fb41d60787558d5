/*
 * Runs a travel request form as a fragment whose state lives in one FormData object that outlives
 * view recreation. onCreateView binds the field views, then onActivityCreated calls initFormData,
 * bindListeners and updateView in that order, because the later two dereference formData. Field
 * listeners write user edits straight into FormData, and updateView copies FormData back into
 * every view. Results from the employee and attachment pickers arrive as fragment results and end
 * in updateView. A freshly built form also triggers one agent lookup request whose result goes to
 * TripAgentCallback.
 */
package com.syvaro.skytube.ui.trip

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.setFragmentResultListener

import app.trip.callbacks.TripAgentCallback
import app.trip.callbacks.TripChoiceSelectedListener
import app.trip.callbacks.TripDateChangeListener
import app.trip.callbacks.TripEmployeeSelectedListener
import app.trip.callbacks.TripEndDateChangeListener
import app.trip.callbacks.TripStartDateChangeListener
import app.trip.callbacks.TripSubmitClickListener

import app.text.TextBuilders

import com.syvaro.httpclient.model.ImageFileModel
import com.syvaro.skytube.BaseFragment
import com.syvaro.skytube.NetworkStatus
import com.syvaro.skytube.R
import com.syvaro.skytube.TubeApp
import com.syvaro.skytube.controller.SimpleAPIClient
import com.syvaro.skytube.data.model.ScaleType
import com.syvaro.skytube.model.Employee
import com.syvaro.skytube.ta.model.BeforeAgent
import com.syvaro.skytube.ta.model.PTGlobalConfigs
import com.syvaro.skytube.ta.model.TATrip
import com.syvaro.skytube.ta.utils.ActingSignedHelper
import com.syvaro.skytube.ta.utils.TAUtil
import com.syvaro.skytube.ta.view.TASearchEmployeeFormFieldView
import com.syvaro.skytube.utils.ApplicantInfoView
import com.syvaro.skytube.utils.DateFormatterUtils
import com.syvaro.skytube.utils.DialogUtils
import com.syvaro.skytube.utils.Utils
import com.syvaro.skytube.view.BaseAttachmentSelectorFormFieldView
import com.syvaro.skytube.view.BaseDatePickerFormFieldView
import com.syvaro.skytube.view.BaseDateTimePickerFormFieldView
import com.syvaro.skytube.view.BaseEditTextFormFieldView
import com.syvaro.skytube.view.BaseFormFieldView
import com.syvaro.skytube.view.MultipleChoiceFormFieldView
import com.syvaro.skytube.view.SingleChoiceFormFieldView

import timber.log.Timber

import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class TripFragment : BaseFragment() {
    @JvmField
    var formData: FormData? = null
    /**
     * Set only when initFormData builds a new FormData and cleared in onActivityCreated, so the
     * agent request runs once per fresh form and not on later view recreation.
     */
    private var shouldLoad = false
    /**
     * Replaced with a new instance on every updateView call.
     */
    private var applicantInfoView: ApplicantInfoView? = null
    /**
     * All lateinit views are assigned in onCreateView; touching one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dateField: BaseDatePickerFormFieldView
    lateinit var startDateField: BaseDateTimePickerFormFieldView
    lateinit var endDateField: BaseDateTimePickerFormFieldView
    lateinit var applyTypeField: SingleChoiceFormFieldView<DialogUtils.ChoiceItem>
    lateinit var locationField: BaseEditTextFormFieldView
    lateinit var reasonField: BaseEditTextFormFieldView
    lateinit var agentField: TASearchEmployeeFormFieldView
    lateinit var actingSignedField: SingleChoiceFormFieldView<ActingSignedHelper.ActingSignedItem>
    lateinit var actingSignedTypeField: MultipleChoiceFormFieldView<ActingSignedHelper.ActingSignedFormTypeItem>
    lateinit var remarkField: BaseEditTextFormFieldView
    lateinit var attachmentField: BaseAttachmentSelectorFormFieldView
    lateinit var totalTimeView: TextView
    lateinit var explanationView: TextView

    /**
     * Created lazily in initFormData; hookOnResume and onRequestPermissionsResult dereference it
     * with !!, so they rely on initFormData having run first.
     */
    private var attachPermissionHelper: BaseAttachmentSelectorFormFieldView.AttachPermissionHelper? = null

    /**
     * NEW for a blank form; initFormData switches to RESEND when the arguments carry key_resend.
     */
    enum class SendType {
        NEW, RESEND
    }

    /**
     * code is the string matched against a resent trip's formType and stored in TripTypeItem.code;
     * resId is the label shown in the choice list.
     */
    enum class TripFormType(code: String, resId: Int) {
        OFFICIAL_BUSINESS("OfficialTrip", R.string.SH_OfficialBusiness),
        BUSINESS_TRIP("BusinessTrip", R.string.SH_OnBusinessTrip),
        SMARTWORKING("SmartWorking", R.string.PT_SmartWorking);

        val code: String
        val resId: Int

        init {
            this.code = code
            this.resId = resId
        }

        companion object {
            // Unknown codes fall back to an official business trip
            fun getValue(code: String): TripFormType {
                // Matching is exact and case-sensitive: "SmartWorking" gives SMARTWORKING, while
                // "smartworking" gives the fallback.
                val values = values()
                for (value in values) {
                    if (value.code == code) {
                        return value
                    }
                }
                return OFFICIAL_BUSINESS
            }
        }
    }

    @JvmSuppressWildcards
    class FormData {
        /**
         * Use this rather than assigning tripType directly, so the smartWorking flag stays in step
         * with the chosen type. Returns this for chaining.
         */
        fun setTripType(tripTypeChoiceItem: TripTypeItem): FormData {
            tripType = tripTypeChoiceItem
            smartWorking = tripTypeChoiceItem.code == TripFormType.SMARTWORKING.code
            return this
        }

        /**
         * Passes endDate minus startDate in milliseconds, so both must be non-null or this throws.
         * For example, 09:00 to 17:30 gives 30,600,000 ms.
         */
        fun getDurationText(context: Context?): String {
            return DateFormatterUtils.toDayHourMinute(context, endDate!!.time - startDate!!.time)
        }

        fun isActingAllowed(): Boolean {
            // Copied into a local so the smart cast to non-null holds; the field itself is a
            // mutable var.
            val actingSigned = actingSigned
            return actingSigned != null && actingSigned.isAllow
        }

        @JvmField var sendType: SendType? = null
        @JvmField var applicantEmployee: ApplicantInfoView.ApplicantEmployeeInfo? = null
        @JvmField var startDateText: String? = null
        @JvmField var startDate: Date? = null
        @JvmField var endDate: Date? = null
        @JvmField var tripType: TripTypeItem? = null
        @JvmField var employeeId: String? = null
        @JvmField var location: String? = null
        @JvmField var reason: String? = null
        @JvmField var remark: String? = null
        @JvmField var explanation: String? = null
        @JvmField var tripRequestFormId: String? = null
        @JvmField var agent: Employee? = null
        @JvmField var actingSigned: ActingSignedHelper.ActingSignedItem? = null
        @JvmField var actingSignedTypes: List<ActingSignedHelper.ActingSignedFormTypeItem>? = null
        @JvmField var attachments: List<ImageFileModel>? = null
        /**
         * Copied onto the agent field's required-star marker by updateView.
         */
        @JvmField var showStar = false
        @JvmField var smartWorking = false
    }

    /**
     * getId hashes the code, not the label, so two items for the same form type share an id
     * whatever language the text is in. The constructor needs a non-null context, because it uses
     * context!!.
     */
    class TripTypeItem(context: Context?, tripFormType: TripFormType) : DialogUtils.ChoiceItem {
        override fun getId(): Int {
            return code.hashCode()
        }

        override fun getText(): CharSequence {
            return text
        }

        @JvmField
        val text: String
        @JvmField
        val code: String

        init {
            text = context!!.getString(tripFormType.resId)
            code = tripFormType.code
        }
    }

    /**
     * Builds a new list on every read. The first two types are always present. SMARTWORKING is
     * added only when the global config, the employee's attendance setting and a self-form check
     * all pass. The self-form check reads formData!!, so formData must already exist.
     */
    val tripTypeItems: List<TripTypeItem>
        get() {
            val tripTypeItems = ArrayList<TripTypeItem>()
            tripTypeItems.add(TripTypeItem(context, TripFormType.OFFICIAL_BUSINESS))
            tripTypeItems.add(TripTypeItem(context, TripFormType.BUSINESS_TRIP))
            val smartWorking: Boolean =
                TubeApp.preferencesHelper.employeeAttendanceSettings.isSmartWorkingEnable
            if (PTGlobalConfigs.getSmartWorkingOrTravel() && smartWorking) {
                val isSelfForm: Boolean = formData!!.employeeId == TubeApp.preferencesHelper.employeeId
                if (isSelfForm) {
                    tripTypeItems.add(TripTypeItem(context, TripFormType.SMARTWORKING))
                }
            }
            return tripTypeItems
        }

    /**
     * Idempotent. The permission helper is created once, and an existing formData is kept
     * untouched, so only a first call fills defaults and sets shouldLoad.
     */
    fun initFormData() {
        if (attachPermissionHelper == null) {
            attachPermissionHelper = BaseAttachmentSelectorFormFieldView.AttachPermissionHelper(this)
        }
        if (formData != null) {
            return
        }
        formData = FormData()
        val context: Context? = this.context
        val todayTime = Calendar.getInstance()
        // Dropping seconds and milliseconds aligns start and end to the current minute, for
        // example 14:37:52.123 becomes 14:37:00.000. With both equal, the initial duration is
        // zero.
        todayTime[Calendar.SECOND] = 0
        todayTime[Calendar.MILLISECOND] = 0
        formData!!.sendType = SendType.NEW
        // The single-day date defaults to tomorrow, which matches the earliest date dateField
        // allows (see onCreateView).
        val tomorrowTime = Calendar.getInstance()
        tomorrowTime.add(Calendar.DATE, 1)
        formData!!.startDateText =
            DateFormatterUtils.getFormattedDate(
                DateFormatterUtils.Formatter.DATE_DASH,
                tomorrowTime.time
            )
        formData!!.startDate = todayTime.time
        formData!!.endDate = todayTime.time
        formData!!.employeeId = Utils.getCurrentUserId()
        formData!!.tripType = TripTypeItem(context, TripFormType.OFFICIAL_BUSINESS)
        val bundle: Bundle? = arguments
        if (bundle != null) {
            // Both schedule keys are needed for this branch, and it is checked first, so
            // key_resend is ignored whenever schedule dates are also present.
            if (bundle.containsKey("key_schedule_start_date")
                && bundle.containsKey("key_schedule_end_date")
            ) {
                formData!!.startDate = bundle.getSerializable("key_schedule_start_date") as Date?
                formData!!.endDate = bundle.getSerializable("key_schedule_end_date") as Date?
            } else if (bundle.containsKey("key_resend")) {
                // A key_resend entry whose value is null throws at tripForm!! below.
                val tripForm: TATrip? =
                    bundle.getSerializable("key_resend") as TATrip?
                formData!!.sendType = SendType.RESEND
                // This assignment compiles only because TATrip is an
                // ApplicantInfoView.ApplicantEmployeeInfo, so the resent trip doubles as the
                // applicant shown in the header.
                formData!!.applicantEmployee = tripForm
                formData!!.employeeId = tripForm!!.employeeId
                formData!!.startDate = tripForm.startDatetime
                formData!!.endDate = tripForm.endDatetime
                formData!!.startDateText =
                    DateFormatterUtils.getFormattedDate(
                        DateFormatterUtils.Formatter.DATE_DASH, tripForm.smartWorkingDate
                    )
                // Goes through setTripType so a resent smart working trip also sets the
                // smartWorking flag.
                formData!!.setTripType(
                    TripTypeItem(
                        this.context, TripFormType.getValue(tripForm.formType)
                    )
                )
                formData!!.location = tripForm.location
                formData!!.reason = tripForm.reason
                formData!!.agent = Employee(tripForm.agentId, tripForm.agentName)
                formData!!.actingSigned =
                    ActingSignedHelper.ActingSignedItem.newInstance(
                        requireContext(), tripForm.isAgentSign
                    )
                formData!!.actingSignedTypes =
                    ActingSignedHelper.ActingSignedFormTypeItem.newInstances(
                        requireContext(),
                        tripForm.deputyFormTypeCodes
                    )
                formData!!.remark = tripForm.remark
                formData!!.attachments = tripForm.getAttachments(this.context)
                formData!!.tripRequestFormId = tripForm.tripRequestFormId
            }
        }
        shouldLoad = true
    }

    /**
     * Runs on every resume: it resets the title and submit action and rechecks attachment
     * permission, which needs attachPermissionHelper and attachmentField already set.
     */
    override fun hookOnResume() {
        setTitle(R.string.SH_Travel)
        setPlusAction(R.drawable.button_finish_selector, TripSubmitClickListener(this))
        attachPermissionHelper!!.checkUserAllowRequestPermission(attachmentField)
    }

    /**
     * Text and choice listeners only write into formData and do not call updateView. Date and
     * acting-signed changes go through the callback classes, which receive this fragment.
     */
    fun bindListeners() {
        dateField.setOnValueChangedListener(TripStartDateChangeListener(this))
        startDateField.setOnValueChangedListener(TripDateChangeListener(this))
        // The minute step for both date-time pickers comes from the Trip entry of the timescale
        // map, for example {Trip=15} gives 15. When the entry is missing, -1 is passed.
        var timescale: Map<String, Int> =
            TubeApp.preferencesHelper.timescale
        startDateField.setMinuteInterval(timescale[ScaleType.Trip.name] ?: -1)
        endDateField.setOnValueChangedListener(TripEndDateChangeListener(this))
        timescale = TubeApp.preferencesHelper.timescale
        endDateField.setMinuteInterval(timescale[ScaleType.Trip.name] ?: -1)
        // tripTypeItems is evaluated once here, so the offered types depend on formData.employeeId
        // at bind time.
        applyTypeField.setItems(tripTypeItems)
        applyTypeField.setOnSelectedListener(object :
            SingleChoiceFormFieldView.OnSelectedListener<DialogUtils.ChoiceItem> {
            override fun OnSelected(item: DialogUtils.ChoiceItem?) {
                // The cast holds because setItems received only TripTypeItem values; a null
                // selection would throw at the !! below.
                val tripType = item as TripTypeItem?
                formData!!.setTripType(tripType!!)
                setSmartWorkingMode(tripType.code == TripFormType.SMARTWORKING.code)
            }
        })
        locationField.setOnValueChangedListener(object : BaseFormFieldView.OnValueChangedListener<String> {
            override fun OnValueChanged(value: String?, isManual: Boolean) {
                formData!!.location = value as String?
            }
        })
        reasonField.setOnValueChangedListener(object : BaseFormFieldView.OnValueChangedListener<String> {
            override fun OnValueChanged(value: String?, isManual: Boolean) {
                formData!!.reason = value as String?
            }
        })
        actingSignedField.setItems(ActingSignedHelper.createActingSignedItems(context))
        actingSignedField.setOnSelectedListener(TripChoiceSelectedListener(this))
        actingSignedTypeField.setItems(ActingSignedHelper.createFormTypeItems(context))
        actingSignedTypeField.setOnSelectedListener(object :
            MultipleChoiceFormFieldView.OnSelectedListener<DialogUtils.ChoiceItem> {
            override fun OnSelected(items: List<DialogUtils.ChoiceItem>?) {
                // Unchecked cast; it relies on setItems having supplied only
                // ActingSignedFormTypeItem values.
                formData!!.actingSignedTypes = items as List<ActingSignedHelper.ActingSignedFormTypeItem>?
            }
        })
        remarkField.setOnValueChangedListener(object : BaseFormFieldView.OnValueChangedListener<String> {
            override fun OnValueChanged(value: String?, isManual: Boolean) {
                formData!!.remark = value as String?
            }
        })
        attachmentField.setOnValueChangedListener(object : BaseFormFieldView.OnValueChangedListener<List<ImageFileModel>> {
            override fun OnValueChanged(value: List<ImageFileModel>?, isManual: Boolean) {
                formData!!.attachments = value as List<ImageFileModel>?
            }
        })
        // Called after the value listener is set, with the helper created in initFormData.
        attachmentField.initDefaultConfig(attachPermissionHelper)
    }

    /**
     * Smart working shows only the single date picker and hides the start/end pickers, agent,
     * acting-signed fields, total time and location. In this file only the trip-type listener
     * calls it. updateView later sets both acting-signed fields' visibility from agent state
     * again, so the last call wins.
     */
    fun setSmartWorkingMode(smartWorking: Boolean) {
        if (smartWorking) {
            dateField.setVisibility(View.VISIBLE)
            startDateField.setVisibility(View.GONE)
            endDateField.setVisibility(View.GONE)
            agentField.setVisibility(View.GONE)
            actingSignedField.setVisibility(View.GONE)
            actingSignedTypeField.setVisibility(View.GONE)
            totalTimeView.setVisibility(View.GONE)
            locationField.setVisibility(View.GONE)
        } else {
            dateField.setVisibility(View.GONE)
            startDateField.setVisibility(View.VISIBLE)
            endDateField.setVisibility(View.VISIBLE)
            agentField.setVisibility(View.VISIBLE)
            actingSignedField.setVisibility(View.VISIBLE)
            actingSignedTypeField.setVisibility(View.VISIBLE)
            totalTimeView.setVisibility(View.VISIBLE)
            locationField.setVisibility(View.VISIBLE)
        }
    }

    /**
     * The order matters: bindListeners reads formData through tripTypeItems, and updateView needs
     * both formData and bound views.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initFormData()
        bindListeners()
        updateView()
        if (shouldLoad) {
            shouldLoad = false
            // The loading dialog is shown before the request; showErrorMessage dismisses it.
            // employeeId must be non-null here because of the !!.
            showLoadDialog()
            val params = hashMapOf("employeeId" to formData!!.employeeId!!)
            SimpleAPIClient.getInstance().get(
                requireContext(), BeforeAgent::class.java, params, TripAgentCallback(this, this)
            )
        }
        // A listener registered again under the same request key replaces the earlier one, so
        // repeated calls do not stack listeners.
        setFragmentResultListener("key_pick_employee") { _, bundle ->
            val value = bundle["key_employee"]
            // A value of the wrong type is logged and then handled as if no employee was picked.
            val employee: Employee? = value as? Employee
            if (value != null && employee == null) {
                val builder = StringBuilder().append("Object cast failed, object: ").append(value)
                    .append(" expect: ")
                Timber.e(TextBuilders.appendClassNameWith(Employee::class.java, builder, ""))
            }
            // No employee turns acting signing to NO and, through the assignment below, clears the
            // agent. A first agent, when there was none before, turns acting signing to YES and
            // preselects every form type. Replacing one agent with another keeps the earlier
            // acting choices.
            if (employee == null) {
                formData!!.actingSigned = ActingSignedHelper.ActingSignedItem(
                    requireContext(), ActingSignedHelper.ActingSigned.NO
                )
            } else if (formData!!.agent == null) {
                formData!!.actingSigned = ActingSignedHelper.ActingSignedItem(
                    requireContext(), ActingSignedHelper.ActingSigned.YES
                )
                formData!!.actingSignedTypes = ActingSignedHelper
                    .createFormTypeItems(context)
            }
            formData!!.agent = employee
            updateView()
        }
        setFragmentResultListener("key_pick_attachment") { _, bundle ->
            val value = bundle["key_attachment"]
            // A value of the wrong type is logged and added to nothing.
            val attachment: ImageFileModel? = value as? ImageFileModel
            if (value != null && attachment == null) {
                val builder = StringBuilder().append("Object cast failed, object: ").append(value)
                    .append(" expect: ")
                Timber.e(TextBuilders.appendClassNameWith(ImageFileModel::class.java, builder, ""))
            }
            if (attachment != null) {
                attachmentField.addItem(attachment)
            }
            updateView()
        }
    }

    /**
     * Rebuilds the applicant header and writes every FormData value into its view. It needs
     * startDate and endDate to be non-null for the duration text.
     */
    fun updateView() {
        applicantInfoView = ApplicantInfoView(
            view, ApplicantInfoView.ApplicantInfoWrap(
                this,
                TAUtil.FormType.TRIP,
                formData!!.applicantEmployee,
                TripEmployeeSelectedListener(this)
            )
        )
        applicantInfoView!!.initApplicantFormFieldTextView(context)
        // The single-day picker is driven by startDateText parsed back into a Date, not by
        // startDate.
        val date: Date? = DateFormatterUtils.getSimpleDate(
            DateFormatterUtils.Formatter.DATE_DASH, formData!!.startDateText
        )
        dateField.setValue(date)
        startDateField.setValue(formData!!.startDate)
        endDateField.setValue(formData!!.endDate)
        applyTypeField.setValue(formData!!.tripType)
        locationField.setValue(formData!!.location)
        reasonField.setValue(formData!!.reason)
        agentField.setValue(formData!!.agent)
        agentField.setShowStar(formData!!.showStar)
        actingSignedField.setValue(formData!!.actingSigned)
        actingSignedTypeField.setValue(formData!!.actingSignedTypes)
        remarkField.setValue(formData!!.remark)
        // setValue ignores null (its own comment), so a form without attachments skips it.
        formData!!.attachments?.let { attachmentField.setValue(it) }
        totalTimeView.setText(
            StringBuilder()
                .append(getString(R.string.SH_Total))
                .append(formData!!.getDurationText(context))
                .toString()
        )
        // The acting-signed choice appears only once an agent is set, and the form-type list only
        // when the chosen acting item allows it.
        actingSignedField.setVisibility(if (formData!!.agent == null) View.GONE else View.VISIBLE)
        actingSignedTypeField.setVisibility(if (formData!!.isActingAllowed()) View.VISIBLE else View.GONE)
        explanationView.setText(formData!!.explanation)
    }

    /**
     * Network problems are shown full page, with refresh routed to the trip screen.
     */
    override fun getNetworkStatus(): NetworkStatus {
        return NetworkStatus(NetworkStatus.NetworkStatusType.FULL_PAGE, NetworkStatus.RefreshFragment.TRIP)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_trip_form, container, false)
        dateField = root.findViewById(R.id.fragment_smartworking_date_field_view)
        startDateField = root.findViewById(R.id.fragment_trip_start_date_field_view)
        endDateField = root.findViewById(R.id.fragment_trip_end_date_field_view)
        applyTypeField = root.findViewById(R.id.fragment_trip_apply_type_field_view)
        locationField = root.findViewById(R.id.fragment_trip_location_field_view)
        reasonField = root.findViewById(R.id.fragment_trip_reasons_field_view)
        agentField = root.findViewById(R.id.fragment_trip_agent_field_view)
        actingSignedField = root.findViewById(R.id.fragment_trip_acting_signed_field_view)
        actingSignedTypeField = root.findViewById(R.id.fragment_trip_acting_signed_type_field_view)
        remarkField = root.findViewById(R.id.fragment_trip_remark_field_view)
        attachmentField = root.findViewById(R.id.fragment_trip_attachment_field_view)
        totalTimeView = root.findViewById(R.id.fragment_trip_total_time_field_view)
        explanationView = root.findViewById(R.id.fragment_trip_explanation_content_field_view)
        val minDate = Calendar.getInstance()
        // The indexed set is Calendar.set(year, month, day + 1). The lenient calendar rolls over,
        // so Jan 31 becomes Feb 1, while the time of day stays as it was.
        minDate[minDate[Calendar.YEAR], minDate[Calendar.MONTH]] = minDate[Calendar.DAY_OF_MONTH] + 1
        dateField.setMinDate(minDate)
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The camera check uses requestCode and runs first. Either denial shows a toast and returns
     * before the helper sees the result.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String?>, grantResults: IntArray
    ) {
        if (attachPermissionHelper!!.isUserDenyCameraPermission(requestCode)) {
            Toast.makeText(
                context,
                R.string.SH_NoTurnOnCameraAuthorized,
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        if (attachPermissionHelper!!.isUserDenyStoragePermission()) {
            Toast.makeText(
                context,
                R.string.SH_StorageAccessIsDisabled,
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        attachPermissionHelper!!.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    companion object {
        /**
         * Closes the loading dialog before showing the message, so a failed request does not leave
         * the spinner up.
         */
        @JvmStatic
        fun showErrorMessage(fragment: TripFragment, message: String?) {
            fragment.dismissLoadDialog()
            DialogUtils.showMessageOnlyDialog(fragment.context, message, null)
        }

        @JvmStatic
        fun newInstance(startDate: Date?, endDate: Date?): TripFragment {
            val fragment = TripFragment()
            val bundle = Bundle()
            bundle.putSerializable("key_schedule_start_date", startDate)
            bundle.putSerializable("key_schedule_end_date", endDate)
            fragment.setArguments(bundle)
            return fragment
        }
    }
}
