/*
 * Fragment for filling in or editing a forgotten-punch request: an attendance type, date, time,
 * punch location and reasons, sent as a new application or as an update to an existing record. On
 * view creation it loads punch locations, the extend-work-hour rule and the applicant's work
 * schedule through one shared callback, and it fills fields and closes the loading dialog only
 * after all three succeed. Each change of type, date or time runs checkWorkTime, which joins date
 * and time, finds a cached or fetched schedule that covers that moment and lets checkRule show or
 * hide the early or late reason fields. The finish action checks the visible fields into a
 * TAForgetPunchRequest, asks for confirmation, then posts or puts it.
 */
package com.syvaro.skytube.ta.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syvaro.skytube.BaseFragment;
import com.syvaro.skytube.NetworkStatus;
import com.syvaro.skytube.R;
import com.syvaro.skytube.controller.APICallbackFactory;
import com.syvaro.skytube.controller.SimpleAPIClient;
import com.syvaro.skytube.ta.controller.TAAPIClient;
import com.syvaro.skytube.ta.enums.TACheckInTimeoutType;
import com.syvaro.skytube.ta.enums.TAExtendWorkHourType;
import com.syvaro.skytube.ta.model.TAAbnormalDetail;
import com.syvaro.skytube.ta.model.TAApplyFormSummaryFilter;
import com.syvaro.skytube.ta.model.TACheckInExtendWorkHourRule;
import com.syvaro.skytube.ta.model.TACheckInPersonalReasonType;
import com.syvaro.skytube.ta.model.TACheckInTimeoutTypeChoiceItem;
import com.syvaro.skytube.ta.model.TAEmployeeCalendarsWorkTime;
import com.syvaro.skytube.ta.model.TALocation;
import com.syvaro.skytube.ta.model.request.TAForgetPunchRequest;
import com.syvaro.skytube.ta.model.response.TACheckInExtendWorkHourRuleResponse;
import com.syvaro.skytube.ta.model.response.TAEmployeeCalendarsWorkTimeResponse;
import com.syvaro.skytube.ta.model.response.TAListLocationResponse;
import com.syvaro.skytube.ta.utils.TAPunchedTypeUtil;
import com.syvaro.skytube.ta.utils.TAUtil;
import com.syvaro.skytube.ta.utils.TubeSharedPreferences;
import com.syvaro.skytube.ta.view.TAApplyForgetPunchLocationFormFieldView;
import com.syvaro.skytube.ta.view.TAApplyForgetPunchTypeFormFieldView;
import com.syvaro.skytube.ta.view.TABaseResourceSingleChoiceFormView;
import com.syvaro.skytube.utils.ApplicantInfoView;
import com.syvaro.skytube.utils.DialogUtils;
import com.syvaro.skytube.utils.Utils;
import com.syvaro.skytube.view.ApplicantFormFieldTextView;
import com.syvaro.skytube.view.BaseDatePickerFormFieldView;
import com.syvaro.skytube.view.BaseEditTextFormFieldView;
import com.syvaro.skytube.view.BaseFormFieldView;
import com.syvaro.skytube.view.BaseTimePickerFormFieldView;

import app.ids.StringBytesHelper;
import net.rentarex.RequestCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TAApplyForgetPunchFragment extends BaseFragment {

    /**
     * Argument keys: the record and form id are set by the editing factory, while the apply date
     * and exception id are set by the factory used when opening from a punch exception.
     */
    private static final String KEY_FORGET_PUNCH_RECORD = "keyForgetPunchRecord";
    private static final String KEY_FORM_ID = "keyFormId";
    private static final String EXCEPTION_ID = "exceptionId";
    private static final String APPLY_DATE = "applyDate";

    private ApplicantInfoView mApplicantInfoView;
    private TAApplyForgetPunchTypeFormFieldView mTypeView;
    private BaseDatePickerFormFieldView mDateView;
    private BaseTimePickerFormFieldView mTimeView;
    private TAApplyForgetPunchLocationFormFieldView mLocationView;
    private BaseEditTextFormFieldView mLocationContentView;
    private BaseEditTextFormFieldView mContentView;
    private TABaseResourceSingleChoiceFormView mEarlyCheckInReasonView;
    private TABaseResourceSingleChoiceFormView mPersonalMatterReasonView;
    private BaseEditTextFormFieldView mOtherReasonDescView;
    /**
     * Overtime rule from the server; checkWorkTime writes the current schedule's on and off times
     * into it before asking whether a moment is advance or postponed work.
     */
    private TACheckInExtendWorkHourRule mTACheckInExtendWorkHourRule;
    /**
     * The two fixed choices, overtime and personal, offered by the early or late reason field
     * whenever checkRule shows it.
     */
    private List<TACheckInTimeoutTypeChoiceItem> mTACheckInTimeoutTypeChoiceItems;
    private ArrayList<TALocation> mTALocations;
    private TAApplyForgetPunchLocationFormFieldView.OnSelectedListener mOnLocationSelectedListener;
    /**
     * Record being edited, set only by initFieldValue when the record argument is present; the
     * modify-save path reads its attendance date.
     */
    private TAAbnormalDetail mModel;
    /**
     * True once initFieldValue has loaded a record; it stops later load completions from refilling
     * the fields and makes submit use the modify path instead of a new application.
     */
    private boolean mModifyMode;
    /**
     * The three load flags; the shared success callback finishes the initial load only when all
     * are true, and mIsGotWorkTime is set directly when the user lacks the form permission and no
     * schedule is requested.
     */
    private boolean mIsGotLocation;
    private boolean mIsGotWorkTime;
    private boolean mIsGotRule;
    /**
     * Schedule for the moment being checked; null until a schedule response arrives, and while
     * null the type listener does nothing and checkWorkTime returns early.
     */
    private TAEmployeeCalendarsWorkTime mCurrentWorkTime;
    /**
     * Schedules received so far, grouped by employee id, so that checkWorkTime can reuse one that
     * covers a new date or time instead of asking the server again.
     */
    private Map<String, List<TAEmployeeCalendarsWorkTime>> mCacheWorkTimesMap = new HashMap<>();

    /**
     * Appends a schedule to the list of the applicant shown at the moment the response is handled,
     * creating the list on the first entry; the same schedule is not filtered out and can be added
     * more than once.
     */
    private void addTaEmployeeCalendarsWorkTimesMap(TAEmployeeCalendarsWorkTime taEmployeeCalendarsWorkTime) {
        String employeeId = mApplicantInfoView.getEmployeeId();
        List<TAEmployeeCalendarsWorkTime> taEmployeeCalendarsWorkTimes = new ArrayList<>();
        if (mCacheWorkTimesMap.containsKey(employeeId)) {
            taEmployeeCalendarsWorkTimes = mCacheWorkTimesMap.get(employeeId);
        }
        taEmployeeCalendarsWorkTimes.add(taEmployeeCalendarsWorkTime);
        mCacheWorkTimesMap.put(employeeId, taEmployeeCalendarsWorkTimes);
    }

    /**
     * Requires mTypeView to hold a value and the rule to be loaded. Type 1 inside the advance-work
     * window, or type 2 inside the postpone-work window, shows the timeout-type field with a
     * matching title and loads the personal reasons for that case. The personal reason field's
     * visibility is left to the timeout-type listener.
     */
    private void checkRule(Date date) {
        if (mTypeView.getValue().intValue() == 1 && mTACheckInExtendWorkHourRule.isAdvanceWork(date)) {
            mEarlyCheckInReasonView.setItems(mTACheckInTimeoutTypeChoiceItems);
            mEarlyCheckInReasonView.setVisibility(View.VISIBLE);
            mEarlyCheckInReasonView.setTitleText(R.string.PT_EarlyCheckInReason02);
            mEarlyCheckInReasonView.setDialogTitleResId(R.string.PT_EarlyCheckInReason02);
            mPersonalMatterReasonView.setItems(mTACheckInExtendWorkHourRule.getAdvanceWorkReasonType());
        } else if (mTypeView.getValue().intValue() == 2 && mTACheckInExtendWorkHourRule.isPostponeWork(date)) {
            mEarlyCheckInReasonView.setItems(mTACheckInTimeoutTypeChoiceItems);
            mEarlyCheckInReasonView.setVisibility(View.VISIBLE);
            mEarlyCheckInReasonView.setTitleText(R.string.PT_LateCheckOutReason02);
            mEarlyCheckInReasonView.setDialogTitleResId(R.string.PT_LateCheckOutReason02);
            mPersonalMatterReasonView.setItems(mTACheckInExtendWorkHourRule.getPostponeWorkReasonType());
        } else {
            mEarlyCheckInReasonView.setVisibility(View.GONE);
            mEarlyCheckInReasonView.setValue(-1);
            mPersonalMatterReasonView.setVisibility(View.GONE);
            mPersonalMatterReasonView.setValue(-1);
            mOtherReasonDescView.setVisibility(View.GONE);
            mOtherReasonDescView.setValue("");
       }
    }

    /**
     * The free-text reason is shown only when the chosen personal reason is a
     * TACheckInPersonalReasonType flagged as the other type; any other value, including null,
     * hides it.
     */
    private void checkShowBaseEditTextFormFieldView2(DialogUtils.ChoiceItem value) {
        if (value != null && value instanceof TACheckInPersonalReasonType && ((TACheckInPersonalReasonType) value).isOtherReasonType()) {
            mOtherReasonDescView.setVisibility(View.VISIBLE);
        } else {
            mOtherReasonDescView.setVisibility(View.GONE);
        }
    }


    /**
     * Does nothing until the rule, a schedule, a date and a time all exist. For example, the
     * chosen day with time 08:30 gives that day at 08:30 local time, which is then tested against
     * schedules.
     */
    private void checkWorkTime(String employeeId) {
        if (mTACheckInExtendWorkHourRule == null
                || mCurrentWorkTime == null
                || mDateView.getValue() == null
                || mTimeView.getValue() == null) {
            return;
        }
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(mDateView.getValue());
        calendar.set(Calendar.HOUR_OF_DAY, mTimeView.getValue().getHours());
        calendar.set(Calendar.MINUTE, mTimeView.getValue().getMinutes());
        Date date = calendar.getTime();

        if (mCurrentWorkTime != null) {
            // The current schedule is reused only if it covers the moment and is also cached for
            // this employee, so a schedule loaded for an earlier applicant is not taken for a new
            // one.
            boolean isOnRuleTime = mCurrentWorkTime.isOnRuleTime(date)
                    && mCacheWorkTimesMap.get(employeeId) != null
                    && mCacheWorkTimesMap.get(employeeId).contains(mCurrentWorkTime);
            if (!isOnRuleTime) {
                // Otherwise the first cached schedule for this employee that covers the moment
                // becomes current; an employee with no cache entry gets an empty list, which leads
                // to a fetch.
                List<TAEmployeeCalendarsWorkTime> taEmployeeCalendarsWorkTimes = mCacheWorkTimesMap.get(employeeId) == null ? new ArrayList<>() : mCacheWorkTimesMap.get(employeeId);
                for (TAEmployeeCalendarsWorkTime taEmployeeCalendarsWorkTime : taEmployeeCalendarsWorkTimes) {
                    if (taEmployeeCalendarsWorkTime.isOnRuleTime(date)) {
                        mCurrentWorkTime = taEmployeeCalendarsWorkTime;
                        isOnRuleTime = true;
                        break;
                    }
                }
            }

            // With no covering schedule, the one for this date is fetched with the network-failure
            // toast on; its success branch caches it, makes it current and runs this method again.
            if (!isOnRuleTime) {
                TAAPIClient.getInstance()
                        .getEmployeeCalendarsWorkTime(getContext(),
                                date,
                                employeeId,
                                createPunchLocationsCallback(true));
            } else {
                //不包含班別，只包含上下班時間
                mTACheckInExtendWorkHourRule.setWorkOnTime(mCurrentWorkTime.getWorkOnTime());
                // Copying the schedule's times into the rule must happen before checkRule, since
                // the rule judges advance or postponed work against them.
                mTACheckInExtendWorkHourRule.setWorkOffTime(mCurrentWorkTime.getWorkOffTime());
                checkRule(date);
            }
        }
    }

    /**
     * One callback handles the location list, the rule and the schedule responses, choosing a
     * branch by request code; each case casts the response to a different type. The argument only
     * decides whether the base class shows a toast on network failure.
     */
    private RequestCallback createPunchLocationsCallback(boolean autoShowNetworkFailedToast) {
        return new APICallbackFactory.SimpleCallback(this) {

            @Override
            public boolean autoShowNetworkFailedToast(int requestCode) {
                return autoShowNetworkFailedToast;
            }

            @Override
            public void onFailure(int requestCode, String errorMessage) {
                // Any failed request closes the loading dialog and shows the location-list error
                // message, whichever of the three requests failed.
                dismissLoadDialog();
                Toast.makeText(getActivity(), R.string.PT_CannotReadLocationList, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(int requestCode, Object response) {
                switch (requestCode) {
                    case 45:
                        TAListLocationResponse listPunchLocationResponse = (TAListLocationResponse) response;
                        // The list is cleared before it is refilled, so a repeated response
                        // replaces the locations rather than adding copies.
                        mTALocations.clear();
                        mTALocations.addAll(listPunchLocationResponse.getData());
                        mLocationView.setItems(mTALocations);
                        mIsGotLocation = true;
                        break;
                    case 88:
                        mTACheckInExtendWorkHourRule = ((TACheckInExtendWorkHourRuleResponse) response).getData();
                        mIsGotRule = true;
                        break;
                    case 90:
                        TAEmployeeCalendarsWorkTimeResponse employeeCalendarsWorkTimeResponse = (TAEmployeeCalendarsWorkTimeResponse) response;
                        TAEmployeeCalendarsWorkTime workTime = employeeCalendarsWorkTimeResponse.getData();
                        mCurrentWorkTime = workTime;
                        addTaEmployeeCalendarsWorkTimesMap(workTime);
                        // After a schedule arrives it is cached and the current date and time are
                        // checked again, then updateView preselects the type from the exception
                        // argument.
                        checkWorkTime(mApplicantInfoView.getEmployeeId());
                        mIsGotWorkTime = true;
                        updateView();
                        break;
                }
                // Runs after every success, but completes only once all three loads are done; in
                // modify mode initFieldValue is skipped because it set mModifyMode on its first
                // run.
                if (mIsGotWorkTime && mIsGotLocation && mIsGotRule) {
                    if (!mModifyMode) {
                        initFieldValue();
                    }
                    dismissLoadDialog();
                }
            }
        };
    }

    @NonNull
    private ApplicantFormFieldTextView.SelectedListener getSelectedListener() {
        return new ApplicantFormFieldTextView.SelectedListener() {
            @Override
            public void onSelected(TAApplyFormSummaryFilter.FilterEmployeeInfo value) {
                if (mCurrentWorkTime == null) {
                    showLoadDialog();
                    loadEmployeeCalendarsWorkTime(value.getEmployeeId(), true);
                }
            }
        };
    }

    /**
     * True when no exception id was passed, so updateView leaves the type field alone.
     */
    private boolean hasNoPunchType() {
        return getArguments() == null || !getArguments().containsKey(EXCEPTION_ID);
    }

    /**
     * Editing factory: stores the record and form id; the record later switches the fragment into
     * modify mode.
     */
    public static TAApplyForgetPunchFragment newInstance(@NonNull TAAbnormalDetail form, @NonNull String formId) {
        Bundle bundle = new Bundle();
        if (form != null) {
            bundle.putSerializable(KEY_FORGET_PUNCH_RECORD, form);
        }
        if (formId != null) {
            bundle.putString(KEY_FORM_ID, formId);
        }
        TAApplyForgetPunchFragment fragment = new TAApplyForgetPunchFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Factory for opening from a punch exception: stores the apply date and exception id, and each
     * is left out of the bundle when null.
     */
    public static TAApplyForgetPunchFragment newInstance(Date applyDate, String exceptionId) {
        Bundle bundle = new Bundle();
        if (applyDate != null) {
            bundle.putSerializable(APPLY_DATE, applyDate);
        }
        if (exceptionId != null) {
            bundle.putString(EXCEPTION_ID, exceptionId);
        }
        TAApplyForgetPunchFragment fragment = new TAApplyForgetPunchFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public NetworkStatus getNetworkStatus() {
        return new NetworkStatus(NetworkStatus.NetworkStatusType.FULL_PAGE, NetworkStatus.RefreshFragment.FORGET_PUNCH_FORM);
    }

    private void initApplicantInfoView(View view) {
        // Builds the applicant view with the current mModel and the selection listener that loads
        // the chosen applicant's schedule.
        mApplicantInfoView = new ApplicantInfoView(view, new ApplicantInfoView.ApplicantInfoWrap(this, TAUtil.FormType.FORGET_PUNCH, mModel, getSelectedListener()));
        mApplicantInfoView.initApplicantFormFieldTextView(getContext());
    }

    /**
     * Called from the shared load callback, not from a lifecycle method, so the fields it fills
     * already have their location items and schedule. Setting date, time and type here fires their
     * listeners, which rerun checkWorkTime.
     */
    private void initFieldValue() {
        if (getArguments() == null) {
            return;
        }
        if (getArguments().containsKey(KEY_FORGET_PUNCH_RECORD)) {
            this.mModel = (TAAbnormalDetail) getArguments().getSerializable(KEY_FORGET_PUNCH_RECORD);
            this.mModifyMode = true;
            setTypeView(mModel);
            // The location field is set from the hash code of the record's location id, which is
            // the int value this field's setter takes.
            mLocationView.setValue(mModel.getPunchesLocationId().hashCode());
            mLocationContentView.setValue(mModel.getLocationDetails());
            mDateView.setValue(mModel.getAttendanceOn());
            mTimeView.setValue(mModel.getAttendanceOn());
            mContentView.setValue(mModel.getReasonsForMissedClocking());
            setEarlyCheckInReasonView(mModel);
            setPersonalMatterReasonView(mModel);
            setOtherReasonDescView(mModel);
        }
        // The form id is read whether or not a record is present and is later sent with the modify
        // request.
        if (getArguments().containsKey(KEY_FORM_ID)) {
            mRecordId = getArguments().getString(KEY_FORM_ID);
        }
    }

    /**
     * Both the apply date and the exception id must be present; with only one of them the schedule
     * is loaded for today instead.
     */
    private boolean isFromPunchRecod() {
        return (getArguments() != null) && getArguments().containsKey(APPLY_DATE) && getArguments().containsKey(EXCEPTION_ID);
    }

    private void loadEmployeeCalendarsWorkTime(String employeeId, boolean autoShowNetworkFailedToast) {
        // The schedule date is the apply date when opened from a punch exception, otherwise the
        // current time.
        Date date = isFromPunchRecod() ? (Date) getArguments().getSerializable(APPLY_DATE) : Calendar.getInstance().getTime();
        TAAPIClient.getInstance()
                .getEmployeeCalendarsWorkTime(getContext(),
                        date,
                        employeeId,
                        createPunchLocationsCallback(autoShowNetworkFailedToast));
    }

    /**
     * Fills date and time from the schedule only when they are still empty, so a value the user or
     * a loaded record set is never overwritten by a type change.
     */
    private void setDateAndTimeValueFromSchedulingOnChangedType(Date newDate) {
        if (newDate == null) {
            return;
        }
        if (mDateView != null && mDateView.getValue() == null) {
            mDateView.setValue(newDate);
        }
        if (mTimeView != null && mTimeView.getValue() == null) {
            mTimeView.setValue(newDate);
        }
    }

    /**
     * Restores the timeout choice from the record; a record that is neither overtime nor a private
     * matter leaves the field unset.
     */
    private void setEarlyCheckInReasonView(TAAbnormalDetail model) {
        if (model.isOvertime()) {
            mEarlyCheckInReasonView.setValue(new TACheckInTimeoutTypeChoiceItem(getContext(), TACheckInTimeoutType.Overtime));
        } else if (model.isPrivateMatter()) {
            mEarlyCheckInReasonView.setValue(new TACheckInTimeoutTypeChoiceItem(getContext(), TACheckInTimeoutType.Personal));
        }
    }

    private void setOtherReasonDescView(TAAbnormalDetail model) {
        if (model.isOtherPrivateMatterReason()) {
            mOtherReasonDescView.setValue(model.getCheckInPersonalReason());
        }
    }

    /**
     * Rebuilds the personal reason from the record's stored id and code so the single-choice field
     * can match it.
     */
    private void setPersonalMatterReasonView(TAAbnormalDetail model) {
        if (model.hasPrivateMatterReason()) {
            TACheckInPersonalReasonType checkInPersonalReason = new TACheckInPersonalReasonType(model.getCheckInPersonalReasonTypeId(),
                    model.getCheckInPersonalReasonCode());
            mPersonalMatterReasonView.setValue(checkInPersonalReason);
        }
    }

    private void setTypeView(TAAbnormalDetail model) {
        mTypeView.setValue(model.getCheckType());
    }

    // Preselects the punch type from the exception that opened this form.
    private void updateView() {
        if (hasNoPunchType()) {
            return;
        }
        String exceptionId = getArguments().getString(EXCEPTION_ID);
        // Equals is called on the argument, so this assumes an exception id is present, which
        // hasNoPunchType has already checked.
        if (exceptionId.equals("NoCheckIn") || exceptionId.equals("ComeLate")) {
            mTypeView.setValue(TAPunchedTypeUtil.PunchedType.CLOCKED_IN.getValue());
        } else if (exceptionId.equals("NoCheckOut") || exceptionId.equals("LeaveEarly")) {
            mTypeView.setValue(TAPunchedTypeUtil.PunchedType.CLOCKED_OUT.getValue());
        } else if (exceptionId.equals("NoRestStart")) {
            mTypeView.setValue(TAPunchedTypeUtil.PunchedType.REST_START.getValue());
        } else if (exceptionId.equals("NoRestEnd")) {
            mTypeView.setValue(TAPunchedTypeUtil.PunchedType.REST_END.getValue());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate so the list exists before any rule check shows the timeout-type field.
        mTACheckInTimeoutTypeChoiceItems = Arrays.asList(
                new TACheckInTimeoutTypeChoiceItem(getContext(), TACheckInTimeoutType.Overtime),
                new TACheckInTimeoutTypeChoiceItem(getContext(), TACheckInTimeoutType.Personal));
        mTALocations = new ArrayList<>();
        // Shows the free-text location detail only for the others location; submit requires that
        // text only while it is visible.
        mOnLocationSelectedListener = new TAApplyForgetPunchLocationFormFieldView.OnSelectedListener() {
            @Override
            public void OnSelected(int id, TALocation value) {
                if (value.isOthers()) {
                    mLocationContentView.setVisibility(View.VISIBLE);
                } else {
                    mLocationContentView.setVisibility(View.GONE);
                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with no parent, so the layout is not attached here and the fragment returns it.
        View view = inflater.inflate(R.layout.fragment_taapplyforgetpunch, null, false);
        mTypeView = (TAApplyForgetPunchTypeFormFieldView) view.findViewById(R.id.field_type);
        mDateView = (BaseDatePickerFormFieldView) view.findViewById(R.id.field_date);
        mTimeView = (BaseTimePickerFormFieldView) view.findViewById(R.id.field_time);
        mLocationView = (TAApplyForgetPunchLocationFormFieldView) view.findViewById(R.id.field_location);
        mLocationContentView = (BaseEditTextFormFieldView) view.findViewById(R.id.field_location_content);
        mContentView = (BaseEditTextFormFieldView) view.findViewById(R.id.field_content);
        mEarlyCheckInReasonView = (TABaseResourceSingleChoiceFormView) view.findViewById(R.id.field_time_out_type);
        mPersonalMatterReasonView = (TABaseResourceSingleChoiceFormView) view.findViewById(R.id.field_personal_reason_type);
        mOtherReasonDescView = (BaseEditTextFormFieldView) view.findViewById(R.id.field_personal_reason);

        mPersonalMatterReasonView.setDialogTitleResId(R.string.PT_PersonalMatterReason);
        mLocationView.setOnSelectedListener(mOnLocationSelectedListener);
        initApplicantInfoView(view);

        mTypeView.setOnValueChangedListener(new BaseFormFieldView.OnValueChangedListener<Integer>() {
            @Override
            public void OnValueChanged(Integer value, boolean fromUser) {
                // Type changes before a schedule has loaded are ignored; the date and time fill
                // and the rule check need a schedule.
                if (mCurrentWorkTime == null) {
                    return;
                }
                // Types 1, 2, 5 and 6 take the schedule's work-on, work-off, first rest start and
                // first rest end times; any other type falls back to now, which is used only if
                // date or time is empty.
                Date newDate = Calendar.getInstance().getTime();

                switch (value) {
                    case 1:
                        newDate = mCurrentWorkTime.getWorkOnTime();
                        break;
                    case 2:
                        newDate = mCurrentWorkTime.getWorkOffTime();
                        break;
                    case 5:
                        newDate = mCurrentWorkTime.getRestTimeStart1();
                        break;
                    case 6:
                        newDate = mCurrentWorkTime.getRestTimeEnd1();
                        break;
                }

                setDateAndTimeValueFromSchedulingOnChangedType(newDate);
                checkWorkTime(mApplicantInfoView.getEmployeeId());
            }
        });
        // The date picker cannot go past today, so a forgotten punch cannot be claimed for a
        // future day.
        mDateView.setMaxDate(Calendar.getInstance());
        mDateView.setOnValueChangedListener(new BaseFormFieldView.OnValueChangedListener<Date>() {
            @Override
            public void OnValueChanged(Date value, boolean fromUser) {
                // Date and time changes both rerun the schedule and rule check with the combined
                // moment.
                checkWorkTime(mApplicantInfoView.getEmployeeId());
            }
        });
        mTimeView.setOnValueChangedListener(new BaseFormFieldView.OnValueChangedListener<Date>() {
            @Override
            public void OnValueChanged(Date value, boolean fromUser) {
                checkWorkTime(mApplicantInfoView.getEmployeeId());
            }
        });
        mEarlyCheckInReasonView.setOnValueChangedListener(new BaseFormFieldView.OnValueChangedListener<DialogUtils.ChoiceItem>() {
            @Override
            public void OnValueChanged(DialogUtils.ChoiceItem value, boolean fromUser) {
                // Choosing the personal timeout type shows the personal reason field and rechecks
                // its current value, so an earlier other choice brings the free-text field back;
                // any other choice hides both.
                if (value instanceof TACheckInTimeoutTypeChoiceItem
                        && ((TACheckInTimeoutTypeChoiceItem) value).getType() == TACheckInTimeoutType.Personal) {
                    mPersonalMatterReasonView.setVisibility(View.VISIBLE);
                    checkShowBaseEditTextFormFieldView2(mPersonalMatterReasonView.getValue());
                } else {
                    mPersonalMatterReasonView.setVisibility(View.GONE);
                    mOtherReasonDescView.setVisibility(View.GONE);
                }
            }
        });
        mPersonalMatterReasonView.setOnValueChangedListener(new BaseFormFieldView.OnValueChangedListener<DialogUtils.ChoiceItem>() {
            @Override
            public void OnValueChanged(DialogUtils.ChoiceItem value, boolean fromUser) {
                checkShowBaseEditTextFormFieldView2(value);
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The location and rule loads start with the failure toast off; the loading dialog stays
        // up until the shared callback has seen all three results or a failure.
        showLoadDialog();
        TAAPIClient.getInstance().getPunchLocations(getActivity(), createPunchLocationsCallback(false));
        TAAPIClient.getInstance().getCheckInExtendWorkHourRule(getActivity(), createPunchLocationsCallback(false));
        // Only users with the forget-punch form permission load a schedule for the applicant now;
        // without it the schedule flag is set at once and a schedule is fetched when an applicant
        // is picked.
        if (TubeSharedPreferences.hasPermission(TAUtil.FormType.FORGET_PUNCH)) {
            loadEmployeeCalendarsWorkTime(mApplicantInfoView.getEmployeeId(), false);
        } else {
            mIsGotWorkTime = true;
        }
    }

    /**
     * Sends the request as a PUT with the record's attendance date as a query parameter and the
     * stored form id. On success the record's row and partition keys go back to the target
     * fragment before leaving the screen; failure or network loss also leaves the screen.
     */
    private void saveModifyForgetPunch(TAForgetPunchRequest taForgetPunchRequest) {
        HashMap<String, String> querysMap = new HashMap<>();
        querysMap.put("date", mModel.getAttendanceDateForModify());
        SimpleAPIClient.getInstance().put(getContext(), taForgetPunchRequest, new APICallbackFactory.SimpleRequestCallback<TAForgetPunchRequest.TAForgetPunchCommitResponse>(this) {
            @Override
            public void onSuccess(final TAForgetPunchRequest.TAForgetPunchCommitResponse data) {
                dismissLoadDialog();
                DialogUtils.showMessageOnlyDialog(getContext(), R.string.SH_SuccessfullySubmitted, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final Intent intent = TAApplyFormRecordDetailFragment.newForgetPunchModifyIntent(data.getRowKey(), data.getPartitionKey());
                        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                        getActivity().onBackPressed();
                    }
                });
            }

            @Override
            public void onFailure(final String message) {
                dismissLoadDialog();
                DialogUtils.showMessageOnlyDialog(getActivity(), message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getActivity().onBackPressed();
                    }
                });
            }

            @Override
            public void onNetworkFailed() {
                getActivity().onBackPressed();
            }
        }, querysMap, mRecordId);
    }

    /**
     * Form id from the editing arguments; only the modify save uses it.
     */
    private String mRecordId;
    /**
     * Callback for a new application. A success with request code 50 refreshes the latest punch
     * history, with no callback, then confirms and leaves; a failure shows the server message and
     * keeps the form open for another try.
     */
    private RequestCallback postApplyForgetCallbacks = new APICallbackFactory.SimpleCallback(this) {
        @Override
        public void onSuccess(int requestCode, Object o) {
            dismissLoadDialog();
            switch (requestCode) {
                case 50:
                    TAAPIClient.getInstance().getEmployeeLatestClockedHistory(getActivity(), null);
                    DialogUtils.showMessageOnlyDialog(getContext(), getString(R.string.SH_SuccessfullySubmitted), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getActivity().onBackPressed();
                        }
                    });
                    break;
            }
        }

        @Override
        public void onFailure(int requestCode, String errorMessage) {
            dismissLoadDialog();
            DialogUtils.showMessageOnlyDialog(getContext(), errorMessage, null);
        }

        @Override
        public void onNetworkFailed(int requestCode) {
            dismissLoadDialog();
        }
    };

    @Override
    public void hookOnResume() {
        // The title and finish action are set on every resume, so the button always submits with
        // the current field values.
        setTitle(R.string.SH_ForgetCheckInForm);
        setPlusAction(R.drawable.button_finish_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at once when offline, after the helper has shown its toast.
                if (Utils.showNetworkFailedToastIfOffline(getActivity())) {
                    return;
                }
                final List<String> errorMessages = new ArrayList<>();
                final TAForgetPunchRequest taForgetPunchRequest = new TAForgetPunchRequest();

                if (TextUtils.isEmpty(mApplicantInfoView.getEmployeeId())) {
                    errorMessages.add(getString(R.string.PT_CompleteForm));
                }

                // Type field.
                taForgetPunchRequest.setAttendanceType(mTypeView.getValue());
                // A type of 0 counts as no selection.
                if (taForgetPunchRequest.getAttendanceType() == 0) {
                    errorMessages.add(getString(R.string.SH_Type01));
                }

                // Starts at the current time; the chosen date sets the day and the chosen time
                // sets hour and minute, and it is written into the request only after the user
                // confirms.
                final Calendar attanceCalendar = new GregorianCalendar();
                // Date field.
                Date dateValue = mDateView.getValue();
                if (dateValue == null) {
                    errorMessages.add(getString(R.string.SH_Date));
                } else {
                    attanceCalendar.setTime(dateValue);
                }

                // Time field.
                Date timeValue = mTimeView.getValue();
                if (timeValue == null) {
                    errorMessages.add(getString(R.string.SH_Time));
                } else {
                    attanceCalendar.set(Calendar.HOUR_OF_DAY, timeValue.getHours());
                    attanceCalendar.set(Calendar.MINUTE, timeValue.getMinutes());
                }

                // Location field.
                TALocation locationValue = mLocationView.getLocation();
                if (locationValue == null) {
                    errorMessages.add(getString(R.string.SH_Location02));
                } else {
                    taForgetPunchRequest.setPunchesLocationId(locationValue.PunchesLocationId);
                }

                // LocationDesc field.
                if (mLocationContentView.getVisibility() == View.VISIBLE) {
                    taForgetPunchRequest.setLocationDetails(mLocationContentView.getValue());
                    if (StringBytesHelper.isEmpty(taForgetPunchRequest.getLocationDetails())) {
                        errorMessages.add(getString(R.string.SH_LocationDesc));
                    }
                }

                // ReasonsForMissedClocking field.
                taForgetPunchRequest.setReasonsForMissedClocking(mContentView.getValue());

                // Timeout fields are read only while visible, which checkRule allows only for type
                // 1 or 2; type 1 maps to advance work and any other type to postponed work.
                final boolean isCheckIn = taForgetPunchRequest.getAttendanceType() == 1;
                if (mEarlyCheckInReasonView.getVisibility() == View.VISIBLE) {
                    if (mEarlyCheckInReasonView.getValue() == null) {
                        if (isCheckIn) {
                            errorMessages.add(getString(R.string.PT_EarlyCheckInReason02));
                        } else if (taForgetPunchRequest.getAttendanceType() == 2) {
                            errorMessages.add(getString(R.string.PT_LateCheckOutReason02));
                        }
                    } else {
                        taForgetPunchRequest.setExtendWorkHourType(isCheckIn ? TAExtendWorkHourType.AdvanceWork : TAExtendWorkHourType.PostponeWork);
                        taForgetPunchRequest.setCheckInTimeoutType(((TACheckInTimeoutTypeChoiceItem) mEarlyCheckInReasonView.getValue()).getType());
                    }
                }

                if (mPersonalMatterReasonView.getVisibility() == View.VISIBLE) {
                    if (mPersonalMatterReasonView.getValue() == null) {
                        errorMessages.add(getString(R.string.PT_PersonalMatterReason));
                    } else {
                        final TACheckInPersonalReasonType checkInPersonalReasonType = (TACheckInPersonalReasonType) mPersonalMatterReasonView.getValue();
                        taForgetPunchRequest.setCheckInPersonalReasonTypeId(checkInPersonalReasonType.getCheckInPersonalReasonTypeId());
                        // The reason id is always sent; the name is sent as the reason only for a
                        // fixed reason, since for the other type the free-text field below
                        // provides it.
                        if (!checkInPersonalReasonType.isOtherReasonType()) {
                            taForgetPunchRequest.setCheckInPersonalReason(checkInPersonalReasonType.getName());
                        }
                    }
                }

                if (mOtherReasonDescView.getVisibility() == View.VISIBLE) {
                    if (StringBytesHelper.isEmpty(mOtherReasonDescView.getValue())) {
                        errorMessages.add(getString(R.string.SH_OtherReasonDesc));
                    } else {
                        taForgetPunchRequest.setCheckInPersonalReason(mOtherReasonDescView.getValue());
                    }
                }

                taForgetPunchRequest.setEmployeeId(mApplicantInfoView.getEmployeeId(), TubeSharedPreferences.hasPermission(TAUtil.FormType.FORGET_PUNCH));
                // The specific messages gathered above are replaced by one generic
                // complete-the-form message, so the dialog does not name the missing fields.
                if (!errorMessages.isEmpty()) {
                    errorMessages.clear();
                    errorMessages.add(getString(R.string.PT_CompleteForm));
                    DialogUtils.showMessageOnlyDialog(getContext(), TextUtils.join(" ", errorMessages), null);
                } else {
                    final DialogInterface.OnClickListener negativeCallback = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //do nothing.
                        }
                    };
                    // Confirming is what sets the attendance time and sends the request, to the
                    // modify path when a record was loaded, otherwise as a new application;
                    // cancelling leaves the form as it is.
                    final DialogInterface.OnClickListener positiveCallback = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            taForgetPunchRequest.setAttendanceOn(attanceCalendar);
                            showLoadDialog();
                            if (mModifyMode) {
                                saveModifyForgetPunch(taForgetPunchRequest);
                            } else {
                                TAAPIClient.getInstance().postApplyForgetPunch(getActivity(), postApplyForgetCallbacks, taForgetPunchRequest);
                            }
                        }
                    };
                    DialogUtils.showForgetPunchDialog(getActivity(), negativeCallback, positiveCallback);
                }
            }
        });
    }
}
