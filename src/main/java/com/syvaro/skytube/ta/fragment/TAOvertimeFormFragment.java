/*
 * Runs an overtime request form that works out which overtime rule covers the chosen applicant and
 * start time, and uses that rule to fill the form, validate it and send it. onCreate starts a rule
 * fetch before any view exists. The API callback for request 60 stores the rule in mCurrentRule,
 * adds it to a per-employee cache and redraws the rule-driven views, while field listeners copy
 * widget values into the m...Value fields. Submission reads those mirrored values and mSummary,
 * and the submit action stays disabled whenever mCurrentRule is null. A new form is posted, and an
 * existing model is resent or confirmed with a put request.
 */
package com.syvaro.skytube.ta.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syvaro.skytube.BaseFragment;
import com.syvaro.skytube.NetworkStatus;
import com.syvaro.skytube.R;
import com.syvaro.skytube.TubeApp;
import com.syvaro.skytube.controller.APICallbackFactory;
import com.syvaro.skytube.data.model.ScaleType;
import com.syvaro.skytube.ta.controller.TAAPIClient;
import com.syvaro.skytube.ta.enums.TAOvertimePaymentType;
import com.syvaro.skytube.ta.model.TAApplyFormSummaryFilter;
import com.syvaro.skytube.ta.model.TAOverTime;
import com.syvaro.skytube.ta.model.TAOverTimeRule;
import com.syvaro.skytube.ta.model.TAOverTimeSummary;
import com.syvaro.skytube.ta.model.request.TAOverTimeRequest;
import com.syvaro.skytube.ta.model.response.TAOverTimeRuleResponse;
import com.syvaro.skytube.ta.utils.DecimalFormatUtil;
import com.syvaro.skytube.ta.utils.TAUtil;
import com.syvaro.skytube.ta.utils.TubeSharedPreferences;
import com.syvaro.skytube.ta.view.TAOvertimePaymentTypeFormFieldView;
import com.syvaro.skytube.utils.ApplicantInfoView;
import com.syvaro.skytube.utils.DateFormatterUtils;
import com.syvaro.skytube.utils.DialogUtils;
import com.syvaro.skytube.utils.UIHelper;
import com.syvaro.skytube.utils.Utils;
import com.syvaro.skytube.view.ApplicantFormFieldTextView;
import com.syvaro.skytube.view.BaseDateTimePickerFormFieldView;
import com.syvaro.skytube.view.BaseEditTextFormFieldView;
import com.syvaro.skytube.view.BaseFormFieldView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class TAOvertimeFormFragment extends BaseFragment implements View.OnClickListener {


    private static final String NEXT_LINE = "<br>";

    /**
     * Argument keys for an existing model. Which key is present decides whether onCreate switches
     * to resend or confirm mode.
     */
    private static final String KEY_RESEND_MODEL = TAOvertimeFormFragment.class.getName() + ".resend.model";
    private static final String KEY_CONFIRM_MODEL = TAOvertimeFormFragment.class.getName() + ".confirm.model";

    /**
     * The existing form being resent or confirmed. It stays null for a new form, and
     * TAOverTime.newInstance is still called with it in that case.
     */
    private TAOverTime mModel;
    private boolean mIsResend = false;
    private boolean mIsConfirm = false;
    private ApplicantInfoView mApplicantInfoView;
    private BaseDateTimePickerFormFieldView mStartFieldView;
    private BaseDateTimePickerFormFieldView mEndFieldView;
    private TAOvertimePaymentTypeFormFieldView mPaymentTypeFieldView;
    private BaseEditTextFormFieldView mContentFieldView;
    private CheckBox mFollowView;
    private TextView mTotalHourView;
    private TextView mPunchRecordTextView;
    /**
     * Identifier of the existing form, copied from mModel and attached to put requests so the
     * server can match the form.
     */
    private UUID mOvertimeRequestFormId;

    private TextView mDescriptionTextView;

    private LinearLayout mDescriptionLayout;

    /**
     * Mirrors of the widget values, updated by the listeners set in onCreateView. Validation and
     * the outgoing request read these fields, not the widgets.
     */
    private Date mStartFieldValue;
    private Date mEndFieldValue;
    private TAOvertimePaymentType mPaymentTypeFieldValue;
    private String mContentFieldValue;
    private boolean mFollowValue;
    /**
     * Overtime rules already fetched, keyed by employee id. Each successful rule load appends to
     * the list, and lookups scan it for a rule whose range contains the start time.
     */
    private Map<String, List<TAOverTimeRule>> mCacheRulesMap = new HashMap<>();
    /**
     * Rule that applies to the current applicant and start time. While it is null the submit
     * action is not clickable.
     */
    private TAOverTimeRule mCurrentRule;

    /**
     * Last summary built by setTotalHour. onClick reads it to decide whether any overtime quota is
     * exceeded.
     */
    private TAOverTimeSummary mSummary;

    @Override
    public NetworkStatus getNetworkStatus() {
        return new NetworkStatus(NetworkStatus.NetworkStatusType.FULL_PAGE, NetworkStatus.RefreshFragment.OVERTIME_FORM);
    }

    @Override
    public void hookOnResume() {
        setTitle(R.string.SH_OvertimeForm);
        setPlusAction(R.drawable.button_finish_selector, this);
        // setPlusAction makes submit clickable again; it stays off while a start time has no rule.
        if (mCurrentRule == null && mStartFieldValue != null) {
            setPlusActionClickable(false);
        }
    }

    /**
     * Picks the argument key from the model's state. Models where isBeforeTypeApproved() is true
     * open in confirm mode, and all others open in resend mode.
     */
    public static TAOvertimeFormFragment newResendInstance(@NonNull TAOverTime model) {
        TAOvertimeFormFragment fragment = new TAOvertimeFormFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(model.isBeforeTypeApproved() ? KEY_CONFIRM_MODEL : KEY_RESEND_MODEL, model);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // newResendInstance sets only one of the two keys, so at most one mode flag becomes
            // true.
            if (bundle.containsKey(KEY_RESEND_MODEL)) {
                mIsResend = true;
                mModel = (TAOverTime) bundle.getSerializable(KEY_RESEND_MODEL);
            } else if (bundle.containsKey(KEY_CONFIRM_MODEL)) {
                mIsConfirm = true;
                mModel = (TAOverTime) bundle.getSerializable(KEY_CONFIRM_MODEL);
            }

            if (mModel != null) {
                mOvertimeRequestFormId = mModel.getOvertimeRequestFormId();
                // Resend mode edits the planned times. Confirm mode edits the actual times that
                // were recorded.
                mStartFieldValue = mIsResend ? mModel.getStartDatetime() : mModel.getActualStartDatetime();
                mEndFieldValue = mIsResend ? mModel.getEndDatetime() : mModel.getActualEndDatetime();
                mContentFieldValue = mModel.getReason();
                mPaymentTypeFieldValue = mModel.getPaymentType();
                mFollowValue = mModel.isTrack();
            }
        }

        // Both modes fetch the rule for the model's employee at its planned start time. Passing
        // false suppresses the automatic network-failure toast for this first load.
        if (mIsResend || mIsConfirm) {
            showLoadDialog();
            TAAPIClient.getInstance().getOvertimeRule(getContext(),
                    TAOverTime.newInstance(mModel, mModel.getStartDatetime()),
                    mModel.getEmployeeId(),
                    createApiCallback(false));
        } else {
            // Without overtime permission no rule is fetched here. A rule is fetched later, once
            // both an applicant and a start time have been chosen.
            if (!TubeSharedPreferences.hasPermission(TAUtil.FormType.OVERTIME))
                return;
            showLoadDialog();
            // A new form first asks for the rule that covers the current moment for the signed-in
            // user.
            TAAPIClient.getInstance().getOvertimeRule(getContext(),
                    TAOverTime.newInstance(mModel, Calendar.getInstance().getTime()),
                    Utils.getCurrentUserId(),
                    createApiCallback(false));
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_ta_overtime_form, container, false);

        mStartFieldView = rootView.findViewById(R.id.field_start);
        mEndFieldView = rootView.findViewById(R.id.field_end);
        mPaymentTypeFieldView = rootView.findViewById(R.id.field_payment_type);
        mContentFieldView = rootView.findViewById(R.id.field_content);
        mFollowView = rootView.findViewById(R.id.cb_follow);
        mPunchRecordTextView = rootView.findViewById(R.id.fragment_overtime_form_punch_record_text_view);
        mTotalHourView = rootView.findViewById(R.id.tv_total_hour);
        mDescriptionTextView = rootView.findViewById(R.id.tv_description);
        mDescriptionLayout = rootView.findViewById(R.id.ll_description);



        initApplicantInfoView(rootView);

        // The timescale map is keyed by the ScaleType name and its values are cast to Integer. A
        // missing Overtime entry becomes -1 before it is passed to both pickers.
        Map<?, ?> timescaleMap = TubeApp.Companion.getPreferencesHelper().getTimescale();

        Integer timescale = (Integer) timescaleMap.get(ScaleType.Overtime.name());
        if (timescale == null) timescale = -1;
        mStartFieldView.setMinuteInterval(timescale);
        // Every callback stores the start value. A rule lookup runs only when the value actually
        // changed and an applicant is selected.
        mStartFieldView.setOnValueChangedListener(new BaseFormFieldView.OnValueChangedListener<Date>() {
            @Override
            public void OnValueChanged(Date value, boolean valueChanged) {
                mStartFieldValue = value;

                if (valueChanged) {
                    String employeeId = mApplicantInfoView.getEmployeeId();
                    if (TextUtils.isEmpty(employeeId)) {
                        return;
                    }

                    loadOvertimeRule();
                }
            }
        });
        mEndFieldView.setMinuteInterval(timescale);
        // A new end time only changes the totals, because the rule depends on the start time
        // alone.
        mEndFieldView.setOnValueChangedListener(new BaseFormFieldView.OnValueChangedListener<Date>() {
            @Override
            public void OnValueChanged(Date value, boolean valueChanged) {
                mEndFieldValue = value;

                setTotalHour();
            }
        });
        // The payment type is an input to TAOverTimeSummary, so a change recomputes the totals.
        mPaymentTypeFieldView.setOnValueChangedListener(new BaseFormFieldView.OnValueChangedListener<TAOvertimePaymentType>() {
            @Override
            public void OnValueChanged(TAOvertimePaymentType value, boolean valueChanged) {
                mPaymentTypeFieldValue = value;

                setTotalHour();
            }
        });
        mContentFieldView.setOnValueChangedListener(new BaseFormFieldView.OnValueChangedListener<String>() {
            @Override
            public void OnValueChanged(String value, boolean valueChanged) {
                mContentFieldValue = value;
            }
        });
        mFollowView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mFollowValue = isChecked;
            }
        });

        // Prefills the widgets from the retained values, which come from the model or from earlier
        // edits when the view is rebuilt.
        if (mStartFieldValue != null) mStartFieldView.setValue(mStartFieldValue);
        if (mEndFieldValue != null) mEndFieldView.setValue(mEndFieldValue);
        if (mPaymentTypeFieldValue != null) mPaymentTypeFieldView.setValue(mPaymentTypeFieldValue);
        if (mContentFieldValue != null) mContentFieldView.setValue(mContentFieldValue);
        mFollowView.setChecked(mFollowValue);

        // In confirm mode the pickers hold the actual times, the payment type is locked without
        // its arrow, and the follow box is hidden. mFollowValue still carries the model's track
        // flag.
        if (mIsConfirm) {
            mStartFieldView.setTitleText(R.string.PT_ActualOvertimeStartTime);
            mEndFieldView.setTitleText(R.string.PT_ActualOvertimeEndTime);
            mPaymentTypeFieldView.setEnabled(false);
            mPaymentTypeFieldView.setRightImageResource(android.R.color.transparent);
            mFollowView.setVisibility(View.GONE);
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Applies a rule that may already have been loaded by the fetch started in onCreate.
        setUIByRule();
    }

    /**
     * Appends mCurrentRule to the list for the selected employee, creating the list on first use.
     * The list held in the map is changed in place.
     */
    private void addRulesMap() {
        String employeeId = mApplicantInfoView.getEmployeeId();
        List<TAOverTimeRule> rules = new ArrayList<>();

        if (mCacheRulesMap.containsKey(employeeId)) {
            rules = mCacheRulesMap.get(employeeId);
        }

        rules.add(mCurrentRule);

        mCacheRulesMap.put(employeeId, rules);
    }

    /**
     * The single place that sets mCurrentRule and keeps the submit action's clickable state in
     * step with it.
     */
    private void updateConfirmButtonStatus(TAOverTimeRule overTimeRule) {
        mCurrentRule = overTimeRule;
        setPlusActionClickable(mCurrentRule != null);
    }

    /**
     * The model is passed in so resend and confirm forms show the applicant saved on the model.
     */
    private void initApplicantInfoView(View rootView) {
        mApplicantInfoView = new ApplicantInfoView(rootView, new ApplicantInfoView.ApplicantInfoWrap(
                this, TAUtil.FormType.OVERTIME, mModel, getSelectedListener()));
        mApplicantInfoView.initApplicantFormFieldTextView(getContext());
    }

    @NonNull
    private ApplicantFormFieldTextView.SelectedListener getSelectedListener() {
        return new ApplicantFormFieldTextView.SelectedListener() {
            @Override
            public void onSelected(TAApplyFormSummaryFilter.FilterEmployeeInfo applicant) {
                // Choosing an applicant before a start time does nothing, since a rule lookup
                // needs both values.
                if (mStartFieldValue == null) return;

                setOvertimeRule(mApplicantInfoView.getEmployeeId());
            }
        };
    }

    /**
     * The flag only controls the automatic network-failure toast. It is false for the loads in
     * onCreate and true for lookups and submissions started by the user.
     */
    private APICallbackFactory.SimpleCallback createApiCallback(final boolean showErrorNetworkToast) {
        return new APICallbackFactory.SimpleCallback(this) {
            @Override
            public boolean autoShowNetworkFailedToast(int requestType) {
                return showErrorNetworkToast;
            }

            @Override
            public void onSuccess(int requestType, Object response) {
                TAOvertimeFormFragment.this.dismissLoadDialog();
                // 60 loads the overtime rule; 59, 75 and 76 submit the form
                switch (requestType) {
                    case 60:
                        // The response data is cast to a rule. It then becomes the current rule,
                        // is cached under the selected employee, and drives the UI, in that order,
                        // because addRulesMap and setUIByRule both read mCurrentRule.
                        TAOverTimeRule targetModel = (TAOverTimeRule) ((TAOverTimeRuleResponse) response).getData();
                        updateConfirmButtonStatus(targetModel);
                        addRulesMap();
                        setUIByRule();
                        break;
                    case 75:
                    case 76:
                        // For these two request types the model is notified of the change before
                        // the shared success dialog below.
                        mModel.notifyChanged();
                        // fall through
                    case 59:
                        DialogUtils.showMessageOnlyDialog(TAOvertimeFormFragment.this.getContext(), R.string.SH_SuccessfullySubmitted, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Leaves the form only after the user dismisses the success
                                // message.
                                TAOvertimeFormFragment.this.getActivity().onBackPressed();
                            }
                        });
                        break;
                }
            }

            @Override
            public void onFailure(int requestType, String errorMsg) {
                TAOvertimeFormFragment.this.dismissLoadDialog();
                // A failed rule load disables submit, drops the payment type chosen under the old
                // rule, and recomputes the totals with a null rule.
                if (requestType == 60) {
                    updateConfirmButtonStatus(null);
                    mPaymentTypeFieldView.clear();
                    setTotalHour();
                }
                // The server's message is shown for every failed request type.
                DialogUtils.showMessageOnlyDialog(TAOvertimeFormFragment.this.getActivity(), errorMsg, null);
            }
        };
    }

    /**
     * With no cached list for this employee a fetch starts straight away. Otherwise
     * loadOvertimeRule tries the cache first.
     */
    private void setOvertimeRule(String employeeId) {
        List<TAOverTimeRule> rules = mCacheRulesMap.get(employeeId);
        if (rules == null) {
            showLoadDialog();
            TAAPIClient.getInstance().getOvertimeRule(getContext(),
                    TAOverTime.newInstance(mModel, mStartFieldValue),
                    employeeId,
                    createApiCallback(true));
        } else {
            loadOvertimeRule();
        }
    }

    /**
     * Keeps the current rule while its range still contains the start time. Otherwise it clears
     * the rule, searches the cached rules of the selected employee, and fetches from the server
     * only when none matches.
     */
    private void loadOvertimeRule() {
        String employeeId = mApplicantInfoView.getEmployeeId();
        if (mCurrentRule == null || !mCurrentRule.isRuleRange(mStartFieldValue)) {
            // Clearing the rule first keeps submit disabled until a matching rule is found or
            // returned by the server.
            updateConfirmButtonStatus(null);

            List<TAOverTimeRule> rules = mCacheRulesMap.get(employeeId);
            // A missing list is treated as empty, so the loop finds nothing and the fetch below
            // runs.
            rules = rules == null ? new ArrayList<TAOverTimeRule>() : rules;
            for (TAOverTimeRule rule : rules) {
                if (rule.isRuleRange(mStartFieldValue)) {
                    updateConfirmButtonStatus(rule);
                    setUIByRule();
                    break;
                }

            }

            // mCurrentRule is still null here only when no cached rule matched.
            if (mCurrentRule == null) {
                showLoadDialog();
                TAAPIClient.getInstance().getOvertimeRule(getContext(),
                        TAOverTime.newInstance(mModel, mStartFieldValue),
                        employeeId,
                        createApiCallback(true));
            }
        } else {
            // The rule still applies, so only the totals need recomputing for the new start time.
            setTotalHour();
        }
    }

    private void setUIByRule() {
        // Returns early when no rule is loaded and the view exists. The rule-load callback calls
        // this method again once a rule arrives.
        if (mCurrentRule == null && getView() != null) return;

        // The payment type options follow the rule, except in confirm mode where the field is
        // locked.
        if (!mIsConfirm) {
            mPaymentTypeFieldView.setRule(mCurrentRule);
        }

        mPunchRecordTextView.setText(UIHelper.OvertimeHelper.getPunchRecord(getContext(), mCurrentRule.getSalaryDate(), mCurrentRule.getCheckInTime(), mCurrentRule.getCheckOutTime()));

        setTotalHour();

        // The description block is shown only when the rule has non-empty text.
        if (!TextUtils.isEmpty(mCurrentRule.getDescription())) {
            mDescriptionLayout.setVisibility(View.VISIBLE);
            mDescriptionTextView.setText(mCurrentRule.getDescription());
        } else {
            mDescriptionLayout.setVisibility(View.GONE);
        }

        // The rule's default date fills only empty pickers, so prefilled or user-entered times are
        // kept.
        if (mStartFieldView.getValue() == null)
            mStartFieldView.setValue(mCurrentRule.getDefaultDate());
        if (mEndFieldView.getValue() == null)
            mEndFieldView.setValue(mCurrentRule.getDefaultDate());
    }

    /**
     * Clears the total while either time is missing. Otherwise it rebuilds mSummary from the
     * current rule, which may be null, together with both times and the payment type.
     */
    private void setTotalHour() {
        if (mEndFieldValue == null || mStartFieldValue == null) {
            mTotalHourView.setText(null);
        } else {
            mSummary = TAOverTimeSummary.newInstance(mCurrentRule, mStartFieldValue, mEndFieldValue, mPaymentTypeFieldValue);

            mTotalHourView.setText(getOverTimeDescription(mSummary));
        }
    }

    /**
     * Builds three HTML lines: the "Total" label, the applied time with the rest time deducted,
     * and the total time. For example, applied 2h30m with 0h30m rest gives the second line from
     * PT_TotalHourAndMinutesForDeductBreakTime with 2, 30, 0, 30.
     */
    private CharSequence getOverTimeDescription(TAOverTimeSummary summary) {
        if (summary != null) {
            String totalWorkingDate = getString(R.string.PT_TotalApplyHourAndMinutes,
                    summary.getTotalTATime().getAbsHour(),
                    summary.getTotalTATime().getAbsMinute());
            // The total line turns red when the summary reports any quota exceeded.
            if (summary.isOverQuota()) {
                totalWorkingDate = "<font color=\"red\">" + totalWorkingDate + "</font>";
            }

            return Html.fromHtml(getString(R.string.SH_Total) + "<br>"
                    + getString(R.string.PT_TotalHourAndMinutesForDeductBreakTime,
                    summary.getApplyTATime().getAbsHour(),
                    summary.getApplyTATime().getAbsMinute(),
                    summary.getRestTime().getAbsHour(),
                    summary.getRestTime().getAbsMinute()) + "<br>"
                    + totalWorkingDate);
        } else {
            return "";
        }
    }

    @Override
    public void onClick(View view) {
        // Only the plus action, which is the submit button, is handled here.
        switch (view.getId()) {
            case R.id.iv_actionbar_plus:
                // A category that does not allow overtime blocks submission before any field is
                // validated.
                List<String> errorMessageCategory = getCheckCategoryErrorMessage();
                if (!errorMessageCategory.isEmpty()) {
                    DialogUtils.showMessageOnlyDialog(getActivity(), TextUtils.join("\n", errorMessageCategory), null);
                    return;
                }
                List<String> errorMessage = getCheckFieldErrorMessage();
                if (!errorMessage.isEmpty()) {
                    DialogUtils.showMessageOnlyDialog(getContext(), TextUtils.join("\n", errorMessage), null);
                } else if (mSummary != null && mSummary.isOverQuota()) {
                    ArrayList<String> list = new ArrayList<>();
                    // Builds one line per exceeded quota. The daily line says working day or
                    // holiday according to the rule's isWork flag.
                    if (mSummary.isOverDailyQuota()) {
                        String dailyHours = DecimalFormatUtil.getLeaveHours(mCurrentRule.getDailyHours());
                        if (mCurrentRule.getIsWork()) {
                            list.add(getString(R.string.PT_OvertimeLimitByDaily01, dailyHours));
                        } else {
                            list.add(getString(R.string.PT_OvertimeLimitByHoliday01, dailyHours));
                        }

                    }

                    if (mSummary.isOverMonthlyQuota()) {
                        String monthlyHours = DecimalFormatUtil.getLeaveHours(mCurrentRule.getMonthlyHours());
                        list.add(getString(R.string.PT_OvertimeLimitByMonth01, monthlyHours));
                    }

                    if (mSummary.isOverSeasonQuota()) {
                        String seasonalHours = DecimalFormatUtil.getLeaveHours(mCurrentRule.getSeasonalHours());
                        list.add(getString(R.string.PT_OvertimeLimitBySeason, seasonalHours));
                    }

                    // When the rule allows over-quota requests, the warnings end with a confirm
                    // question and submission can go ahead. Otherwise "submit failed" is put first
                    // and only a message is shown.
                    if (mCurrentRule.getIsAllowOvertimeApply()) {
                        list.add(getString(R.string.SH_ConfirmSubmit));
                        showSendAndConfirmDialog(TextUtils.join("\n", list));
                    } else {
                        // Redraws the totals so the red total is visible next to the refusal.
                        mTotalHourView.setText(getOverTimeDescription(mSummary));

                        list.add(0, getString(R.string.SH_SubmitFailed));
                        DialogUtils.showMessageDialog(getActivity(), null, TextUtils.join("\n", list),
                                R.string.SH_Confirm, null);
                    }
                } else {
                    // Nothing is over quota, so only a plain confirmation is asked for.
                    showSendAndConfirmDialog(getString(R.string.SH_ConfirmSubmit));
                }
                break;
        }
    }

    /**
     * Returns an empty list when no rule is loaded or the rule's category can apply. Otherwise it
     * returns two lines: a failure line and the category name.
     */
    private List<String> getCheckCategoryErrorMessage() {
        ArrayList<String> messageList = new ArrayList<>();
        if (mCurrentRule != null && !mCurrentRule.canCategoryApply()) {
            messageList.add(getString(R.string.SH_SubmitFailed));
            messageList.add(getString(R.string.PT_NotAllowOvertime, getString(mCurrentRule.getCategory().getResourceId())));
        }

        return messageList;
    }


    /**
     * Each checkRequiredField call sets its field's wrong state. The time checks add their
     * specific messages, and any empty required field adds one PT_CompleteForm line at the end.
     */
    private List<String> getCheckFieldErrorMessage() {
        ArrayList<String> messageList = new ArrayList<>();
        boolean haveEmpty = false;
        haveEmpty |= checkRequiredField(mApplicantInfoView.getApplicantFormFieldTextView(), mApplicantInfoView.getEmployeeId());
        haveEmpty |= checkRequiredField(mStartFieldView, mStartFieldValue);
        haveEmpty |= checkRequiredField(mEndFieldView, mEndFieldValue);

        // True when a start-time message was added. checkEndTime then skips repeating the same
        // window warning.
        boolean overTime = checkStartTime(messageList);
        checkEndTime(messageList, overTime);
        checkStartAndEndTime(messageList);

        haveEmpty |= checkRequiredField(mPaymentTypeFieldView, mPaymentTypeFieldValue);
        haveEmpty |= checkRequiredField(mContentFieldView, mContentFieldValue);

        if (haveEmpty) {
            messageList.add(getString(R.string.PT_CompleteForm));
        }
        return messageList;
    }

    /**
     * An end time the rule rejects always marks the end field. The window message is added only if
     * the start check did not already add one.
     */
    private void checkEndTime(List<String> messageList, boolean haveMessage) {
        if (mEndFieldValue != null && !mCurrentRule.allowEndTime(mEndFieldValue)) {
            mEndFieldView.setWrong(true);

            if (!haveMessage) {
                messageList.add(getBeforeOverStartTimeWarningMessage(mCurrentRule.getStartOverTime()));
            }
        }
    }

    private boolean checkStartTime(List<String> messageList) {
        String message = checkStartTime();
        if (message != null) {
            messageList.add(message);
            mStartFieldView.setWrong(true);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns null for an empty start or an allowed start. Otherwise it returns the message for
     * the rule's status code.
     */
    private String checkStartTime() {
        if (mStartFieldValue == null) {
            return null;
        }

        // The rule also receives the confirm-mode flag and whether the model is an after-type
        // confirm-rejected form, which is false for a new form.
        int startTimeStatus = mCurrentRule.allowStartTime(mStartFieldValue, mIsConfirm, mModel != null && mModel.isAfterTypeConfirmRejected());
        // 1: start is before the allowed overtime start; 2: post-work request not allowed
        switch (startTimeStatus) {
            case 1: {
                return getBeforeOverStartTimeWarningMessage(mCurrentRule.getStartOverTime());
            }
            case 2: {
                return getString(R.string.PT_NotAllowedPostWorkOvertimeRequest);
            }
            default:
                return null;
        }
    }

    /**
     * Uses the working-date text only for a working day whose rule allows rest time. Every other
     * case uses the leave-date text, each formatted as DATE_TIME_SLASH.
     */
    private String getBeforeOverStartTimeWarningMessage(Date startTime) {

        if (mCurrentRule.getIsWork() && mCurrentRule.isRestTimeAllowed()) {
            return getString(R.string.PT_WorkingDateCanOvertimePeriod,
                    DateFormatterUtils.getFormattedDate(DateFormatterUtils.Formatter.DATE_TIME_SLASH, startTime));
        } else {
            return getString(R.string.PT_LeaveDateCanOvertimePeriod,
                    DateFormatterUtils.getFormattedDate(DateFormatterUtils.Formatter.DATE_TIME_SLASH, startTime));
        }

    }

    /**
     * Does nothing unless both times are set.
     */
    private void checkStartAndEndTime(List<String> messageList) {
        if (mStartFieldValue == null || mEndFieldValue == null) {
            return;
        }
        if (!mEndFieldValue.after(mStartFieldValue)) {
            // Equal times, for example start 18:00 and end 18:00, ask for the slot to be adjusted.
            // A start of 19:00 with an end of 18:00 gives the end-before-start error.
            int errorMessage = mStartFieldValue.after(mEndFieldValue) ? R.string.PT_EndDateMoreThenStartDateError : R.string.PT_PlsAdjustOvertimeSlot;
            messageList.add(getString(errorMessage));
            mEndFieldView.setWrong(true);
            return;
        }

        // A start in the future has no punch record yet, so only past or current starts are
        // compared with the check-in record.
        if (mStartFieldValue.after(Calendar.getInstance().getTime())) {
            return;
        }

        // This message is added without marking any field as wrong.
        if (!mCurrentRule.isValidApplyTime(mStartFieldValue, mEndFieldValue)) {
            messageList.add(getString(R.string.PT_OvertimeNotMatchCheckInRecord));
        }
    }

    /**
     * A null value or an exact empty string counts as empty, and any other non-null value counts
     * as filled. The wrong state is set to the result, so an earlier error mark is cleared once
     * the field is filled.
     */
    private boolean checkRequiredField(BaseFormFieldView fieldView, Object value) {
        boolean isEmpty;
        if (value == null) {
            isEmpty = true;
        } else if (value instanceof String) {
            isEmpty = "".equals((String) value);
        } else {
            isEmpty = false;
        }
        fieldView.setWrong(isEmpty);
        return isEmpty;
    }

    private void showSendAndConfirmDialog(String message) {
        DialogUtils.showConfirmDialog(getContext(),
                null,
                message,
                R.string.SH_Confirm,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showLoadDialog();
                        // The request is built from the mirrored field values when the user
                        // confirms, not from the widgets.
                        TAOverTimeRequest request = new TAOverTimeRequest(
                                mStartFieldValue,
                                mEndFieldValue,
                                mContentFieldValue,
                                mPaymentTypeFieldValue, mFollowValue);
                        request.setEmployeeId(mApplicantInfoView.getEmployeeId(), TubeSharedPreferences.hasPermission(TAUtil.FormType.OVERTIME));
                        // Resend and confirm forms are updated with a put request that carries the
                        // stored form id. The planned-time or actual-time variant is chosen from
                        // the model's rejection type.
                        if (mIsResend || mIsConfirm) {
                            if (mModel.isBeforeTypeConfirmRejected()) {
                                request.setOvertimeRequestFormId(mOvertimeRequestFormId);
                                TAAPIClient.getInstance().putOvertimeForm(getContext(), request, createApiCallback(true));
                            } else if (mModel.isAfterTypeConfirmRejected()) {
                                // keep the planned times and send the edited times as the actual ones
                                request.setOvertimeRequestFormId(mOvertimeRequestFormId);

                                request.setStartDatetime(mModel.getStartDatetime());
                                request.setEndDatetime(mModel.getEndDatetime());
                                request.setActualStartDatetime(mStartFieldValue);
                                request.setActualEndDatetime(mEndFieldValue);

                                TAAPIClient.getInstance().putConfirmOvertimeForm(getContext(), request, createApiCallback(true));
                            }
                        } else {
                            // A new form is created with a post request. Its success callback goes
                            // through request type 59.
                            TAAPIClient.getInstance().postOvertimeForm(getContext(), request, createApiCallback(true));
                        }
                    }
                },
                R.string.SH_Cancel, null);
    }
}
