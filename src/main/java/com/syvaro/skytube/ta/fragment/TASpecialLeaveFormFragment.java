/*
 * Runs the special-leave application form for a chosen employee in three modes: a new form, a
 * resend that edits an earlier record, and an approving-mode edit where only attachments can
 * change. onCreate reads the optional resend record into the m*FieldValue fields and requests the
 * employee's leave types. onCreateView binds the views, wires listeners and pushes those stored
 * values back into the views. Choosing a leave type runs resetFieldView to show that type's inputs
 * and setTotalHour to show entitlement or to fetch work hours. The plus action validates through
 * chkField and submits, and one shared callback factory routes every server reply by request code.
 */
package com.syvaro.skytube.ta.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.syvaro.baselibrary.utils.Logger;
import com.syvaro.httpclient.model.ImageFileModel;
import com.syvaro.skytube.BaseFragment;
import com.syvaro.skytube.MainFragmentActivity;
import com.syvaro.skytube.NetworkStatus;
import com.syvaro.skytube.R;
import com.syvaro.skytube.TubeApp;
import com.syvaro.skytube.controller.APICallbackFactory;
import com.syvaro.skytube.data.model.ScaleType;
import com.syvaro.skytube.model.PickerItem;
import com.syvaro.skytube.ta.controller.TAAPIClient;
import com.syvaro.skytube.ta.model.TAApplyFormSummaryFilter;
import com.syvaro.skytube.ta.model.TALeaveType;
import com.syvaro.skytube.ta.model.TASpecialLeave;
import com.syvaro.skytube.ta.model.UploadFileModel;
import com.syvaro.skytube.ta.model.request.TASpecialLeaveRequest;
import com.syvaro.skytube.ta.model.response.SpecialLeaveFromResponse;
import com.syvaro.skytube.ta.model.response.TALeaveTypeResponse;
import com.syvaro.skytube.ta.model.response.TATotalWorkHoursResponse;
import com.syvaro.skytube.ta.utils.TATime;
import com.syvaro.skytube.ta.utils.TAUtil;
import com.syvaro.skytube.ta.utils.TubeSharedPreferences;
import com.syvaro.skytube.ta.view.TABaseResourceSingleChoiceFormView;
import com.syvaro.skytube.ta.view.TALeaveTypeSelectorView;
import com.syvaro.skytube.utils.ApplicantInfoView;
import com.syvaro.skytube.utils.DateFormatterUtils;
import com.syvaro.skytube.utils.DialogUtils;
import com.syvaro.skytube.utils.Utils;
import com.syvaro.skytube.view.ApplicantFormFieldTextView;
import com.syvaro.skytube.view.BaseAttachmentSelectorFormFieldView;
import com.syvaro.skytube.view.BaseDatePickerFormFieldView;
import com.syvaro.skytube.view.BaseDateTimePickerFormFieldView;
import com.syvaro.skytube.view.BaseEditTextFormFieldView;
import com.syvaro.skytube.view.BaseFormFieldTextView;
import com.syvaro.skytube.view.BaseFormFieldView;
import com.syvaro.skytube.view.CategorySelectorDialog;

import net.rentarex.RequestCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * Registers itself as the click listener for the action-bar plus button (see hookOnResume), so
 * submission and attachment sync both start in onClick.
 */
public class TASpecialLeaveFormFragment extends BaseFragment implements View.OnClickListener {
    public static final String DATE_SPACE = "~";
    public static final String SPACE = "/";
    /**
     * Bundle key for the serialized record; onCreate switches to resend mode only when this key is
     * present.
     */
    private static final String ARG_RESEND_MODEL = TASpecialLeaveFormFragment.class.getName() + ".resend.model";
    private MenstruationPickerHelper mMenstruationPickerHelper;
    /**
     * Holds the error dialog opened by onFailure so that showSuccessDialog can dismiss it if it is
     * still on screen.
     */
    private AlertDialog mDialog;
    private FamilyPickerHelper mFamilyPickerHelper;
    private BaseEditTextFormFieldView mContentFieldView;
    /**
     * Each *FieldValue field mirrors its *FieldView and is the real form state; onCreateView
     * copies these values into freshly inflated views, so input survives view recreation.
     */
    private String mContentFieldValue;
    private TALeaveTypeSelectorView mLeaveFieldView;
    private TALeaveType mLeaveFieldValue;
    private TABaseResourceSingleChoiceFormView mRelationshipFieldView;
    private TALeaveType.TALeaveTypeRuleDetail mRelationshipFieldValue;
    private TABaseResourceSingleChoiceFormView mChildbirthFieldView;
    private TALeaveType.TALeaveTypeRuleDetail mChildbirthFieldValue;
    private BaseDatePickerFormFieldView mDateFieldView;
    private Date mDateFieldValue;
    private BaseDatePickerFormFieldView mDateEndFieldView;
    private Date mDateEndFieldValue;
    private BaseDateTimePickerFormFieldView mStartFieldView;
    private Date mStartFieldValue;
    private BaseDateTimePickerFormFieldView mEndFieldView;
    private Date mEndFieldValue;
    private BaseAttachmentSelectorFormFieldView mAttachFieldView;
    private List<ImageFileModel> mAttachFieldValue;
    private TextView mAvailableTextView;
    private TextView mLimitTextView;
    private BaseFormFieldTextView mMenstruationDateSelectorView;
    private TALeaveType.TALeaveTypeRuleDetail mMenstruationFieldValue;
    private CategorySelectorDialog mMenstruationCategorySelectorDialog;
    private CategorySelectorDialog mFamilyCategorySelectorDialog;

    private BaseFormFieldTextView mFamilyDateSelectorView;
    private TALeaveType.TALeaveTypeRuleDetail mFamilyFieldValue;
    private LinearLayout mTypeExplanationLayout;
    private TextView mLeaveNameTextView;
    private TextView mLeaveDescriptionTextView;
    private ApplicantInfoView mApplicantInfoView;
    /**
     * Leave type and rule taken from the resend record, kept until setResendLeave matches them
     * against the loaded leave types and then sets them to null so they are applied only once.
     */
    private TALeaveType.TALeaveTypeRuleDetail mResendLeaveRuleValue;
    private TALeaveType mResendLeaveValue;
    /**
     * Starts as an empty list rather than null so onCreateView can hand it to the selector before
     * the leave-type response arrives.
     */
    private List<TALeaveType> mLeaveTypes = Collections.emptyList();
    /**
     * The same list instances are handed to the single-choice views; setRuleDetails clears and
     * refills them in place, so the views see reloaded data without being handed new lists.
     */
    private List<TALeaveType.TALeaveTypeRuleDetail> mRelationshipItems = new ArrayList<>();
    private List<TALeaveType.TALeaveTypeRuleDetail> mChildbirthItems = new ArrayList<>();
    /**
     * Total work time returned by the server for H2008/H2009/H2010 ranges; chkField rejects those
     * ranges when this is null or not above zero.
     */
    private TATime mWorkHours = new TATime();
    /**
     * Set on the first submit attempt so that onCreateView re-runs chkField and restores the error
     * markers after the view is rebuilt.
     */
    private boolean mHasClicked = false;
    /**
     * Last leave-type response; setResendLeave returns early while this is null.
     */
    private TALeaveTypeResponse mLeaveType;
    /**
     * Request built anew by every chkField call; the submit confirm handler sends this object, so
     * chkField must run before it.
     */
    private TASpecialLeaveRequest mLeave;
    private BaseAttachmentSelectorFormFieldView.AttachPermissionHelper mAttachPermissionHelper;

    private boolean mIsResend = false;

    /**
     * True only for a resend record that is still being approved; in this mode every field except
     * attachments is read-only and the plus button syncs files instead of submitting.
     */
    private boolean mIsModifyOnApproving = false;
    /**
     * Number of outstanding file delete/upload calls in approving mode; each success decrements it
     * and completion fires only when it reaches zero.
     */
    private int mCountModifyFileOnApproving = 0;
    /**
     * Record passed through newResendInstance; it stays null for a new form, and every read of it
     * sits behind mIsResend or mIsModifyOnApproving.
     */
    private TASpecialLeave.BaseTASpecialLeaveRecordDetail model;


    /**
     * Resets everything tied to the selected employee, because leave types, rules and entitlements
     * come from that employee's leave-type response; the reason text is kept. The cached picker
     * dialogs are dropped so the next click rebuilds them from the reloaded helper items.
     */
    private void changeEmployeeClearField() {
        mLeaveFieldValue = null;
        mRelationshipFieldValue = null;
        mDateFieldValue = null;
        mFamilyFieldValue = null;
        mMenstruationFieldValue = null;
        mChildbirthFieldValue = null;
        mStartFieldValue = null;
        mEndFieldValue = null;
        // chkField treats a null mWorkHours as no hours, so a range entered after an employee
        // change cannot pass until a new work-hours reply arrives.
        mWorkHours = null;
        // The leave selector stays visible while every type-specific input is cleared and hidden
        // until resetFieldView shows the inputs for a newly chosen type.
        mLeaveFieldView.clear(View.VISIBLE);
        mRelationshipFieldView.clear(View.GONE);
        mChildbirthFieldView.clear(View.GONE);
        mDateFieldView.clear(View.GONE);
        mDateEndFieldView.clear(View.GONE);
        mStartFieldView.clear(View.GONE);
        mEndFieldView.clear(View.GONE);
        mMenstruationDateSelectorView.clear(View.GONE);
        mFamilyDateSelectorView.clear(View.GONE);
        mAvailableTextView.setText("");
        mLimitTextView.setText("");
        mLeaveNameTextView.setText("");
        mLeaveDescriptionTextView.setText("");
        mTypeExplanationLayout.setVisibility(View.GONE);
        mAttachFieldView.setVisibility(View.GONE);
        mAttachFieldView.removeAllItem();
        mMenstruationCategorySelectorDialog = null;
        mFamilyCategorySelectorDialog = null;
    }

    /**
     * Used after navigating to the follow-up leave form; besides the employee fields it drops the
     * reason and the applicant view reference.
     */
    private void clearAllField() {
        changeEmployeeClearField();
        mApplicantInfoView = null;
        mContentFieldValue = null;
        mContentFieldView.setValue(null);
    }

    /**
     * Validates the stored values for the selected leave code and copies the valid ones into a new
     * mLeave. It returns the messages to show, and an empty list means the form may be submitted.
     * Invalid fields are flagged through setWrong as a side effect.
     */
    private List<String> chkField() {
        List<String> rtn = new ArrayList<>();

        // Flags from a previous attempt are cleared first so that only the current problems stay
        // highlighted.
        mContentFieldView.setWrong(false);
        mLeaveFieldView.setWrong(false);
        mDateFieldView.setWrong(false);
        mRelationshipFieldView.setWrong(false);
        mMenstruationDateSelectorView.setWrong(false);

        mChildbirthFieldView.setWrong(false);

        mStartFieldView.setWrong(false);
        mEndFieldView.setWrong(false);

        mApplicantInfoView.setWrong(false);

        // A fresh request on each call keeps values from a previously chosen leave type out of the
        // submission.
        mLeave = new TASpecialLeaveRequest();
        boolean isInputOK = true;

        if (TextUtils.isEmpty(mApplicantInfoView.getEmployeeId())) {
            mApplicantInfoView.setWrong(true);
            isInputOK = false;
        }

        if (TextUtils.isEmpty(mContentFieldValue)) {
            mContentFieldView.setWrong(true);
            isInputOK = false;
        } else {
            mLeave.setReason(mContentFieldValue);
        }

        if (mLeaveFieldValue != null) {
            mLeave.setLeaveTypeRuleId(mLeaveFieldValue.getLeaveTypeRuleId());

            // Each leave code needs different inputs and sends the picked date through a different
            // setter: occurrence date for most codes, start date for H2005, and start/end for the
            // H2008–H2010 ranges.
            switch (mLeaveFieldValue.getLeaveCode()) {
                case "H2001":  //婚假
                case "H2006":
                case "H2007":
                    if (mDateFieldValue == null) {
                        mDateFieldView.setWrong(true);
                        isInputOK = false;
                    } else {
                        mLeave.setOccurrenceDate(mDateFieldValue);
                    }
                    break;
                case "H2002": //喪假
                    if (mRelationshipFieldValue == null) {
                        mRelationshipFieldView.setWrong(true);
                        isInputOK = false;
                    } else {
                        mLeave.setLeaveTypeRuleDetailsId(mRelationshipFieldValue.getLeaveTypeRuleDetailsId());
                    }
                    if (mDateFieldValue == null) {
                        mDateFieldView.setWrong(true);
                        isInputOK = false;
                    } else {
                        mLeave.setOccurrenceDate(mDateFieldValue);
                    }
                    break;
                // The occurrence date comes from the family rule detail, which setFamilyFieldValue
                // sets to January 1 of the chosen year (or which the resend record supplies).
                case "H2003":
                    if (mFamilyFieldValue == null) {
                        mFamilyDateSelectorView.setWrong(true);
                        isInputOK = false;
                    } else {
                        mLeave.setOccurrenceDate(mFamilyFieldValue.getOccurrenceDate());
                    }
                    break;
                case "H2004": //生理假
                    if (mMenstruationFieldValue == null) {
                        mMenstruationDateSelectorView.setWrong(true);
                        isInputOK = false;
                    } else {
                        mLeave.setLeaveTypeRuleDetailsId(mMenstruationFieldValue.getLeaveTypeRuleDetailsId());
                        // The occurrence date sent is the rule detail's seniority value, the date
                        // behind the picked month item, not a date entered by the user.
                        mLeave.setOccurrenceDate(mMenstruationFieldValue.getSeniority());
                    }
                    break;
                case "H2005":  //產假
                    if (mChildbirthFieldValue == null) {
                        mChildbirthFieldView.setWrong(true);
                        isInputOK = false;
                    } else {
                        mLeave.setLeaveTypeRuleDetailsId(mChildbirthFieldValue.getLeaveTypeRuleDetailsId());
                    }
                    if (mDateFieldValue == null) {
                        mDateFieldView.setWrong(true);
                        isInputOK = false;
                    } else {
                        // H2005 sends the picked date as the start date; onCreate loads the
                        // record's start date into mDateFieldValue for this code to match.
                        mLeave.setStartDate(mDateFieldValue);
                    }
                    break;
                case "H2008":
                case "H2009":
                case "H2010":
                    if (mStartFieldValue == null) {
                        mStartFieldView.setWrong(true);
                        isInputOK = false;
                    } else {
                        mLeave.setStartDate(mStartFieldValue);
                    }

                    if (mEndFieldValue == null) {
                        mEndFieldView.setWrong(true);
                        isInputOK = false;
                    } else {
                        mLeave.setEndDate(mEndFieldValue);
                    }

                    // The order check adds its own message but leaves isInputOK untouched, while a
                    // range with zero or unknown work hours (for example start and end at the same
                    // minute) only marks both fields and counts as incomplete.
                    if (mStartFieldValue != null && mEndFieldValue != null) {
                        if (mStartFieldValue.after(mEndFieldValue)) {
                            rtn.add(getString(R.string.PT_EndDateMoreThenStartDateError));
                            mStartFieldView.setWrong(true);
                            mEndFieldView.setWrong(true);
                        } else {
                            if (mWorkHours == null || mWorkHours.floatValue() <= 0) {
                                mStartFieldView.setWrong(true);
                                mEndFieldView.setWrong(true);
                                isInputOK = false;
                            }
                        }
                    }
                    break;
                default:
                    if (mDateFieldValue == null) {
                        mDateFieldView.setWrong(true);
                        isInputOK = false;
                    } else {
                        mLeave.setOccurrenceDate(mDateFieldValue);
                    }
                    break;
            }

        } else {
            mLeaveFieldView.setWrong(true);
            isInputOK = false;
        }

        // The generic "complete the form" text is added only when no specific message exists. For
        // example, a start after the end plus an empty reason shows only the date-order message,
        // with the reason field still marked.
        if (rtn.isEmpty() && !isInputOK) {
            rtn.add(getString(R.string.PT_CompleteForm));
        }

        // Attachments are copied on every path and may be null when nothing was attached.
        mLeave.setImageFileModels(mAttachFieldValue);

        if (mIsResend) {
            // A resend carries the existing form id so that the later put targets that form
            // instead of creating a new one.
            mLeave.setSpecialLeaveRequestFormId(model.getOrigin().getSpecialLeaveRequestFormId());
        }

        return rtn;
    }

    /**
     * Builds the two-level year/month picker for H2004. The no-argument initPickerSelectedIndex
     * only picks a default when nothing is selected yet, so a resend preselection survives. On
     * confirm, the selected month item's rule detail becomes the field value and the entitlement
     * text is refreshed.
     */
    public CategorySelectorDialog.Builder getMenstruationBuilder() {
        mMenstruationPickerHelper.initPickerSelectedIndex();
        CategorySelectorDialog.Builder builder = new CategorySelectorDialog.Builder(getContext());
        builder.setFirstTitle(R.string.SH_Year03);
        builder.setSecondTitle(R.string.SH_Month01);
        builder.setFirstPickerItems(mMenstruationPickerHelper.getFirstItems());
        builder.setSecondPickerItems(mMenstruationPickerHelper.getSecondItems());
        builder.setFirstPickerSelectedItem(mMenstruationPickerHelper.getFirstIndex());
        builder.setSecondPickerSelectedItem(mMenstruationPickerHelper.getSecondIndex());
        builder.setPositiveButton(R.string.SH_Confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog instanceof CategorySelectorDialog) {
                    // The second column holds only MenstruationPickerItem objects (built in
                    // getValueItem), so this cast matches what the builder was given.
                    MenstruationPickerHelper.MenstruationPickerItem item = (MenstruationPickerHelper.MenstruationPickerItem) ((CategorySelectorDialog) dialog).getSelectSecondItem();
                    mMenstruationFieldValue = item.getTALeaveTypeRuleDetail();
                    mMenstruationDateSelectorView.setValueText(mMenstruationFieldValue.getText().toString());
                    mMenstruationDateSelectorView.setWrong(false);
                    setTotalHour(true);
                }
            }
        });
        return builder;
    }

    /**
     * Builds the single-column year picker for H2003 from the family helper. On confirm it stores
     * the rule detail with a derived occurrence date and refreshes the entitlement text.
     */
    public CategorySelectorDialog.Builder getFamilyBuilder(Context context) {
        CategorySelectorDialog.Builder builder = new CategorySelectorDialog.Builder(context);
        builder.setFirstTitle(R.string.SH_Year03);
        builder.setFirstPickerItems(mFamilyPickerHelper.getFirstItems());
        builder.setFirstPickerSelectedItem(mFamilyPickerHelper.getFirstIndex());
        builder.setPositiveButton(R.string.SH_Confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog instanceof CategorySelectorDialog) {
                    FamilyPickerHelper.FamilyPickerItem item = (FamilyPickerHelper.FamilyPickerItem) ((CategorySelectorDialog) dialog).getSelectFirstItem();
                    setFamilyFieldValue(item);
                    mFamilyDateSelectorView.setValueText(item.getTitle());
                    mFamilyDateSelectorView.setWrong(false);
                    setTotalHour(true);
                }
            }
        });
        return builder;
    }

    /**
     * Derives the occurrence date from the rule detail text read as a year: text Y gives January 1
     * of year Y, keeping the current time of day. Non-numeric text makes Integer.valueOf throw
     * NumberFormatException. The date is written onto the rule detail object itself.
     */
    private void setFamilyFieldValue(FamilyPickerHelper.FamilyPickerItem item) {
        mFamilyFieldValue = item.getTALeaveTypeRuleDetail();

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, Integer.valueOf(mFamilyFieldValue.getText().toString()));
        calendar.set(Calendar.MONTH, 0);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        mFamilyFieldValue.setOccurrenceDate(calendar.getTime());
    }

    /**
     * Recomputes the entitlement (available) and limit texts for the current leave code. Both are
     * hidden first, and each case re-shows only what its inputs allow. In approving mode the
     * figures come from the original record rather than the leave type. isAction is passed to the
     * work-hours callback, where it decides whether network failures show the automatic toast.
     */
    private void setTotalHour(final boolean isAction) {
        mAvailableTextView.setVisibility(View.GONE);
        mLimitTextView.setVisibility(View.GONE);

        if (mLeaveFieldValue != null) {
            switch (mLeaveFieldValue.getLeaveCode()) {
                case "H2001":  //婚假
                    mAvailableTextView.setVisibility(View.VISIBLE);
                    if (!mIsModifyOnApproving) {
                        mAvailableTextView.setText(getString(R.string.PT_Entitlement01) + mLeaveFieldValue.getAvailableHours().getHourMinute(getContext()));
                    } else {
                        mAvailableTextView.setText(getString(R.string.PT_Entitlement01) + model.getOrigin().getAvailableTime().getHourMinute(getContext()));
                    }

                    if (mDateFieldValue != null) {
                        mLimitTextView.setVisibility(View.VISIBLE);
                        if (!mIsModifyOnApproving) {
                            // The valid period runs from the leave type's start date to its end
                            // date, both derived from the picked date by TALeaveType; in approving
                            // mode the record's stored start and end are shown instead.
                            mLimitTextView.setText(getString(R.string.PT_ValidPeriod01) + DateFormatterUtils.getFormattedDate(DateFormatterUtils.Formatter.DATE_SLASH, mLeaveFieldValue.getStartDate(mDateFieldValue)) + "~" + DateFormatterUtils.getFormattedDate(DateFormatterUtils.Formatter.DATE_SLASH, mLeaveFieldValue.getEndDate(mDateFieldValue)));
                        } else {
                            mLimitTextView.setText(getString(R.string.PT_ValidPeriod01) + DateFormatterUtils.getFormattedDate(DateFormatterUtils.Formatter.DATE_SLASH, mStartFieldValue) + "~" + DateFormatterUtils.getFormattedDate(DateFormatterUtils.Formatter.DATE_SLASH, mEndFieldValue));
                        }
                    }

                    break;
                case "H2002": //喪假
                    if (mRelationshipFieldValue != null) {
                        mAvailableTextView.setVisibility(View.VISIBLE);
                        if (!mIsModifyOnApproving) {
                            mAvailableTextView.setText(getString(R.string.PT_Entitlement01) + mRelationshipFieldValue.getAvailableHours(mLeaveFieldValue.getNormalTime()).getHourMinute(getContext()));
                        } else {
                            mAvailableTextView.setText(getString(R.string.PT_Entitlement01) + model.getOrigin().getAvailableTime().getHourMinute(getContext()));
                        }

                        if (mDateFieldValue != null) {
                            // H2002 shows its derived end in the disabled end-date field instead
                            // of the limit text, and only once both a relationship and a date are
                            // chosen.
                            mDateEndFieldView.setTitleText(R.string.PT_ValidUntil);
                            mDateEndFieldView.setVisibility(View.VISIBLE);
                            if (!mIsModifyOnApproving) {
                                mDateEndFieldView.setValue(mLeaveFieldValue.getEndDate(mDateFieldValue));
                            } else {
                                mDateEndFieldView.setValue(mEndFieldValue);
                            }
                        }
                    }
                    break;
                case "H2003":
                    mAvailableTextView.setVisibility(View.VISIBLE);
                    if (!mIsModifyOnApproving) {
                        mAvailableTextView.setText(getString(R.string.PT_Entitlement01) + mLeaveFieldValue.getAvailableHours().getHourMinute(getContext()));
                    } else {
                        mAvailableTextView.setText(getString(R.string.PT_Entitlement01) + model.getOrigin().getAvailableTime().getHourMinute(getContext()));
                    }
                    break;
                case "H2004": //生理假
                    if (mMenstruationFieldValue != null) {
                        mAvailableTextView.setVisibility(View.VISIBLE);
                        if (!mIsModifyOnApproving) {
                            mAvailableTextView.setText(getString(R.string.PT_Entitlement01) + mMenstruationFieldValue.getAvailableHours(mLeaveFieldValue.getNormalTime()).getHourMinute(getContext()));
                        } else {
                            mAvailableTextView.setText(getString(R.string.PT_Entitlement01) + model.getOrigin().getAvailableTime().getHourMinute(getContext()));
                        }

                    }
                    break;
                case "H2005":  //產假
                    if (mChildbirthFieldValue != null) {
                        mAvailableTextView.setVisibility(View.VISIBLE);
                        if (!mIsModifyOnApproving) {
                            // H2005 entitlement is shown in days, taken from the chosen childbirth
                            // rule's data value, not in hours and minutes.
                            mAvailableTextView.setText(getString(R.string.PT_Entitlement01) + mChildbirthFieldValue.getDataValue() + getString(R.string.SH_Day01));

                        } else {

                            mAvailableTextView.setText(getString(R.string.PT_Entitlement01) + model.getOrigin().getAvailableTime() + getString(R.string.SH_Day01));

                        }

                        if (mDateFieldValue != null) {
                            mDateEndFieldView.setTitleText(R.string.PT_LeaveEndData);
                            mDateEndFieldView.setVisibility(View.VISIBLE);
                            if (!mIsModifyOnApproving) {
                                // The H2005 end date is derived from the start date together with
                                // the chosen childbirth rule, so changing either one recomputes
                                // it.
                                mDateEndFieldView.setValue(mLeaveFieldValue.getEndDate(mDateFieldValue, mChildbirthFieldValue));
                            } else {
                                mDateEndFieldView.setValue(mDateEndFieldValue);
                            }
                        }
                    }
                    break;
                case "H2006":
                    mAvailableTextView.setVisibility(View.VISIBLE);
                    if (!mIsModifyOnApproving) {
                        mAvailableTextView.setText(getString(R.string.PT_Entitlement01) + mLeaveFieldValue.getAvailableHours().getHourMinute(getContext()));
                    } else {
                        mAvailableTextView.setText(getString(R.string.PT_Entitlement01) + model.getOrigin().getAvailableTime().getHourMinute(getContext()));
                    }

                    if (mDateFieldValue != null) {
                        mLimitTextView.setVisibility(View.VISIBLE);
                        if (!mIsModifyOnApproving) {
                            // H2006 shows a period that ends on the picked date itself; only the
                            // start is derived from the leave type.
                            mLimitTextView.setText(getString(R.string.PT_ValidPeriod01) + DateFormatterUtils.getFormattedDate(DateFormatterUtils.Formatter.DATE_SLASH, mLeaveFieldValue.getStartDate(mDateFieldValue)) + "~" + DateFormatterUtils.getFormattedDate(DateFormatterUtils.Formatter.DATE_SLASH, mDateFieldValue));
                        } else {
                            mLimitTextView.setText(getString(R.string.PT_ValidPeriod01) + DateFormatterUtils.getFormattedDate(DateFormatterUtils.Formatter.DATE_SLASH, mStartFieldValue) + "~" + DateFormatterUtils.getFormattedDate(DateFormatterUtils.Formatter.DATE_SLASH, mDateFieldValue));
                        }
                    }
                    break;
                case "H2007":
                    mAvailableTextView.setVisibility(View.VISIBLE);
                    if (!mIsModifyOnApproving) {
                        mAvailableTextView.setText(getString(R.string.PT_Entitlement01) + mLeaveFieldValue.getAvailableHours().getHourMinute(getContext()));
                    } else {
                        mAvailableTextView.setText(getString(R.string.PT_Entitlement01) + model.getOrigin().getAvailableTime().getHourMinute(getContext()));
                    }

                    if (mDateFieldValue != null) {
                        mLimitTextView.setVisibility(View.VISIBLE);
                        if (!mIsModifyOnApproving) {
                            mLimitTextView.setText(getString(R.string.PT_ValidPeriod01) + DateFormatterUtils.getFormattedDate(DateFormatterUtils.Formatter.DATE_SLASH, mLeaveFieldValue.getStartDate(mDateFieldValue)) + "~" + DateFormatterUtils.getFormattedDate(DateFormatterUtils.Formatter.DATE_SLASH, mLeaveFieldValue.getEndDate(mDateFieldValue)));
                        } else {
                            mLimitTextView.setText(getString(R.string.PT_ValidPeriod01) + DateFormatterUtils.getFormattedDate(DateFormatterUtils.Formatter.DATE_SLASH, mStartFieldValue) + "~" + DateFormatterUtils.getFormattedDate(DateFormatterUtils.Formatter.DATE_SLASH, mEndFieldValue));
                        }
                    }
                    break;
                case "H2008":
                case "H2009":
                case "H2010":


                    // Outside approving mode the total is fetched from the server and only when
                    // both ends are set. The loading dialog opened here is dismissed in the reply
                    // branch that stores mWorkHours.
                    if (!mIsModifyOnApproving) {
                        if (mStartFieldValue != null && mEndFieldValue != null) {
                            showLoadDialog();
                            TAAPIClient.getInstance().getWorkHoursByEmployeeCalender(getContext(), mApplicantInfoView.getEmployeeId(), mStartFieldValue, mEndFieldValue, createApiCallback(isAction));
                        }
                    } else {
                        mLimitTextView.setVisibility(View.VISIBLE);
                        // In approving mode no request is made; the stored available time of the
                        // record is shown as the total.
                        mLimitTextView.setText(getString(R.string.SH_Total) + model.getOrigin().getAvailableTime().getHourMinute(getContext()));

                    }

                    break;
                default:
                    mAvailableTextView.setVisibility(View.VISIBLE);
                    if (!mIsModifyOnApproving) {
                        mAvailableTextView.setText(getString(R.string.PT_Entitlement01) + mLeaveFieldValue.getAvailableHours().getHourMinute(getContext()));
                    } else {
                        mAvailableTextView.setText(getString(R.string.PT_Entitlement01) + model.getOrigin().getAvailableTime().getHourMinute(getContext()));
                    }

                    if (mDateFieldValue != null) {
                        mDateEndFieldView.setTitleText(R.string.PT_ValidUntil);
                        mDateEndFieldView.setVisibility(View.VISIBLE);
                        if (!mIsModifyOnApproving) {
                            mDateEndFieldView.setValue(mLeaveFieldValue.getEndDate(mDateFieldValue));
                        } else {
                            mDateEndFieldView.setValue(mEndFieldValue);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Creates a resend fragment by serializing the record into the arguments, where onCreate picks
     * it up through ARG_RESEND_MODEL.
     */
    public static TASpecialLeaveFormFragment newResendInstance(@NonNull TASpecialLeave.BaseTASpecialLeaveRecordDetail model) {
        TASpecialLeaveFormFragment fragment = new TASpecialLeaveFormFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_RESEND_MODEL, model);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * After a successful save that allows a follow-up, offers to open TALeaveFormFragment
     * prefilled with the applicant, leave code and name, reason and a date range. Confirm opens
     * the follow-up form, and Cancel only leaves this screen. allow set to true pops this fragment
     * before navigating; otherwise the form stays and is cleared.
     */
    private void showLeaveFragmentDialog(boolean allow) {


        DialogUtils.showConfirmDialog(getContext(), null, getString(R.string.SH_SuccessfullySubmitted) + "\n" + getString(R.string.PT_ConfirmContinueToLeave), R.string.SH_Confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                // Codes other than the cases listed pass null dates, so the follow-up form gets no
                // range for them.
                Date startDate = null;
                Date endDate = null;
                switch (mLeaveFieldValue.getLeaveCode()) {
                    case "H2008":
                    case "H2009":
                    case "H2010":
                        startDate = mStartFieldValue;
                        endDate = mEndFieldValue;
                        break;
                    case "H2005":   //產假
                        // The follow-up for H2005 starts one day after the picked date (86,400,000
                        // ms is 24 hours) and ends on the derived end date.
                        startDate = new Date(mDateFieldValue.getTime() + 86400000L);
                        endDate = mDateEndFieldValue;
                        break;
                }

                // The activity reference is taken before the optional onBackPressed, and the
                // navigation below uses it.
                MainFragmentActivity activity = (MainFragmentActivity) getActivity();

                if (allow) {
                    onBackPressed();
                }

                activity.navigateToFragment(TALeaveFormFragment.newInstance(mApplicantInfoView.getSelectedItem(), mLeaveFieldValue.getLeaveCode(), mLeaveFieldValue.getLeaveName(), mContentFieldValue, startDate, endDate));
                // Clearing happens after the arguments for the new fragment have been read, since
                // they come from these fields.
                clearAllField();

            }
        }, R.string.SH_Cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                onBackPressed();
            }
        });
    }

    /**
     * Plain success path when no follow-up leave form is enabled: closes any open error dialog and
     * leaves the screen on OK.
     */
    private void showSuccessDialog() {
        DialogUtils.showMessageOnlyDialog(getContext(), R.string.SH_SuccessfullySubmitted, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                onBackPressed();
            }
        });
    }

    /**
     * Applicant picker hook: a new employee invalidates all leave-specific choices, so the state
     * is cleared and that employee's leave types are loaded with toasts enabled.
     */
    @NonNull
    private ApplicantFormFieldTextView.SelectedListener getSelectedListener() {
        return new ApplicantFormFieldTextView.SelectedListener() {
            @Override
            public void onSelected(TAApplyFormSummaryFilter.FilterEmployeeInfo filterItem) {
                changeEmployeeClearField();
                getLeaveType(filterItem.getEmployeeId(), true);
            }
        };
    }

    /**
     * Prepares state before any view exists: helpers, optional resend values, and the first
     * leave-type request. Without a resend record and without the special-leave permission it
     * returns before loading any leave types.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mMenstruationPickerHelper = new MenstruationPickerHelper();
        mFamilyPickerHelper = new FamilyPickerHelper();
        Bundle arg = getArguments();

        String employeeId = null;

        if (arg != null && arg.containsKey(ARG_RESEND_MODEL)) {
            mIsResend = true;
            model = (TASpecialLeave.BaseTASpecialLeaveRecordDetail) arg.getSerializable(ARG_RESEND_MODEL);
            // Approving mode depends only on the record's own flag; a new form never enters it.
            mIsModifyOnApproving = model.isApproving();
            TASpecialLeave origin = model.getOrigin();

            // Leave type and rule are first built from the record itself; the editable path later
            // replaces them with the server's matching instances in setResendLeave.
            mResendLeaveValue = new TALeaveType(origin);
            mResendLeaveRuleValue = new TALeaveType.TALeaveTypeRuleDetail(origin);

            mDateFieldValue = origin.getOccurrenceDate();
            // Both end fields start from the record's end date: mDateEndFieldValue for the
            // read-only derived end, and mEndFieldValue for the time-range picker.
            mDateEndFieldValue = origin.getEndDate();
            mStartFieldValue = origin.getStartDate();
            mEndFieldValue = origin.getEndDate();

            if (mResendLeaveValue.getLeaveCode().equalsIgnoreCase("H2005")) mDateFieldValue = origin.getStartDate();
            mContentFieldValue = origin.getReason();

            // In approving mode the record's type and rule are used directly, with no matching
            // against server data, and the pending values are cleared so that setResendLeave has
            // nothing left to apply.
            if (mIsModifyOnApproving) {
                if (mResendLeaveValue != null) {
                    mLeaveFieldValue = mResendLeaveValue;
                    mResendLeaveValue = null;
                    if (mResendLeaveRuleValue != null) {
                        switch (mLeaveFieldValue.getLeaveCode()) {
                            case "H2003":
                                mFamilyFieldValue = mResendLeaveRuleValue;
                                break;
                            case "H2004": //生理假
                                mMenstruationFieldValue = mResendLeaveRuleValue;
                                // The rule shows the record's occurrence date as year/month, so
                                // the selector text reflects the month originally applied for.
                                mMenstruationFieldValue.setDescriptionName(DateFormatterUtils.getFormattedDate(DateFormatterUtils.Formatter.YEAR_MONTH_SLASH, origin.getOccurrenceDate()));
                                break;
                            case "H2005": //產假
                                mChildbirthFieldValue = mResendLeaveRuleValue;
                                break;
                            case "H2002": //喪假
                                mRelationshipFieldValue = mResendLeaveRuleValue;
                                break;
                        }
                        mResendLeaveRuleValue = null;
                    }
                }
            } else {
                // The views are not bound yet, so this call returns at its first check; the real
                // matching happens from onCreateView or from the leave-type reply.
                setResendLeave(false);
            }

            if (origin.getUploadFileArray() != null && !origin.getUploadFileArray().isEmpty()) {
                mAttachFieldValue = new ArrayList<>();
                for (UploadFileModel uploadFileModel : origin.getUploadFileArray()) {
                    // Each existing upload model is observed so that uploadFileObserver can
                    // refresh the attachment view when it changes; onDestroy removes the
                    // observers.
                    uploadFileModel.addObserver(uploadFileObserver);
                    mAttachFieldValue.add(uploadFileModel.getFile(getContext()));
                }
            }
        }
        // A resend (approving mode is always a resend) applies for the record's employee;
        // otherwise the current user applies, which requires the special-leave permission.
        if (mIsResend || mIsModifyOnApproving) {
            employeeId = model.getEmployeeId();
        } else if (TubeSharedPreferences.hasPermission(TAUtil.FormType.SPECIAL_LEAVE)) {
            employeeId = Utils.getCurrentUserId();
        } else {
            return;
        }
        getLeaveType(employeeId, false);
    }

    /**
     * Shows the loading dialog and requests the leave types for one employee; the reply is handled
     * in the code-70 branch of createApiCallback.
     */
    private void getLeaveType(String employeeId, final boolean checkHour) {
        showLoadDialog();
        TAAPIClient.getInstance().getSpecialLeaveType(getContext(), employeeId, createApiCallback(checkHour));
    }

    /**
     * One factory serves every request in this fragment; onSuccess dispatches on requestCode, and
     * checkHour only controls the automatic network-failure toast. Failures close the loading
     * dialog and show the server message in mDialog.
     */
    private RequestCallback createApiCallback(final boolean checkHour) {
        return new APICallbackFactory.SimpleCallback(this) {
            @Override
            public boolean autoShowNetworkFailedToast(int requestCode) {
                return checkHour;
            }

            @Override
            public void onFailure(int requestCode, String errorResult) {
                dismissLoadDialog();
                mDialog = DialogUtils.showMessageOnlyDialog(getActivity(), errorResult, null);
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                switch (requestCode) {
                    // Leave-type reply: stores it, feeds the selector, splits the rule details
                    // into the per-type lists and helpers, then applies any pending resend
                    // selection.
                    case 70:
                        dismissLoadDialog();
                        TALeaveTypeResponse response = (TALeaveTypeResponse) result;
                        mLeaveType = response;
                        mLeaveTypes = response.getData();
                        mLeaveFieldView.setItems((List<TALeaveType>) response.getData());
                        setRuleDetails();
                        setResendLeave(checkHour);
                        break;
                    // Work-hours reply: stores the total that chkField checks and shows it in the
                    // limit text.
                    case 71:
                        dismissLoadDialog();
                        mLimitTextView.setVisibility(View.VISIBLE);
                        mWorkHours = ((TATotalWorkHoursResponse) result).getData().getTotalWorkTime();
                        mLimitTextView.setText(getString(R.string.SH_Total) + mWorkHours.getHourMinute(getContext()));
                        break;
                    // Per-file reply in approving mode: only the last outstanding delete or upload
                    // notifies the record, closes the loading dialog and shows the result dialog.
                    case 86:
                    case 87:
                        mCountModifyFileOnApproving--;
                        if (mCountModifyFileOnApproving == 0) {
                            model.notifyChanged();
                            dismissLoadDialog();
                            saveSpecialLeaveFromSuccess((SpecialLeaveFromResponse) result, true);
                        }
                        break;
                    case 77:
                        // Notifies observers of the record before the result dialog, as the file
                        // branch does.
                        model.notifyChanged();
                        saveSpecialLeaveFromSuccess((SpecialLeaveFromResponse) result, true);
                        break;
                    case 72:
                        // Passing false keeps this fragment when the follow-up leave form is
                        // opened (see showLeaveFragmentDialog).
                        saveSpecialLeaveFromSuccess((SpecialLeaveFromResponse) result, false);
                        break;
                }
            }
        };
    }

    /**
     * Chooses between the follow-up leave prompt and the plain success dialog based on the
     * server's flag in the save response.
     */
    private void saveSpecialLeaveFromSuccess(SpecialLeaveFromResponse result, boolean allow) {
        if (result.isEnableApplyLeaveRequestForm()) {
            showLeaveFragmentDialog(allow);
        } else {
            showSuccessDialog();
        }
    }

    /**
     * Distributes each leave type's rule details by code: H2002 to the relationship list, H2005 to
     * the childbirth list, H2003 and H2004 to their picker helpers. The lists are cleared first so
     * a reload after an employee change does not duplicate entries. A null type list is treated as
     * empty.
     */
    private void setRuleDetails() {
        mRelationshipItems.clear();
        mChildbirthItems.clear();
        List<TALeaveType> leaveTypes;
        if (mLeaveTypes == null) {
            leaveTypes = new ArrayList<>();
        } else {
            leaveTypes = mLeaveTypes;
        }

        for (TALeaveType type : leaveTypes) {
            switch (type.getLeaveCode()) {
                case "H2002": //喪假
                    mRelationshipItems.addAll(type.getLeaveTypeRuleDetails());
                    break;
                case "H2005":  //產假
                    mChildbirthItems.addAll(type.getLeaveTypeRuleDetails());
                    break;
                case "H2003":
                    mFamilyPickerHelper.setItems(type.getLeaveTypeRuleDetails());
                    break;
                case "H2004":
                    mMenstruationPickerHelper.setItems(type.getLeaveTypeRuleDetails());
                    break;
            }
        }

        mRelationshipFieldView.setItems(mRelationshipItems);
        mChildbirthFieldView.setItems(mChildbirthItems);
    }

    /**
     * Hides every type-specific input and info text, then shows only the inputs that the current
     * leave code needs and sets the title of the shared date field. The attachment field is shown
     * for every code, and the explanation block only when the type has a description. It requires
     * mLeaveFieldValue to be set.
     */
    private void resetFieldView() {
        mRelationshipFieldView.setVisibility(View.GONE);
        mChildbirthFieldView.setVisibility(View.GONE);
        mDateFieldView.setVisibility(View.GONE);
        mDateEndFieldView.setVisibility(View.GONE);
        mMenstruationDateSelectorView.setVisibility(View.GONE);
        mFamilyDateSelectorView.setVisibility(View.GONE);
        mStartFieldView.setVisibility(View.GONE);
        mEndFieldView.setVisibility(View.GONE);
        mTypeExplanationLayout.setVisibility(View.GONE);
        mAvailableTextView.setVisibility(View.GONE);
        mLimitTextView.setVisibility(View.GONE);
        switch (mLeaveFieldValue.getLeaveCode()) {
            case "H2001":  //婚假
                mDateFieldView.setVisibility(View.VISIBLE);
                mDateFieldView.setTitleText(R.string.PT_MarriageDate02);
                break;
            case "H2002": //喪假
                mRelationshipFieldView.setVisibility(View.VISIBLE);
                mDateFieldView.setVisibility(View.VISIBLE);
                mDateFieldView.setTitleText(R.string.PT_RelativeDeathDate02);
                break;
            case "H2003":
                mFamilyDateSelectorView.setVisibility(View.VISIBLE);
                break;
            case "H2004": //生理假
                mMenstruationDateSelectorView.setVisibility(View.VISIBLE);
                break;
            case "H2005":  //產假
                mChildbirthFieldView.setVisibility(View.VISIBLE);
                mDateFieldView.setVisibility(View.VISIBLE);
                mDateFieldView.setTitleText(R.string.PT_LeaveStartDate);
                break;
            case "H2006":
                mDateFieldView.setVisibility(View.VISIBLE);
                mDateFieldView.setTitleText(R.string.PT_ExpectedChildbirthDate);
                break;
            case "H2007":
                mDateFieldView.setVisibility(View.VISIBLE);
                mDateFieldView.setTitleText(R.string.PT_ChildbirthDate);
                break;
            case "H2008":
            case "H2009":
            case "H2010":
                mStartFieldView.setTitleText(R.string.SH_SelectStartDate01);
                mStartFieldView.setVisibility(View.VISIBLE);
                mEndFieldView.setTitleText(R.string.SH_SelectEndDate01);
                mEndFieldView.setVisibility(View.VISIBLE);
                break;
            default:
                mDateFieldView.setVisibility(View.VISIBLE);
                mDateFieldView.setTitleText(R.string.SH_EnableDate);
                break;
        }
        mAttachFieldView.setVisibility(View.VISIBLE);
        //初始化介紹說明
        if (!TextUtils.isEmpty(mLeaveFieldValue.getDescription())) {
            mTypeExplanationLayout.setVisibility(View.VISIBLE);
            mLeaveNameTextView.setText(mLeaveFieldValue.getLeaveName());
            mLeaveDescriptionTextView.setText(mLeaveFieldValue.getDescription());
        }
    }

    /**
     * Applies the resend record's leave type and rule once both the selector view and the
     * leave-type reply exist. It is called from onCreateView and from the reply branch, so
     * whichever comes second does the work. Matching by leave code, then by rule id, swaps in the
     * server instances so entitlements reflect current data. If a code is missing, the
     * record-built type is kept.
     */
    private void setResendLeave(boolean checkHour) {
        if (mLeaveFieldView == null) return;
        if (mLeaveType == null || mResendLeaveValue == null) return;

        if (mLeaveType.getData() != null) {
            for (TALeaveType leaveType : (ArrayList<TALeaveType>) mLeaveType.getData()) {
                if (leaveType.getLeaveCode().equals(mResendLeaveValue.getLeaveCode())) {
                    mResendLeaveValue = leaveType;

                    if (leaveType.getLeaveTypeRuleDetails() != null && mResendLeaveRuleValue != null) {
                        for (TALeaveType.TALeaveTypeRuleDetail leaveRule : leaveType.getLeaveTypeRuleDetails()) {
                            // There is no break here, so if several rules share the id the last
                            // one wins.
                            if (leaveRule.getLeaveTypeRuleDetailsId().equals(mResendLeaveRuleValue.getLeaveTypeRuleDetailsId())) {
                                mResendLeaveRuleValue = leaveRule;
                            }
                        }
                    }
                    break;
                }
            }
        }

        mLeaveFieldValue = mResendLeaveValue;
        if (mLeaveFieldView != null) {
            mLeaveFieldView.setValue(mLeaveFieldValue);

            if (mResendLeaveRuleValue != null) {
                switch (mLeaveFieldValue.getLeaveCode()) {
                    case "H2003":
                        mFamilyFieldValue = mResendLeaveRuleValue;
                        // Family and H2004 rules also need the picker text and preselection
                        // restored, which set*Info do by matching dates against the loaded rules.
                        setFamilyInfo(checkHour);
                        break;
                    case "H2004": //生理假
                        mMenstruationFieldValue = mResendLeaveRuleValue;
                        setMenstruationInfo(checkHour);
                        break;
                    case "H2005": //產假
                        mChildbirthFieldValue = mResendLeaveRuleValue;
                        mChildbirthFieldView.setValue(mChildbirthFieldValue);
                        break;
                    case "H2002": //喪假
                        mRelationshipFieldValue = mResendLeaveRuleValue;
                        mRelationshipFieldView.setValue(mRelationshipFieldValue);
                        break;
                }
            }
        }

        // Cleared at the end so later calls return early instead of overwriting choices the user
        // makes afterwards.
        mResendLeaveValue = null;
        mResendLeaveRuleValue = null;
    }

    /**
     * Finds the rule whose text (parsed as year/month) falls in the same year and month as
     * mDateFieldValue, shows it, preselects that month in the picker and refreshes the
     * entitlement. If no rule matches, the value is cleared so the user has to pick again.
     * mMenstruationFieldValue itself keeps the rule chosen in setResendLeave.
     */
    private void setMenstruationInfo(boolean checkHour) {
        for (TALeaveType.TALeaveTypeRuleDetail leaveTypeRule : mLeaveFieldValue.getLeaveTypeRuleDetails()) {
            Calendar calendarResend = Calendar.getInstance();
            calendarResend.setTime(mDateFieldValue);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(DateFormatterUtils.getSimpleDate(DateFormatterUtils.Formatter.YEAR_MONTH_SLASH, leaveTypeRule.getText().toString()));
            if (calendarResend.get(Calendar.YEAR) == calendar.get(Calendar.YEAR) && calendarResend.get(Calendar.MONTH) == calendar.get(Calendar.MONTH)) {
                mMenstruationDateSelectorView.setValueText(leaveTypeRule.getText().toString());
                //初始預選選項
                mMenstruationPickerHelper.initPickerSelectedIndex(leaveTypeRule.getSeniorityCalendar());
                setTotalHour(checkHour);
                return;
            }
        }
        mMenstruationFieldValue = null;
    }

    /**
     * Same approach for H2003, matching only the year of mDateFieldValue against each rule's text
     * parsed as a year; with no match the family value is cleared.
     */
    private void setFamilyInfo(boolean checkHour) {
        for (TALeaveType.TALeaveTypeRuleDetail leaveTypeRule : mLeaveFieldValue.getLeaveTypeRuleDetails()) {
            Calendar calendarResend = Calendar.getInstance();
            calendarResend.setTime(mDateFieldValue);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(DateFormatterUtils.getSimpleDate(DateFormatterUtils.Formatter.YEAR, leaveTypeRule.getText().toString()));

            if (calendarResend.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {
                mFamilyDateSelectorView.setValueText(leaveTypeRule.getText().toString());
                //初始預選選項
                mFamilyPickerHelper.initPickerSelectedIndex(leaveTypeRule.getText().toString());
                setTotalHour(checkHour);
                return;
            }
        }
        mFamilyFieldValue = null;
    }

    /**
     * Inflates and binds the form. In editable mode it attaches listeners that update the stored
     * values and recompute the info text; in approving mode it disables every input except
     * attachments. It then copies all stored values into the new views, so the form is restored
     * when the view is rebuilt.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ta_special_leave_form, container, false);
        findView(view);
        initApplicantInfoView(view);
        mMenstruationDateSelectorView.setTitleText(getString(R.string.SH_Year03) + "/" + getString(R.string.SH_Month01));
        mMenstruationDateSelectorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dialogs are built lazily and cached, so later clicks reopen the same picker with
                // its last selection until changeEmployeeClearField drops them.
                if (mMenstruationCategorySelectorDialog == null) {
                    mMenstruationCategorySelectorDialog = (CategorySelectorDialog) getMenstruationBuilder().create();
                }
                mMenstruationCategorySelectorDialog.show();
            }
        });

        mFamilyDateSelectorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mFamilyCategorySelectorDialog == null) {
                    mFamilyCategorySelectorDialog = (CategorySelectorDialog) getFamilyBuilder(getContext()).create();
                }
                mFamilyCategorySelectorDialog.show();
            }
        });

        mAttachFieldView.setOnValueChangedListener(new BaseFormFieldView.OnValueChangedListener<List<ImageFileModel>>() {
            @Override
            public void OnValueChanged(List<ImageFileModel> value, boolean fromUser) {
                // Copying gives mAttachFieldValue its own list, apart from the one passed in by
                // the view; hookOnResume later appends to it.
                mAttachFieldValue = new ArrayList<>(value);
            }
        });

        mAttachPermissionHelper = new BaseAttachmentSelectorFormFieldView.AttachPermissionHelper(this);
        mAttachFieldView.initDefaultConfig(mAttachPermissionHelper);

        // Resend attachments loaded in onCreate are shown once the view exists.
        if (mAttachFieldValue != null) {
            mAttachFieldView.setValue(mAttachFieldValue);
        }

        if (!mIsModifyOnApproving) {
            // A new leave type first rearranges the inputs, then recomputes the info text; values
            // chosen for the previous type stay stored, and chkField ignores the ones the new code
            // does not use.
            mLeaveFieldView.setOnValueChangedListener(new BaseFormFieldView.OnValueChangedListener<TALeaveType>() {
                @Override
                public void OnValueChanged(TALeaveType value, boolean fromUser) {
                    mLeaveFieldValue = value;
                    resetFieldView();
                    setTotalHour(true);
                }
            });

            mContentFieldView.setOnValueChangedListener(new BaseFormFieldView.OnValueChangedListener<String>() {
                @Override
                public void OnValueChanged(String value, boolean fromUser) {
                    mContentFieldValue = value;
                }
            });

            mRelationshipFieldView.setDialogTitleResId(R.string.PT_RelativeTitle);
            mRelationshipFieldView.setItems(mRelationshipItems);
            mRelationshipFieldView.setOnValueChangedListener(new BaseFormFieldView.OnValueChangedListener<DialogUtils.ChoiceItem>() {
                @Override
                public void OnValueChanged(DialogUtils.ChoiceItem value, boolean fromUser) {
                    mRelationshipFieldValue = (TALeaveType.TALeaveTypeRuleDetail) value;
                    setTotalHour(true);
                }
            });

            mChildbirthFieldView.setDialogTitleResId(R.string.PT_MaternityLeaveType);
            mChildbirthFieldView.setItems(mChildbirthItems);
            mChildbirthFieldView.setOnValueChangedListener(new BaseFormFieldView.OnValueChangedListener<DialogUtils.ChoiceItem>() {
                @Override
                public void OnValueChanged(DialogUtils.ChoiceItem value, boolean fromUser) {
                    mChildbirthFieldValue = (TALeaveType.TALeaveTypeRuleDetail) value;
                    setTotalHour(true);
                }
            });

            mDateFieldView.setOnValueChangedListener(new BaseFormFieldView.OnValueChangedListener<Date>() {
                @Override
                public void OnValueChanged(Date value, boolean fromUser) {
                    mDateFieldValue = value;
                    setTotalHour(true);
                }
            });


            mDateEndFieldView.setOnValueChangedListener(new BaseFormFieldView.OnValueChangedListener<Date>() {
                @Override
                public void OnValueChanged(Date value, boolean fromUser) {
                    mDateEndFieldValue = value;
                }
            });
            // The end-date field is display-only; setTotalHour fills it with derived values.
            mDateEndFieldView.setEnabled(false);

            // Minute step for both time pickers comes from the LeaveForm timescale preference;
            // when no value is stored, -1 is passed to the pickers.
            Integer minInterval = (Integer) TubeApp.Companion.getPreferencesHelper().getTimescale().get(ScaleType.LeaveForm.name());
            if (minInterval == null) {
                minInterval = -1;
            }

            mStartFieldView.setMinuteInterval(minInterval);
            mStartFieldView.setOnValueChangedListener(new BaseFormFieldView.OnValueChangedListener<Date>() {
                @Override
                public void OnValueChanged(Date value, boolean fromUser) {
                    mStartFieldValue = value;
                    setTotalHour(true);
                }
            });
            mEndFieldView.setMinuteInterval(minInterval);
            mEndFieldView.setOnValueChangedListener(new BaseFormFieldView.OnValueChangedListener<Date>() {
                @Override
                public void OnValueChanged(Date value, boolean fromUser) {
                    mEndFieldValue = value;
                    setTotalHour(true);
                }
            });

            mLeaveFieldView.setItems(mLeaveTypes);

            if (mLeaveFieldValue != null) {
                mLeaveFieldView.setValue(mLeaveFieldValue);
            }

            if (mRelationshipFieldValue != null) {
                mRelationshipFieldView.setValue(mRelationshipFieldValue);
            }

            if (mChildbirthFieldValue != null) {
                mChildbirthFieldView.setValue(mChildbirthFieldValue);
            }

            if (mHasClicked) {
                // Re-flags invalid fields after a rebuild if the user had already tried to submit.
                chkField();
            }
        } else {
            mContentFieldView.setEnabled(false);
            mLeaveFieldView.setEnabled(false);
            mRelationshipFieldView.setEnabled(false);
            mChildbirthFieldView.setEnabled(false);
            mDateFieldView.setEnabled(false);
            mDateEndFieldView.setEnabled(false);
            mMenstruationDateSelectorView.setEnabled(false);
            mFamilyDateSelectorView.setEnabled(false);
            mStartFieldView.setEnabled(false);
            mEndFieldView.setEnabled(false);

            if (mLeaveFieldValue != null) {
                // Read-only display of the record's type, followed by resetFieldView so the
                // record's inputs become visible.
                mLeaveFieldView.setValueByOnlyShow(mLeaveFieldValue);
                resetFieldView();
            }

            if (mRelationshipFieldValue != null) {
                mRelationshipFieldView.setValueByOnlyShow(mRelationshipFieldValue);
            }

            if (mChildbirthFieldValue != null) {
                mChildbirthFieldView.setValueByOnlyShow(mChildbirthFieldValue);
            }
        }

        if (mContentFieldValue != null) {
            mContentFieldView.setValue(mContentFieldValue);
        }

        if (mDateFieldValue != null) {
            mDateFieldView.setValue(mDateFieldValue);
        }

        if (mDateEndFieldValue != null) {
            mDateEndFieldView.setValue(mDateEndFieldValue);
        }

        if (mStartFieldValue != null) {
            mStartFieldView.setValue(mStartFieldValue);
        }

        if (mEndFieldValue != null) {
            mEndFieldView.setValue(mEndFieldValue);
        }

        if (mMenstruationFieldValue != null) {
            mMenstruationDateSelectorView.setValueText(mMenstruationFieldValue.getText().toString());
        }

        if (mFamilyFieldValue != null) {
            // The family year is shown by formatting the rule's occurrence date rather than its
            // text, so both the resend and picker paths display a year.
            mFamilyDateSelectorView.setValueText(DateFormatterUtils.getFormattedDate(DateFormatterUtils.Formatter.YEAR, mFamilyFieldValue.getOccurrenceDate()));
        }

        // For an editable resend whose leave types arrived before the view, this is where the
        // pending selection gets applied.
        if (mIsResend && !mIsModifyOnApproving) {
            setResendLeave(false);
        }

        // Initial info text is computed with the automatic failure toast off, so opening the form
        // does not toast on a failed work-hours fetch.
        setTotalHour(false);
        return view;
    }

    /**
     * model is null for a new form; ApplicantInfoWrap receives it together with the listener that
     * resets the form when the employee changes.
     */
    private void initApplicantInfoView(View view) {
        mApplicantInfoView = new ApplicantInfoView(view, new ApplicantInfoView.ApplicantInfoWrap(this, TAUtil.FormType.SPECIAL_LEAVE, model, getSelectedListener()));
        mApplicantInfoView.initApplicantFormFieldTextView(getContext());
    }

    private void findView(View view) {
        mContentFieldView = (BaseEditTextFormFieldView) view.findViewById(R.id.field_content);
        mLeaveFieldView = (TALeaveTypeSelectorView) view.findViewById(R.id.field_type);
        mAttachFieldView = (BaseAttachmentSelectorFormFieldView) view.findViewById(R.id.field_attach);

        mRelationshipFieldView = (TABaseResourceSingleChoiceFormView) view.findViewById(R.id.field_relationship);
        mChildbirthFieldView = (TABaseResourceSingleChoiceFormView) view.findViewById(R.id.field_childbirth);
        mDateFieldView = (BaseDatePickerFormFieldView) view.findViewById(R.id.field_date);
        mDateEndFieldView = (BaseDatePickerFormFieldView) view.findViewById(R.id.field_date_end);
        mStartFieldView = (BaseDateTimePickerFormFieldView) view.findViewById(R.id.field_start);
        mEndFieldView = (BaseDateTimePickerFormFieldView) view.findViewById(R.id.field_end);
        mAvailableTextView = (TextView) view.findViewById(R.id.tv_available);
        mLimitTextView = (TextView) view.findViewById(R.id.tv_limit);
        mTypeExplanationLayout = (LinearLayout) view.findViewById(R.id.ll_type_explanation);
        mLeaveNameTextView = (TextView) view.findViewById(R.id.tv_leave_name);
        mLeaveDescriptionTextView = (TextView) view.findViewById(R.id.tv_leave_description);
        mMenstruationDateSelectorView = (BaseFormFieldTextView) view.findViewById(R.id.menstruation_date_selector_view);
        mFamilyDateSelectorView = (BaseFormFieldTextView) view.findViewById(R.id.family_date_selector_view);

    }

    /**
     * Plus-button handler. In approving mode it syncs attachments with the server; otherwise it
     * validates, asks for confirmation and submits (put for a resend, post for a new form).
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_actionbar_plus:
                if (mIsModifyOnApproving) {   //審核中補修改資料
                    TASpecialLeave rsm = model.getOrigin();
                    // Starts from a copy of the record's uploaded files; every file still attached
                    // is removed from it, so what remains are the files to delete.
                    ArrayList<UploadFileModel> modifyUploadFileArray = rsm.getUploadFileArray() != null ? new ArrayList<UploadFileModel>(rsm.getUploadFileArray()) : new ArrayList<UploadFileModel>();
                    if (mAttachFieldValue != null) {
                        ArrayList<ImageFileModel> newUploadFileArray = new ArrayList<>();
                        for (ImageFileModel item : mAttachFieldValue) {
                            // Items of type TAImageFileModel are existing uploads matched by
                            // upload id; any other attachment is a new file to upload.
                            if (item instanceof UploadFileModel.TAImageFileModel) {
                                for (UploadFileModel ufm : modifyUploadFileArray) {
                                    if (ufm.getUploadFileId().equals(((UploadFileModel.TAImageFileModel) item).getUploadFileId())) {
                                        // The break right after remove leaves the loop before the
                                        // iterator advances, which avoids
                                        // ConcurrentModificationException.
                                        modifyUploadFileArray.remove(ufm);
                                        break;
                                    }

                                }
                            } else {
                                newUploadFileArray.add(item);
                            }
                        }

                        // Example: the record has files A and B, and the user keeps A, removes B
                        // and adds C; the delete list becomes [B], the upload list [C], and the
                        // count is 2, so completion waits for both replies.
                        mCountModifyFileOnApproving = modifyUploadFileArray.size() + newUploadFileArray.size();

                        // With nothing to delete or upload, the user is told nothing changed and
                        // the screen closes on confirm.
                        if (mCountModifyFileOnApproving == 0) {
                            DialogUtils.showConfirmDialog(getContext(), R.string.SH_DataNotUpdated01, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    getActivity().onBackPressed();
                                }
                            }, null);
                            return;
                        }
                        showLoadDialog();
                        for (UploadFileModel ufm : modifyUploadFileArray) {
                            TAAPIClient.getInstance().deleteSpecialLeaveFormFile(getContext(), createApiCallback(true), rsm.getSpecialLeaveRequestFormId(), ufm.getUploadFileId());
                        }
                        for (ImageFileModel newUploadFile : newUploadFileArray) {
                            TAAPIClient.getInstance().postSpecialLeaveFormFile(getContext(), createApiCallback(true), rsm.getSpecialLeaveRequestFormId(), newUploadFile);
                        }
                    }

                } else {
                    // Marks that a submit was tried so a rebuilt view re-runs validation.
                    mHasClicked = true;
                    List<String> errorMsgs = chkField();
                    if (!errorMsgs.isEmpty()) {
                        // All messages are shown together, one per line.
                        String msg = TextUtils.join("\n", errorMsgs);
                        DialogUtils.showMessageOnlyDialog(getContext(), msg, null);
                    } else {
                        DialogUtils.showConfirmDialog(getContext(), R.string.SH_ConfirmSubmit, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                showLoadDialog();
                                // The employee id is set only after confirmation, together with
                                // the current user's special-leave permission flag.
                                mLeave.setEmployeeId(mApplicantInfoView.getEmployeeId(), TubeSharedPreferences.hasPermission(TAUtil.FormType.SPECIAL_LEAVE));
                                if (mIsResend) {
                                    TAAPIClient.getInstance().putSpecialLeaveForm(getContext(), createApiCallback(true), mLeave);
                                } else {
                                    TAAPIClient.getInstance().postSpecialLeaveForm(getContext(), createApiCallback(true), mLeave);
                                }
                            }
                        }, null);
                    }
                }
                break;
        }
    }

    @Override
    public NetworkStatus getNetworkStatus() {
        return new NetworkStatus(NetworkStatus.NetworkStatusType.FULL_PAGE, NetworkStatus.RefreshFragment.SPECIAL_LEAVE_FORM);
    }

    /**
     * Runs on each resume: sets the title and the finish button that calls onClick, checks
     * attachment permission, and listens for picked attachments. The listener is tied to the view
     * lifecycle, so it goes away with the view.
     */
    @Override
    public void hookOnResume() {
        setTitle(R.string.SH_SpecialLeaveForm);
        setPlusAction(R.drawable.button_finish_selector, this);
        mAttachPermissionHelper.checkUserAllowRequestPermission(mAttachFieldView);

        getParentFragmentManager().setFragmentResultListener("key_pick_attachment", getViewLifecycleOwner(), (requestKey, result) -> {
            if (mAttachFieldValue == null) {
                mAttachFieldValue = new ArrayList<>();
            }
            // Each result adds a single serialized attachment to the stored list, and the whole
            // list is then pushed back into the view.
            mAttachFieldValue.add((ImageFileModel) result.getSerializable("key_attachment"));
            mAttachFieldView.setValue(mAttachFieldValue);
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permission results go to the attachment helper created in onCreateView.
        mAttachPermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onDestroy() {
        // Removes the observers added in onCreate so the record's upload models stop calling back
        // into this fragment.
        if (model != null && model.getOrigin() != null && model.getOrigin().getUploadFileArray() != null) {
            for (UploadFileModel uploadFileModel : model.getOrigin().getUploadFileArray()) {
                uploadFileModel.deleteObserver(uploadFileObserver);
            }
        }
        super.onDestroy();
    }

    /**
     * Builds the H2003 year picker from rule details; each rule's text is used as both title and
     * id. The candidate years (last, this and next) are fixed from the current date when the
     * helper is created.
     */
    public static class FamilyPickerHelper {
        private List<TALeaveType.TALeaveTypeRuleDetail> mItems = new ArrayList<>();
        private String mThisYear = DateFormatterUtils.getFormattedDate(DateFormatterUtils.Formatter.YEAR, new Date());
        /**
         * Last and next year are the current year string read as a number, minus or plus one, then
         * turned back into strings.
         */
        private String mLastYear = new StringBuilder("").append((Integer.valueOf(mThisYear) - 1)).toString();
        private String mNextYear = new StringBuilder("").append((Integer.valueOf(mThisYear) + 1)).toString();

        private PickerItem mFirstIndex;

        /**
         * An explicit preselection wins; otherwise it picks this year, then next year, then last
         * year, whichever has a rule, else an empty item.
         */
        private PickerItem getFirstIndex() {
            if (mFirstIndex != null) {
                return mFirstIndex;
            }

            PickerItem thisYear = getPickerItem(mThisYear);
            if (!thisYear.isEmpty()) {
                return thisYear;
            }
            PickerItem nextYear = getPickerItem(mNextYear);
            if (!nextYear.isEmpty()) {
                return nextYear;
            }
            PickerItem lastYear = getPickerItem(mLastYear);
            if (!lastYear.isEmpty()) {
                return lastYear;
            }
            return PickerItem.getEmptyPickerItem();
        }

        /**
         * Matches by title against a list rebuilt from mItems on every call, so it always reflects
         * the latest setItems.
         */
        private PickerItem getPickerItem(String title) {
            for (PickerItem item : getFirstItems()) {
                if (item.getTitle().equals(title)) {
                    return item;
                }
            }

            return PickerItem.getEmptyPickerItem();
        }

        /**
         * Selects the item whose title equals the given year numerically; if several match, the
         * last one wins. Non-numeric input or titles throw inside the try, which is logged, and
         * the previous selection is kept.
         */
        public void initPickerSelectedIndex(String year) {
            try {
                int mYear = Integer.valueOf(year);
                for (PickerItem item : getFirstItems()) {
                    if (mYear == Integer.valueOf(item.getTitle())) {
                        mFirstIndex = item;
                    }
                }
            } catch (Exception e) {
                Logger.logException(e);
            }
        }

        private List<PickerItem> getFirstItems() {
            List<PickerItem> items = new ArrayList<>();

            for (TALeaveType.TALeaveTypeRuleDetail item : mItems) {
                items.add(new FamilyPickerItem(item));
            }

            return items;
        }

        /**
         * Replaces the rule list but keeps any previous selection in mFirstIndex.
         */
        public FamilyPickerHelper setItems(List<TALeaveType.TALeaveTypeRuleDetail> items) {
            mItems.clear();
            mItems.addAll(items);
            return this;
        }

        public static class FamilyPickerItem extends PickerItem {
            private TALeaveType.TALeaveTypeRuleDetail mTALeaveTypeRuleDetail;

            public FamilyPickerItem(TALeaveType.TALeaveTypeRuleDetail item) {
                super(item.getText().toString(), item.getText().toString());
                mTALeaveTypeRuleDetail = item;
            }

            public TALeaveType.TALeaveTypeRuleDetail getTALeaveTypeRuleDetail() {
                return mTALeaveTypeRuleDetail;
            }
        }
    }

    /**
     * Builds the H2004 two-level picker. The first column lists last, this and next year, but only
     * the years with at least one rule. The second column maps each year's id ("1", "2", "3") to
     * its month items. Selection state is kept in mFirstIndex and mSecondIndex.
     */
    public static class MenstruationPickerHelper {
        private static final String PICKER_LAST_YEAR = "1";
        private static final String PICKER_THIS_YEAR = "2";
        private static final String PICKER_NEXT_YEAR = "3";

        private List<TALeaveType.TALeaveTypeRuleDetail> mItems = new ArrayList<>();
        private String mThisYear = DateFormatterUtils.getFormattedDate(DateFormatterUtils.Formatter.YEAR, new Date());
        private String mLastYear = new StringBuilder("").append((Integer.valueOf(mThisYear) - 1)).toString();
        private String mNextYear = new StringBuilder("").append((Integer.valueOf(mThisYear) + 1)).toString();
        private PickerItem mFirstIndex;

        private PickerItem mSecondIndex;

        public PickerItem getFirstIndex() {
            return mFirstIndex;
        }

        public PickerItem getSecondIndex() {
            return mSecondIndex;
        }

        /**
         * Year items are ordered last, this, next, and each year's id is the key for its month
         * list in getSecondItems.
         */
        private List<PickerItem> getFirstItems() {
            List<PickerItem> items = new ArrayList<>();

            if (existYear(mLastYear)) {
                items.add(new PickerItem(mLastYear, PICKER_LAST_YEAR));
            }
            if (existYear(mThisYear)) {
                items.add(new PickerItem(mThisYear, PICKER_THIS_YEAR));
            }
            if (existYear(mNextYear)) {
                items.add(new PickerItem(mNextYear, PICKER_NEXT_YEAR));
            }

            return items;
        }

        /**
         * Looks up a year item by its picker id, not by its year title; an empty item is returned
         * if that year has no rules.
         */
        private PickerItem getTitleItem(String year) {

            for (PickerItem item : getFirstItems()) {
                if (item.getId().equals(year)) {
                    return item;
                }
            }

            return PickerItem.getEmptyPickerItem();
        }

        /**
         * Month items for one year: each rule for which existYear is true for that year becomes a
         * MenstruationPickerItem.
         */
        private List<PickerItem> getValueItem(String year) {
            List<PickerItem> items = new ArrayList<>();

            for (TALeaveType.TALeaveTypeRuleDetail item : mItems) {
                if (item.existYear(year)) {
                    items.add(new MenstruationPickerItem(item));
                }
            }

            return items;
        }

        private boolean existYear(String key) {
            for (TALeaveType.TALeaveTypeRuleDetail item : mItems) {
                if (item.existYear(key)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Keys are picker ids rather than year strings, matching the ids that getFirstItems gives
         * the year items.
         */
        private Map<String, List<PickerItem>> getSecondItems() {
            Map<String, List<PickerItem>> items = new HashMap<>();

            if (existYear(mLastYear)) {
                items.put(PICKER_LAST_YEAR, getValueItem(mLastYear));
            }
            if (existYear(mThisYear)) {
                items.put(PICKER_THIS_YEAR, getValueItem(mThisYear));
            }
            if (existYear(mNextYear)) {
                items.put(PICKER_NEXT_YEAR, getValueItem(mNextYear));
            }

            return items;
        }

        public MenstruationPickerHelper setItems(List<TALeaveType.TALeaveTypeRuleDetail> items) {
            mItems.clear();
            mItems.addAll(items);
            return this;
        }

        /**
         * Default selection, made only when nothing is selected yet. The search order is: this
         * year's current month, a later month this year, next year, an earlier month this year,
         * and then last year. If none is found, both indexes stay null.
         */
        private void initPickerSelectedIndex() {
            if (mFirstIndex == null && mSecondIndex == null) {
                Map<String, List<PickerItem>> secondItems = getSecondItems();
                Calendar thisMonth = Calendar.getInstance();

                //Pick this month
                PickerItem pickerItem = findEqualYearMonth(secondItems, PICKER_THIS_YEAR, thisMonth);
                if (!pickerItem.isEmpty()) {
                    mFirstIndex = getTitleItem(PICKER_THIS_YEAR);
                    mSecondIndex = pickerItem;
                    return;
                }

                //Search this year after this month
                pickerItem = findAfterMonthPickerItem(secondItems, PICKER_THIS_YEAR, thisMonth);
                if (!pickerItem.isEmpty()) {
                    mFirstIndex = getTitleItem(PICKER_THIS_YEAR);
                    mSecondIndex = pickerItem;
                    return;
                }

                //Search next year
                pickerItem = findAfterMonthPickerItem(secondItems, PICKER_NEXT_YEAR, thisMonth);
                if (!pickerItem.isEmpty()) {
                    mFirstIndex = getTitleItem(PICKER_NEXT_YEAR);
                    mSecondIndex = pickerItem;
                    return;
                }

                //Search this year before this month
                pickerItem = findBeforeMonthPickerItem(secondItems, PICKER_THIS_YEAR, thisMonth);
                if (!pickerItem.isEmpty()) {
                    mFirstIndex = getTitleItem(PICKER_THIS_YEAR);
                    mSecondIndex = pickerItem;
                    return;
                }

                //Search last year
                pickerItem = findBeforeMonthPickerItem(secondItems, PICKER_LAST_YEAR, thisMonth);
                if (!pickerItem.isEmpty()) {
                    mFirstIndex = getTitleItem(PICKER_LAST_YEAR);
                    mSecondIndex = pickerItem;
                    return;
                }
            }
        }

        /**
         * Resend preselection: the first exact year-and-month match wins, searching next year,
         * then this year, then last year; any earlier selection is replaced only on a match.
         */
        private void initPickerSelectedIndex(Calendar calendar) {
            Map<String, List<PickerItem>> secondItems = getSecondItems();
            List<String> searchYear = new ArrayList<>();
            searchYear.add(PICKER_NEXT_YEAR);
            searchYear.add(PICKER_THIS_YEAR);
            searchYear.add(PICKER_LAST_YEAR);
            for (String year : searchYear) {
                PickerItem pickerItem = findEqualYearMonth(secondItems, year, calendar);
                if (!pickerItem.isEmpty()) {
                    mFirstIndex = getTitleItem(year);
                    mSecondIndex = pickerItem;
                    break;
                }
            }
        }

        /**
         * Compares the rule's seniority calendar with the given calendar on both YEAR and MONTH;
         * MONTH is zero-based in Calendar, but both sides use it the same way.
         */
        private PickerItem findEqualYearMonth(Map<String, List<PickerItem>> items, String key, Calendar calendar) {
            if (items.containsKey(key)) {
                List<PickerItem> valueItems = items.get(key);
                for (PickerItem pickerItem : valueItems) {
                    MenstruationPickerHelper.MenstruationPickerItem menstruationPickerItem = (MenstruationPickerItem) pickerItem;
                    if (menstruationPickerItem.getTALeaveTypeRuleDetail().getSeniorityCalendar().get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {
                        if (menstruationPickerItem.getTALeaveTypeRuleDetail().getSeniorityCalendar().get(Calendar.MONTH) == calendar.get(Calendar.MONTH)) {
                            return pickerItem;
                        }
                    }
                }
            }

            return PickerItem.getEmptyPickerItem();
        }

        /**
         * Returns the first item in list order whose year is later, or whose month index is
         * greater. Example: current month index 5 with this-year items at months 3 and 7: month 3
         * fails and month 7 is returned; for a next-year list, the first item is returned because
         * its year is later.
         */
        private PickerItem findAfterMonthPickerItem(Map<String, List<PickerItem>> items, String key, Calendar calendar) {
            if (items.containsKey(key)) {
                List<PickerItem> valueItems = items.get(key);
                for (PickerItem pickerItem : valueItems) {
                    MenstruationPickerHelper.MenstruationPickerItem menstruationPickerItem = (MenstruationPickerItem) pickerItem;
                    if (menstruationPickerItem.getTALeaveTypeRuleDetail().getSeniorityCalendar().get(Calendar.YEAR) > calendar.get(Calendar.YEAR)) {
                        return pickerItem;
                    }
                    if (menstruationPickerItem.getTALeaveTypeRuleDetail().getSeniorityCalendar().get(Calendar.MONTH) > calendar.get(Calendar.MONTH)) {
                        return pickerItem;
                    }
                }
            }

            return PickerItem.getEmptyPickerItem();
        }

        /**
         * Scans from the end and returns the first item whose year is earlier, or whose month
         * index is smaller. Example: current month index 5 with this-year items at months 3 and 7:
         * month 7 fails and month 3 is returned; for a last-year list, the last item is returned.
         */
        private PickerItem findBeforeMonthPickerItem(Map<String, List<PickerItem>> items, String key, Calendar calendar) {
            if (items.containsKey(key)) {
                List<PickerItem> valueItems = items.get(key);
                int mValueItemSize = valueItems.size();
                for (int index = mValueItemSize - 1; index >= 0; index--) {
                    MenstruationPickerHelper.MenstruationPickerItem menstruationPickerItem = (MenstruationPickerItem) valueItems.get(index);

                    if (menstruationPickerItem.getTALeaveTypeRuleDetail().getSeniorityCalendar().get(Calendar.YEAR) < calendar.get(Calendar.YEAR)) {
                        return menstruationPickerItem;
                    }
                    if (menstruationPickerItem.getTALeaveTypeRuleDetail().getSeniorityCalendar().get(Calendar.MONTH) < calendar.get(Calendar.MONTH)) {
                        return menstruationPickerItem;
                    }
                }
            }

            return PickerItem.getEmptyPickerItem();
        }

        public static class MenstruationPickerItem extends PickerItem {
            private TALeaveType.TALeaveTypeRuleDetail mTALeaveTypeRuleDetail;

            /**
             * Title is the seniority date formatted as a month for display, and id is the rule's
             * text.
             */
            public MenstruationPickerItem(TALeaveType.TALeaveTypeRuleDetail item) {
                setTitle(DateFormatterUtils.getFormattedDate(DateFormatterUtils.Formatter.MONTH, item.getSeniority())).
                        setId(item.getText().toString());
                mTALeaveTypeRuleDetail = item;
            }

            public TALeaveType.TALeaveTypeRuleDetail getTALeaveTypeRuleDetail() {
                return mTALeaveTypeRuleDetail;
            }
        }
    }

    /**
     * When any observed upload model notifies, re-pushes the current attachment list into the
     * view, if the view exists.
     */
    private Observer uploadFileObserver = new Observer() {
        @Override
        public void update(Observable o, Object arg) {

            if (mAttachFieldView != null) {
                mAttachFieldView.setValue(mAttachFieldValue);
            }
        }

    };
}
