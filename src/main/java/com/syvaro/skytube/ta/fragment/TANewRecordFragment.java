/*
 * Shows an employee's attendance (punch) records on a month calendar and lists the records of the
 * selected day below it. Month data is fetched lazily through TAAPIClient into mapRecord, keyed by
 * year and month. A null value there marks a request still in flight, and every answer arrives
 * through mAPICallbacks. The calendar decorators read mapRecord, errorRecords and computedRecords,
 * so they must be invalidated after each merge. onCreate builds the listeners and decorators,
 * onCreateView attaches them to the calendar, and hookOnResume picks the selected day and starts
 * the first fetch. RecordAdapter turns one day's TAAttendanceRecord into rows that are inflated
 * straight into a LinearLayout.
 */
package com.syvaro.skytube.ta.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.syvaro.skytube.BaseFragment;
import com.syvaro.skytube.MainFragmentActivity;
import com.syvaro.skytube.R;
import com.syvaro.skytube.TubeApp;
import com.syvaro.skytube.controller.APICallbackFactory;
import com.syvaro.skytube.controller.SimpleAPIClient;
import com.syvaro.skytube.data.local.PreferencesHelper;
import com.syvaro.skytube.model.CheckInOtherRules;
import com.syvaro.skytube.ta.controller.TAAPIClient;
import com.syvaro.skytube.ta.model.PTGlobalConfigs;
import com.syvaro.skytube.ta.model.TAAttendanceRecord;
import com.syvaro.skytube.ta.model.TAExceptionRecord;
import com.syvaro.skytube.ta.model.TAPunchedType;
import com.syvaro.skytube.ta.model.TARecord;
import com.syvaro.skytube.ta.model.response.TAAttendanceRecordResponse;
import com.syvaro.skytube.ta.model.response.TADeleteRecordResponse;
import com.syvaro.skytube.ta.utils.TAEmployeeSharedPreference;
import com.syvaro.skytube.ta.utils.TAUtil;
import com.syvaro.skytube.ta.view.CustomMaterialCalendarView;
import com.syvaro.skytube.utils.DateFormatterUtils;
import com.syvaro.skytube.utils.DayViewDecoratorHelper;
import com.syvaro.skytube.utils.DialogUtils;
import com.syvaro.skytube.utils.Utils;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.prolificinteractive.materialcalendarview.format.DateFormatDayFormatter;
import com.prolificinteractive.materialcalendarview.format.DateFormatTitleFormatter;
import com.prolificinteractive.materialcalendarview.format.DayFormatter;
import com.prolificinteractive.materialcalendarview.format.WeekDayFormatter;

import com.syvaro.skytube.model.ErrorLogger;
import net.rentarex.RequestCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * 打卡記錄頁面
 */
public class TANewRecordFragment
        extends BaseFragment {

    /**
     * Argument flag read in preAttach; when true, the action bar is turned off for this screen.
     */
    private static final String KEY_NO_ACTION_BAR = "key_no_action_bar";
    /**
     * Argument keys are prefixed with the class name so they cannot clash with keys from other
     * fragments sharing a bundle.
     */
    private static final String ARG_EMPLOYEE_ID = TANewRecordFragment.class.getName() + ".EmployeeId";
    private static final String ARG_SELECTION_DATE = TANewRecordFragment.class.getName() + ".Date";
    private static final String ARG_TITLE = TANewRecordFragment.class.getName() + ".title";

    /**
     * Container that receives the rows built by mAdapter; it is emptied and refilled on each
     * showSelectedData.
     */
    private LinearLayout mRecordLinearLayout;
    /**
     * Day passed in through the arguments; used only when the calendar has no selection yet.
     */
    private Date selectionDate;
    private CustomMaterialCalendarView calendarView;
    private String employeeId;
    /**
     * Set once a punch deletion succeeds; onDestroy reports RESULT_OK to a target fragment only
     * when this is true.
     */
    private boolean mDataChanged;
    /**
     * True when the shown employee is the signed-in user; it picks the delete permission source,
     * the delete API overload and whether exception rows are clickable.
     */
    private boolean mIsSelf = true;
    /**
     * Filled asynchronously by loadCheckInOtherRules, and only when viewing another employee; it
     * stays false until that answer arrives.
     */
    private boolean mHasManagerDeletesPermission;
    private RecordAdapter mAdapter;
    /**
     * Outer key is the year-month key and inner key the per-day key. A month mapped to null has
     * been requested but not yet answered, and a missing month has never been requested.
     */
    private Map<String, Map<String, TAAttendanceRecord>> mapRecord = new HashMap<>();
    /**
     * Day keys that have at least one exception record; ErrorDayViewDecorator paints these days.
     * Entries are only added, never removed.
     */
    private Set<String> errorRecords = new HashSet<>();
    /**
     * Day keys whose data has been concluded (computed); these days show a single "concluded" row
     * and are exempt from the error background.
     */
    private Set<String> computedRecords = new HashSet<>();

    /**
     * Shared callback for the month-load and delete requests; onSuccess tells the two answers
     * apart by API id.
     */
    public RequestCallback mAPICallbacks;
    public OnDateSelectedListener onDateSelectedListener;
    public OnMonthChangedListener onMonthChangedListener;
    private WeekDayFormatter weekDayFormatter;
    private DateFormatTitleFormatter titleFormatter;
    private DayViewDecorator todayDayViewDecorator;
    private ErrorDayViewDecorator errorDayViewDecorator;
    private DayViewDecorator holidayDayViewDecorator;
    private DayViewDecorator selectedDayViewDecorator;
    private DayFormatter dayFormatter;

    /**
     * Paints a red background on days that have exceptions, using the error colour and text size
     * given in onCreate.
     */
    public class ErrorDayViewDecorator extends DayViewDecoratorHelper.AbstractTextDayViewDecorator {

        public ErrorDayViewDecorator(String colorHex, float sizePixel) {
            super(DayViewDecoratorHelper.AbstractDayViewDecorator.createBackgroundSpan(colorHex, sizePixel));
        }

        /**
         * A concluded day is never painted even if it has exceptions, because concluded data takes
         * precedence over errors.
         */
        @Override
        public boolean shouldDecorate(@NonNull CalendarDay day) {
            return !hasComputedRecord(day) &&
                    !errorRecords.isEmpty() &&
                    errorRecords.contains(DateFormatterUtils.getFormattedDate(
                            DateFormatterUtils.Formatter.DATE_KEY,
                            day.getDate()
                    ));
        }

    }

    /**
     * Greys out days whose loaded record is marked as a holiday.
     */
    public class HolidayViewDecorator extends DayViewDecoratorHelper.AbstractTextDayViewDecorator {

        public HolidayViewDecorator(String colorHex, float sizePixel) {
            super(colorHex, sizePixel);
        }

        @Override
        public boolean shouldDecorate(@NonNull CalendarDay day) {
            // Returns null both for months never requested and for months still pending, so those
            // days stay undecorated until the answer arrives and decorators are invalidated.
            Map<String, TAAttendanceRecord> record = mapRecord.get(DateFormatterUtils.getFormattedDate(
                    DateFormatterUtils.Formatter.YEAR_MONTH_KEY,
                    day.getDate()
            ));
            if (record != null) {
                TAAttendanceRecord attendanceRecord = record.get(DateFormatterUtils.getFormattedDate(
                        DateFormatterUtils.Formatter.DATE_KEY,
                        day.getDate()
                ));
                return attendanceRecord != null && attendanceRecord.isHoliday();
            }
            return false;
        }

    }

    /**
     * Common view of the out-of-office, leave, overtime and trip entries consumed by
     * RecordAdapter.addItem. Type becomes the work-type text, content the location text and
     * sub-content the punch-mode text.
     */
    public interface AttendanceRecord {
        String getType();

        String getStartTime();

        String getEndTime();

        String getContent();

        String getSubContent();
    }

    /**
     * Parses a server timestamp in DATE_TIME_TZ_DASH form and renders it as HH:mm. Any exception
     * while parsing or formatting yields "", which the row constructor treats as "no end time".
     */
    private static String convertDateToStringByView(String dateTime) {
        String dataToString;
        try {
            dataToString = SDF_ATTENDANCE_TO_VIEW.format(
                    DateFormatterUtils.getDate(
                            DateFormatterUtils.Formatter.DATE_TIME_TZ_DASH,
                            dateTime
                    )
            );
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.log(e);
            dataToString = "";
        }
        return dataToString;
    }

    /**
     * Returns null when deleting is not allowed, so the row gets no click action. Permission is
     * read while rows are built, so rows built before loadCheckInOtherRules answers keep no
     * listener until the day is rebuilt.
     */
    @Nullable
    private View.OnClickListener getDeletePunchRecordClickListener(@TAUtil.RecordType int type, final TARecord record) {
        return hasDeletePermission() ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteRecordDialog(record, type);
            }
        } : null;
    }

    /**
     * Builds the month key from an API answer: a four-digit zero-padded year followed by a
     * two-digit month, so month 3 yields "03" after the year. It has to equal the YEAR_MONTH_KEY
     * string used elsewhere for the answer to fill the pending entry.
     */
    private String getKey(int year, int month) {
        return String.format(
                "%04d%02d",
                year,
                month
        );
    }

    /**
     * 向 API 取得當月資料
     *
     * @param calendarDay 日期選擇器選到的日期
     * @return whether a request was sent (false if the month was already requested)
     */
    private synchronized boolean getMonthRecordFromAPI(CalendarDay calendarDay) {
        return getMonthRecordFromAPI(calendarDay.getCalendar());
    }

    /**
     * 向 API 取得當月資料
     *
     * @param calendar 日期選擇器選到的日期
     * @return whether a request was sent (false if the month was already requested)
     */
    private synchronized boolean getMonthRecordFromAPI(Calendar calendar) {
        // A month already loaded or still pending is skipped, which keeps repeated selections and
        // page flips from sending duplicate requests.
        if (mapRecord.containsKey(DateFormatterUtils.getFormattedDate(DateFormatterUtils.Formatter.YEAR_MONTH_KEY,
                calendar.getTime()))) {
            return false;
        }
        // The null placeholder is stored before the request goes out, so a second call for the
        // same month returns false even before the answer arrives.
        mapRecord.put(DateFormatterUtils.getFormattedDate(DateFormatterUtils.Formatter.YEAR_MONTH_KEY,
                calendar.getTime()), null);
        // One loading dialog is shown per request sent; each month answer or the failure callback
        // dismisses it.
        showLoadDialog();
        // Calendar.MONTH is zero-based, hence the +1 for the API.
        TAAPIClient.getInstance().getAttendanceRecord(getActivity(), employeeId,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, mAPICallbacks);
        return true;
    }

    /**
     * 向 API 取得三個月的資料 (上個月、這個月、下個月)
     */
    private synchronized boolean getThreeMonthRecordFromAPI(CalendarDay calendarDay) {
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(calendarDay.getDate());
        return getThreeMonthRecordFromAPI(calendar);
    }

    /**
     * 向 API 取得三個月的資料 (上個月、這個月、下個月)
     */
    private synchronized boolean getThreeMonthRecordFromAPI(Calendar calendar) {
        // Works on a fresh calendar built from year, month and day only, so the caller's calendar
        // is not shifted by the month arithmetic below.
        calendar = new GregorianCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // The result is inverted: true means the centre month was already known, so the caller can
        // show its data now; false means the centre month's answer will refresh the view itself.
        boolean result = !getMonthRecordFromAPI(calendar);
        // Steps to the previous month. When starting on the 31st and the previous month has 30
        // days, the day clamps to the 30th, but only the month matters for the key.
        calendar.add(Calendar.MONTH, -1);
        getMonthRecordFromAPI(calendar);
        // +2 from the previous month lands on the following month, giving previous, current and
        // next months in total.
        calendar.add(Calendar.MONTH, 2);
        getMonthRecordFromAPI(calendar);
        return result;
    }

    /**
     * 是否為結算數據
     *
     * @param calendarDay 包含當前年月日
     * @return whether has computed record or not
     */
    private boolean hasComputedRecord(CalendarDay calendarDay) {
        return computedRecords.contains(
                DateFormatterUtils.getFormattedDate(
                        DateFormatterUtils.Formatter.DATE_KEY,
                        calendarDay.getDate()
                ));
    }

    /**
     * 是否擁有刪除功能
     *
     * @return TA 出缺勤規則是否開啟 {刪除自己/他人打卡記錄} 或 其他出缺勤規則 {用戶是否有權刪除他員工的打卡記錄}
     */
    private boolean hasDeletePermission() {
        // The signed-in user relies on the attendance setting for deleting their own mis-clocks; a
        // manager viewing someone else relies on the flag loaded from CheckInOtherRules.
        return mIsSelf ? TubeApp.Companion.getPreferencesHelper().getEmployeeAttendanceSettings().isEnableDeleteMisClocking() : mHasManagerDeletesPermission;
    }

    /**
     * Builds the click action for an exception row, which offers the request forms that are
     * enabled. The exception id is read from the clicked view's tag, set by ErrorViewHolder.
     */
    private View.OnClickListener initErrorRecordClickListener(final RecordAdapterData record) {
        final PreferencesHelper preferenceHelper = TubeApp.Companion.getPreferencesHelper();
        final boolean isMissedClockingApplication = preferenceHelper.getEmployeeAttendanceSettings().isEnableApplyMisClocking(); // 是否開啟 申請忘打卡
        final boolean isLeaveRule = preferenceHelper.getEmployeeAttendanceSettings().isLeaveRule(); // 是否開啟 請假
        // With neither form enabled the exception row is not clickable.
        if (!isMissedClockingApplication && !isLeaveRule) {
            return null;
        }
        final int itemsId;
        final int selected;
        // Only leave is enabled: its one-item list is preselected at 0.
        if (!isMissedClockingApplication) {
            itemsId = R.array.fragment_ta_new_record_form_error_dialog_items_applyleaveform;
            selected = 0;
        } else if (isLeaveRule) {
            itemsId = R.array.fragment_ta_new_record_form_error_dialog_items;
            selected = -1;
        } else {
            // Only the forgotten-punch form is enabled: its one-item list is preselected at 0.
            itemsId = R.array.fragment_ta_new_record_form_error_dialog_items_applyforgetpunch;
            selected = 0;
        }
        return new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                DialogUtils.showSingleChoiceDialog(getContext(), R.string.PT_PlsSelectRequestForm, itemsId,
                        selected, R.string.SH_Confirm, new DialogUtils.SingleChoiceDialog.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int item, int which) {
                                // 忘打卡和請假都有，which：0、1
                                // 只有忘打卡，which：0
                                // 只有請假，which：0
                                BaseFragment baseFragment = null;
                                // The item position maps to a form only when both options are
                                // listed; in the single-option cases the one enabled form is
                                // opened whatever the position.
                                if (isMissedClockingApplication && isLeaveRule) {
                                    switch (which) {
                                        case 0:
                                            // 忘打卡
                                            baseFragment = TAApplyForgetPunchFragment.newInstance(
                                                    record.getAttendanceOnDate(), (String) v.getTag());
                                            break;
                                        case 1:
                                            // 請假
                                            baseFragment = TALeaveFormFragment.newInstance(
                                                    record.getAttendanceOnDate(), (String) v.getTag());
                                            break;
                                        default:
                                    }
                                } else if (!isMissedClockingApplication) {
                                    // 請假
                                    baseFragment = TALeaveFormFragment.newInstance(
                                            record.getAttendanceOnDate(), (String) v.getTag());
                                } else {
                                    // 忘打卡
                                    baseFragment = TAApplyForgetPunchFragment.newInstance(
                                            record.getAttendanceOnDate(), (String) v.getTag());
                                }
                                // baseFragment stays null only for a position outside 0 and 1 in
                                // the two-option list.
                                if (baseFragment != null) {
                                    ((MainFragmentActivity) getActivity()).navigateToFragment(baseFragment);
                                }
                            }

                            @Override
                            public void onNoChoiceClick(DialogInterface dialog, int item) {
                            }
                        }, null);
            }
        };
    }

    /**
     * Loads the rules that decide whether a manager may delete another employee's punches; called
     * from onCreate only when viewing someone else.
     */
    private void loadCheckInOtherRules() {
        showLoadDialog();
        SimpleAPIClient.getInstance().get(getContext(), CheckInOtherRules.class, new APICallbackFactory.SimpleRequestCallback<CheckInOtherRules>(this) {
            @Override
            public void onFailure(String errorMsg) {
                dismissLoadDialog();
                // Without these rules the screen cannot decide delete rights, so on failure the
                // message's button leaves the screen through onBackPressed.
                DialogUtils.showMessageOnlyDialog(getActivity(), errorMsg, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getActivity().onBackPressed();
                    }
                });
            }

            // Stores the manager delete flag. Rows already built keep their old listeners until
            // the selected day is shown again.
            @Override
            public void onSuccess(CheckInOtherRules response) {
                // get IsManagerDeleteCheckInRecord
                mHasManagerDeletesPermission = response.IsManagerDeleteCheckInRecord();
            }
        });
    }

    /**
     * Shortcut with the default title and the action bar left enabled.
     */
    public static TANewRecordFragment newInstance(@NonNull String employeeId, @NonNull Date date) {
        return newInstance(employeeId, date, null, false);
    }

    /**
     * The title is stored only when given; hookOnResume falls back to the attendance-record string
     * otherwise.
     */
    public static TANewRecordFragment newInstance(@NonNull String employeeId, @NonNull Date date, String title, boolean disableActionBar) {
        TANewRecordFragment fragment = new TANewRecordFragment();
        Bundle args = new Bundle();
        args.putString(ARG_EMPLOYEE_ID, employeeId);
        args.putSerializable(ARG_SELECTION_DATE, date);
        if (title != null) {
            args.putString(ARG_TITLE, title);
        }
        args.putBoolean(KEY_NO_ACTION_BAR, disableActionBar);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A choice item whose id is its string resource id, so the delete dialog's callback can tell a
     * start punch from an end punch by that id.
     */
    public static class PunchRecord implements DialogUtils.ChoiceItem {
        private String mTitle;

        @StringRes
        private int mResId;

        public PunchRecord(Context context, @StringRes int resId) {
            mResId = resId;
            mTitle = context.getString(resId);
        }

        @Override
        public int getId() {
            return mResId;
        }

        @Override
        public CharSequence getText() {
            return mTitle;
        }

        @Override
        public String toString() {
            final StringBuilder builder = new StringBuilder("PunchRecord{mTitle='");
            builder.append(mTitle).append('\'').append(", mResId=");
            return builder.append(mResId).append('}').toString();
        }
    }

    /**
     * Lets the user pick which punch of a record pair to delete, then sends the delete request;
     * its answer comes back to mAPICallbacks as API id 49.
     */
    private AlertDialog showDeleteRecordDialog(final TARecord record, @TAUtil.RecordType final int type) {
        List<PunchRecord> choiceItems = new ArrayList<>();
        // The work list passes TYPE_ERROR (value 2), which gives check-in and check-out labels.
        // The break list passes TYPE_COMPUTED (value 4), which gives break start and end labels.
        if (record.InAttendanceHistoryId != null) {
            choiceItems.add(new PunchRecord(getContext(), type == 2 ? R.string.PT_CheckIn : R.string.PT_BreakStart));
        }
        if (record.OutAttendanceHistoryId != null) {
            choiceItems.add(new PunchRecord(getContext(), type == 2 ? R.string.PT_CheckOut : R.string.PT_BreakEnd));
        }
        // choiceItems is never empty here: this dialog is reached only from a row built for a
        // non-null in or out id, and the first item is preselected.
        return DialogUtils.showSingleChoiceDialog(getContext(), R.string.SH_PlsSelectDeleteData, choiceItems, choiceItems.get(0).getId(), R.string.SH_Confirm, new DialogUtils.SingleChoiceDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position, int id) {
                // Defaults to the end punch and switches to the start punch when a start label was
                // chosen.
                String attendanceHistoryId = record.OutAttendanceHistoryId;
                if (id == R.string.PT_CheckIn || id == R.string.PT_BreakStart) {
                    attendanceHistoryId = record.InAttendanceHistoryId;
                }
                showLoadDialog();
                // Deleting one's own punch omits the employee id; deleting someone else's passes
                // it.
                if (mIsSelf) {
                    TAAPIClient.getInstance().deleteRecord(getContext(), attendanceHistoryId, record
                            .getAttendanceDate(), mAPICallbacks);
                } else {
                    TAAPIClient.getInstance().deleteRecord(getContext(), attendanceHistoryId,
                            employeeId, record.getAttendanceDate(), mAPICallbacks);
                }
            }

            // Reached when confirm is pressed with nothing chosen.
            @Override
            public void onNoChoiceClick(DialogInterface dialog, int item) {
                DialogUtils.showMessageOnlyDialog(getContext(), R.string.SH_SubmitFailed, null);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
    }

    @Override
    public void hookOnResume() {
        // A custom title from the arguments wins over the default attendance-record title.
        String title = getArguments() != null && getArguments().containsKey(ARG_TITLE) ?
                getArguments().getString(ARG_TITLE) : getString(R.string.PT_AttendanceRecord);
        setTitle(title);
        // Listened to from here on: the calendar's state restore (after onCreateView) pages its rebuilt pager before it
        // selects the saved day again, and a month listener then would find no selection.
        calendarView.setOnMonthChangedListener(onMonthChangedListener);
        // The calendar keeps its selection across resumes, so the argument date or today is
        // applied only when nothing is selected yet.
        if (calendarView.getSelectedDate() == null) {
            if (selectionDate == null) {
                calendarView.setSelectedDate(CalendarDay.today());
            } else {
                // The argument date is both selected and paged to, so the visible month matches
                // the selection.
                calendarView.setSelectedDate(selectionDate);
                calendarView.setCurrentDate(selectionDate);
            }
        }
        // True means the selected month was already in mapRecord. If it is still pending,
        // showSelectedData returns early and the month's answer refreshes the list instead.
        if (getThreeMonthRecordFromAPI(calendarView.getSelectedDate())) {
            showSelectedData();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an employee id argument the fields keep their defaults: employeeId is null and
        // mIsSelf is true.
        if (getArguments() != null) {
            if (getArguments().containsKey(ARG_EMPLOYEE_ID)) {
                employeeId = getArguments().getString(ARG_EMPLOYEE_ID);
                // Viewing oneself needs no extra rules; viewing another employee starts the rules
                // request right away.
                mIsSelf = Utils.getCurrentUserId().equals(employeeId);
                if (!mIsSelf) {
                    loadCheckInOtherRules();
                }
            }
            if (getArguments().containsKey(ARG_SELECTION_DATE)) {
                selectionDate = (Date) getArguments().getSerializable(ARG_SELECTION_DATE);
            }
        }
        // Handles both API answers for this screen: 47 is a month of records and 49 a deleted
        // punch.
        mAPICallbacks = new APICallbackFactory.SimpleCallback(this) {
            @Override
            public void onSuccess(int apiId, Object response) {
                switch (apiId) {
                    case 47: {
                        // attendance records of one month
                        TAAttendanceRecordResponse attendanceRecordResponse = (TAAttendanceRecordResponse) response;
                        String key = getKey(attendanceRecordResponse.year, attendanceRecordResponse.month);
                        List<TAAttendanceRecord> attendanceRecordList = attendanceRecordResponse.getData();
                        Map<String, TAAttendanceRecord> mapAttendanceRecord;
                        // Reuses the month's existing inner map when present (the reload after a
                        // delete), so days the answer returns overwrite older ones in place; the
                        // pending null placeholder is replaced by a new map.
                        if (mapRecord.containsKey(key) && mapRecord.get(key) != null) {
                            mapAttendanceRecord = mapRecord.get(key);
                        } else {
                            mapAttendanceRecord = new HashMap<>();
                            mapRecord.put(key, mapAttendanceRecord);
                        }
                        for (TAAttendanceRecord taAttendanceRecord : attendanceRecordList) {
                            String dataKey = DateFormatterUtils.getFormattedDate(
                                    DateFormatterUtils.Formatter.DATE_KEY,
                                    taAttendanceRecord.getAttendanceDate()
                            );
                            mapAttendanceRecord.put(dataKey, taAttendanceRecord);
                            // Days with exceptions are remembered for the error decorator.
                            if (!taAttendanceRecord.getExceptionList().isEmpty()) {
                                errorRecords.add(dataKey);
                            }
                        }
                        // Concluded days are collected so both the list and the error decorator
                        // treat them specially.
                        addComputedRecords(attendanceRecordList);
                        mapRecord.put(key, mapAttendanceRecord);
                        // Dismisses the dialog shown for this request, then shows the selected day
                        // in case this was its month.
                        dismissLoadDialog();
                        showSelectedData();
                        // Redraws day decorations, since error, concluded and holiday data have
                        // just changed.
                        calendarView.invalidateDecorators();
                        break;
                    }
                    case 49: {
                        // a punch record was deleted
                        mDataChanged = true;
                        final TADeleteRecordResponse response1 = (TADeleteRecordResponse) response;
                        try {
                            Calendar selectedDate = Calendar.getInstance();
                            selectedDate.clear();
                            // The calendar is cleared before the server's attendance date is set,
                            // so only the parsed time decides the fields read below.
                            selectedDate.setTime(DateFormatterUtils.getDate(
                                    DateFormatterUtils.Formatter.DATE_TIME_TZ_DASH,
                                    response1.AttendanceDate
                            ));
                            // Deleting a punch dated today notifies TAPunchedType listeners, since
                            // today's punch state may have changed.
                            if (selectedDate.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR) && selectedDate.get(Calendar.MONTH) == Calendar.getInstance().get(Calendar.MONTH) && selectedDate.get(Calendar.DAY_OF_MONTH) == Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) {
                                TAPunchedType.notifyChanged();
                            }
                            // 移除所有上一次打卡時間的紀錄暫存
                            TAEmployeeSharedPreference.newInstance(getActivity()).deleteLatestClockedHistory();
                            // The latest clocked history is fetched again. The affected month is
                            // reloaded once that fetch completes, whether it succeeds or fails.
                            TAAPIClient.getInstance().getEmployeeLatestClockedHistory(getActivity(),
                                    new APICallbackFactory.SimpleCallback(TANewRecordFragment.this) {
                                        @Override
                                        public void onFailure(int i, String setting) {
                                            // Reloads the month of the deleted punch into
                                            // mapRecord through the Date overload; the answer
                                            // reaches case 47, which merges and redraws.
                                            TAAPIClient.getInstance().getAttendanceRecord(getContext(), employeeId, selectedDate.getTime(), mAPICallbacks);
                                        }

                                        @Override
                                        public void onSuccess(int i, Object o) {
                                            TAAPIClient.getInstance().getAttendanceRecord(getContext(), employeeId, selectedDate.getTime(), mAPICallbacks);
                                        }
                                    });
                        } catch (Exception e) {
                            // A parse failure is logged and rethrown as a RuntimeException, which
                            // ends the callback abruptly.
                            ErrorLogger.log(e);
                            throw new RuntimeException(e);
                        }
                        break;
                    }
                    default:
                }
            }

            // Shown for any failed request that uses mAPICallbacks, including month loads and
            // deletes.
            @Override
            public void onFailure(int i, String msg) {
                // Months still waiting for an answer may be requested again.
                mapRecord.values().removeAll(Collections.singleton(null));
                dismissLoadDialog();
                DialogUtils.showMessageDialog(
                        getContext(),
                        R.string.SH_Message,
                        msg,
                        R.string.SH_Confirm,
                        null
                );
            }

            // Adds the day key of each concluded record to computedRecords; keys are never
            // removed.
            private void addComputedRecords(List<TAAttendanceRecord> attendanceRecordList) {
                for (TAAttendanceRecord taAttendanceRecord : attendanceRecordList) {
                    if (taAttendanceRecord.isComputed()) {
                        computedRecords.add(DateFormatterUtils.getFormattedDate(
                                DateFormatterUtils.Formatter.DATE_KEY,
                                taAttendanceRecord.getAttendanceDate()
                        ));
                    }
                }
            }
        };
        // When the selected day's month is already known, the list updates at once. Otherwise the
        // month is requested and its answer updates the list.
        onDateSelectedListener = new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                // selected is false when a day is deselected; nothing is shown then.
                if (selected && !getMonthRecordFromAPI(date)) {
                    showSelectedData();
                }
            }
        };
        // Paging to a month prefetches its neighbours. When the centre month is already known, the
        // list and decorators refresh right away.
        onMonthChangedListener = new OnMonthChangedListener() {
            @Override
            public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
                if (getThreeMonthRecordFromAPI(date)) {
                    showSelectedData();
                    calendarView.invalidateDecorators();
                }
            }
        };
        // Weekday headers always use short English names from Locale.US, whatever the device
        // language.
        weekDayFormatter = new WeekDayFormatter() {
            public final Calendar CALENDAR = Calendar.getInstance();

            @Override
            public CharSequence format(int day) {
                // One Calendar is reused for every header; only its day-of-week field is changed
                // before reading its display name.
                CALENDAR.set(Calendar.DAY_OF_WEEK, day);
                return CALENDAR.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.US);
            }
        };
        // Month title in year/month form with numeric month, such as 2 digits after the slash.
        titleFormatter = new DateFormatTitleFormatter(new SimpleDateFormat("yyyy/MM", Locale.getDefault()));
        todayDayViewDecorator = new DayViewDecoratorHelper.TodayDayViewDecorator(getContext(), getResources().getDimension(R.dimen.fragment_ta_scheduling_dot_8dp));
        // Red error background and grey holiday text, both sized to the calendar's text size so
        // the decorations line up with day labels.
        errorDayViewDecorator = new ErrorDayViewDecorator("#B40F1B", (float) getResources().getDimensionPixelSize(R.dimen.mcv_text_size));
        selectedDayViewDecorator = new DayViewDecoratorHelper.SelectedDayViewDecorator(getResources().getDimensionPixelSize(R.dimen.mcv_text_size), getResources().getDimensionPixelSize(R.dimen.dimen_2dp));
        holidayDayViewDecorator = new HolidayViewDecorator("#99999B", (float) getResources().getDimensionPixelSize(R.dimen.mcv_text_size));
        // Day numbers are shown with two digits, so day 5 appears as 05.
        dayFormatter = new DateFormatDayFormatter(new SimpleDateFormat("dd"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ta_new_record, container, false);
        calendarView = view.findViewById(R.id.calendar);
        calendarView.setTitleFormatter(titleFormatter);
        // Tile size is given in dp; the calendar converts it for the screen.
        calendarView.setTileSizeDp(16);
        // Only the date listener is attached here; the month listener waits until hookOnResume
        // (see the note there).
        calendarView.setOnDateChangedListener(onDateSelectedListener);
        calendarView.setWeekDayFormatter(weekDayFormatter);
        // Decorators are attached in the order they are listed here; the selected-day decorator is
        // added last.
        calendarView.addDecorator(todayDayViewDecorator);
        calendarView.addDecorator(errorDayViewDecorator);
        calendarView.addDecorator(holidayDayViewDecorator);
        calendarView.addDecorator(selectedDayViewDecorator);
        calendarView.setDayFormatter(dayFormatter);
        // A new adapter is created with each view, so rows never outlive the view they were built
        // for.
        mAdapter = new RecordAdapter();
        mRecordLinearLayout = view.findViewById(R.id.fragment_ta_new_record_linear_layout);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Fragment targetFragment;
        // A target on the parent fragment takes precedence over this fragment's own target. Either
        // is used only after a successful delete.
        if (getParentFragment() != null && getParentFragment().getTargetFragment() != null && mDataChanged) {
            targetFragment = getParentFragment().getTargetFragment();
        } else if (getTargetFragment() != null && mDataChanged) {
            targetFragment = getTargetFragment();
        } else {
            return;
        }
        // This fragment's own request code is sent, even when the parent's target is the one
        // notified.
        targetFragment.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
    }

    @Override
    public void preAttach() {
        if (getArguments() != null) {
            // Turns the action bar off before attaching when the argument flag is set.
            if (getArguments().containsKey(KEY_NO_ACTION_BAR) && getArguments().getBoolean(KEY_NO_ACTION_BAR)) {
                unAllowedActionBar();
            }
        }
    }

    /**
     * Fills the list for the calendar's selected day. A month never requested or still pending
     * leaves the current rows as they are.
     */
    public void showSelectedData() {
        Date date = calendarView.getSelectedDate().getDate();
        String monthKey = DateFormatterUtils.getFormattedDate(
                DateFormatterUtils.Formatter.YEAR_MONTH_KEY,
                date
        );
        Map<String, TAAttendanceRecord> record = mapRecord.get(monthKey);
        // A pending month holds null, so nothing is drawn until its answer calls this method
        // again.
        if (record == null) {
            return;
        }
        String dateKey = DateFormatterUtils.getFormattedDate(
                DateFormatterUtils.Formatter.DATE_KEY,
                date
        );
        // A day missing from a loaded month clears the current rows.
        if (record.containsKey(dateKey)) {
            mAdapter.setRecordAdapterDataCollection(record.get(dateKey));
            mAdapter.addViews(mRecordLinearLayout);
        } else {
            mRecordLinearLayout.removeAllViews();
        }
    }

    /**
     * Data for one list row. Each constructor fills only the fields its row kind reads, and the
     * rest stay null or 0.
     */
    public static class RecordAdapterData {

        private String mTitle;
        private String mErrorMessage;
        private String mExceptionId;
        private String mLocation;
        private String mTime;
        private String mWorkType;
        private String mPunchMode;
        private int mType;
        private int mBackgroundColorResourceId;
        private Date mAttendanceOnDate;
        private View.OnClickListener mOnClickListener;

        /**
         * Title or notice rows with an explicit background colour resource.
         */
        public RecordAdapterData(String title, int backgroundColorResourceId, int type) {
            this.mTitle = title;
            mBackgroundColorResourceId = backgroundColorResourceId;
            mType = type;
        }

        /**
         * Applied-forms row; the background stays 0 because that row's holder never reads it.
         */
        public RecordAdapterData(String title, int type) {
            mTitle = title;
            mType = type;
        }

        /**
         * Exception row. The reason is shown and the exception id becomes the view tag that the
         * request forms receive. Background is 0, which removes any background when applied.
         */
        public RecordAdapterData(TAExceptionRecord record, Date date, int type) {
            mErrorMessage = record.Reason;
            mExceptionId = record.ExceptionId;
            mAttendanceOnDate = date;
            mType = type;
        }

        public RecordAdapterData(String workType, String startDate, String location, String punchMode, int type, View.OnClickListener onClickListener) {
            this(workType, startDate, null, location, punchMode, type, onClickListener);
        }

        /**
         * Punch or period row. The time becomes HH:mm, or "HH:mm ~ HH:mm" when an end exists; for
         * example, start 08:30 and end 17:45 read "08:30 ~ 17:45".
         */
        public RecordAdapterData(String workType, String startDate, String endDate, String location, String punchMode, int type, View.OnClickListener onClickListener) {
            this.mOnClickListener = onClickListener;
            this.mWorkType = workType;
            this.mTime = new StringBuilder()
                    .append(convertDateToStringByView(startDate))
                    .append(TextUtils.isEmpty(endDate = convertDateToStringByView(endDate)) ? "" : " ~ " + endDate)
                    .toString();
            this.mLocation = location;
            // A non-null punch mode is prefixed with a dash, so "GPS" shows as "-GPS"; null
            // becomes "", which hides the mode view.
            this.mPunchMode = punchMode != null ? "-" + punchMode : "";
            this.mType = type;
        }

        public int getBackgroundColorResourceId() {
            return mBackgroundColorResourceId;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getErrorMessage() {
            return mErrorMessage;
        }

        public String getExceptionId() {
            return mExceptionId;
        }

        public Date getAttendanceOnDate() {
            return mAttendanceOnDate;
        }

        public String getLocation() {
            return mLocation;
        }

        public String getPunchMode() {
            return mPunchMode;
        }

        public String getWorkType() {
            return mWorkType;
        }

        public View.OnClickListener getOnClickListener() {
            return mOnClickListener;
        }

        public String getTime() {
            return mTime;
        }

        public int getType() {
            return mType;
        }
    }

    /**
     * Base row holder: wraps the inflated row view and the row type it was created for.
     */
    public abstract static class MyViewHolder {

        public View rootView;
        private int mViewType;

        public MyViewHolder(View view) {
            rootView = view;
        }

        public View getRootView() {
            return rootView;
        }

        public abstract void setData(RecordAdapterData recordAdapterData);

        public void setViewType(int viewType) {
            mViewType = viewType;
        }

        public int getViewType() {
            return mViewType;
        }
    }

    /**
     * Builds and binds day rows. It is a BaseAdapter but is used only through addViews, which
     * inflates a fresh view for every row with no recycling.
     */
    public class RecordAdapter
            extends BaseAdapter {

        /**
         * Row kinds returned by getItemViewType. TYPE_ERROR and TYPE_COMPUTED are also passed as
         * record types for the delete dialog, where 2 means work and anything else means break.
         */
        private static final int TYPE_STRING = 1;
        private static final int TYPE_ERROR = 2;
        private static final int TYPE_PUNCH = 3;
        private static final int TYPE_COMPUTED = 4;
        private static final int TYPE_NO_RECORD = 5;
        private static final int TYPE_APPLIED_FORMS = 6;
        /**
         * Starts as an immutable empty list; setRecordAdapterDataCollection replaces it with a new
         * ArrayList before adding.
         */
        private List<RecordAdapterData> mRecordAdapterDataCollection;

        public RecordAdapter() {
            mRecordAdapterDataCollection = Collections.emptyList();
        }

        /**
         * Add View
         *
         * @param linearLayout ViewGroup
         */
        public void addViews(ViewGroup linearLayout) {
            linearLayout.removeAllViews();
            for (int i = 0; i < getCount(); i++) {
                // convertView is null, so each call inflates a new row.
                linearLayout.addView(getView(i, null, linearLayout));
            }
        }

        @Override
        public int getCount() {
            return mRecordAdapterDataCollection.size();
        }

        @Override
        public Object getItem(int position) {
            return mRecordAdapterDataCollection.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable ids; every row reports 0.
            return 0;
        }

        @Override
        public int getItemViewType(final int position) {
            return mRecordAdapterDataCollection.get(position).getType();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Creates a holder for the row's type and binds it immediately; no holder is reused.
            MyViewHolder myViewHolder = onCreateViewHolder(parent, getItemViewType(position));
            onBindViewHolder(myViewHolder, position);
            return myViewHolder.getRootView();
        }

        /**
         * 填入內容
         *
         * @param myViewHolder 視圖容器
         * @param position     位置
         */
        public void onBindViewHolder(final MyViewHolder myViewHolder, int position) {
            myViewHolder.setData(mRecordAdapterDataCollection.get(position));
        }

        /**
         * 創建 ViewHolder
         *
         * @param parent 容器
         * @return MyViewHolder
         */
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder myViewHolder;
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            switch (viewType) {
                case TYPE_PUNCH:
                    myViewHolder = new PunchViewHolder(inflater.inflate(R.layout.item_fragment_ta_new_record_punch_record, parent, false));
                    break;
                case TYPE_ERROR:
                    myViewHolder = new ErrorViewHolder(inflater.inflate(R.layout.item_fragment_ta_new_record_error, parent, false));
                    break;
                case TYPE_APPLIED_FORMS:
                    myViewHolder = new AppliedFormsViewHolder(inflater.inflate(R.layout.item_fragment_ta_new_record_applied_forms, parent, false));
                    break;
                case TYPE_COMPUTED:
                // Concluded and no-record notices share the empty-info layout.
                case TYPE_NO_RECORD:
                    myViewHolder = new EmptyViewHolder(inflater.inflate(R.layout.item_punch_record_empty_info, parent, false));
                    break;
                case TYPE_STRING:
                // Any unknown type falls back to the title layout.
                default:
                    myViewHolder = new TitleViewHolder(inflater.inflate(R.layout.item_fragment_ta_new_record_title, parent, false));
                    break;
            }
            myViewHolder.setViewType(viewType);
            return myViewHolder;
        }

        /**
         * Rebuilds all rows for one day. A concluded day shows only the concluded notice.
         * Otherwise rows appear in this order: exceptions and pending forms, work, break, out of
         * office, leave, overtime, trip.
         */
        public RecordAdapter setRecordAdapterDataCollection(TAAttendanceRecord record) {
            mRecordAdapterDataCollection = new ArrayList<>();
            if (record.isComputed()) {
                mRecordAdapterDataCollection.add(new RecordAdapterData(getResources().getString(R.string.SH_DataIsConcluded), android.R.color.white, TYPE_COMPUTED));
            } else {
                // Exception and pending-form rows go first so problems appear at the top.
                addErrorItem(record);
                // Work punches: the TYPE_ERROR argument (2) makes their delete dialog offer
                // check-in and check-out.
                mRecordAdapterDataCollection.addAll(newRecordAdapterData(record.getWorkList(), R.string.PT_Work, R.string.PT_CheckIn, R.string.PT_CheckOut, TYPE_ERROR));
                // Break punches: the TYPE_COMPUTED argument (4) makes their delete dialog offer
                // break start and end.
                mRecordAdapterDataCollection.addAll(newRecordAdapterData(record.getRestList(), R.string.PT_Break, R.string.PT_Start, R.string.PT_End, TYPE_COMPUTED));
                addItem(record.getOutOfOfficeList(), R.string.PT_OutOfOffice);
                addItem(record.getLeaveList(), R.string.PT_OnLeave);
                addItem(record.getOvertimeList(), R.string.SH_Overtime);
                // The trip section title depends on the smart-working setting in PTGlobalConfigs.
                addItem(record.getTripList(), PTGlobalConfigs.getSmartWorkingOrTravel() ? R.string.SH_TravelSmartWorking : R.string.SH_Travel);
            }
            // When no section produced a row, one no-record notice is shown instead of an empty
            // list.
            if (mRecordAdapterDataCollection.isEmpty()) {
                mRecordAdapterDataCollection.add(new RecordAdapterData(getResources()
                        .getString(R.string.PT_NoCheckInAndOutRecords), android.R.color.white,
                        TYPE_NO_RECORD));
            }
            notifyDataSetChanged();
            return this;
        }

        /**
         * Adds a red "error" header followed by one row per exception, then one applied-forms line
         * when the record lists pending forms.
         */
        private void addErrorItem(TAAttendanceRecord record) {
            if (!record.getExceptionList().isEmpty()) {
                mRecordAdapterDataCollection.add(new RecordAdapterData(getResources().getString(R.string.PT_Error), R.color.color_bgn_b40f1b, TYPE_STRING));
                for (TAExceptionRecord taExceptionRecord : record.getExceptionList()) {
                    mRecordAdapterDataCollection.add(new RecordAdapterData(taExceptionRecord, record.getAttendanceDate(), TYPE_ERROR));
                }
            }
            // The pending-forms text is followed by a space and the pending-approval label.
            if (!TextUtils.isEmpty(record.getAppliedForms())) {
                mRecordAdapterDataCollection.add(new RecordAdapterData(record.getAppliedForms() + " " + getString(R.string.SH_PendingForApproval), TYPE_APPLIED_FORMS));
            }
        }

        /**
         * Adds a grey header and one non-clickable row per entry; an empty list adds nothing, not
         * even the header.
         */
        private void addItem(List<AttendanceRecord> recordList, int title) {
            if (!recordList.isEmpty()) {
                mRecordAdapterDataCollection.add(createTitle(getString(title)));
                for (AttendanceRecord attendanceRecord : recordList) {
                    // The listener is null, so these rows cannot be deleted from this screen.
                    mRecordAdapterDataCollection.add(new RecordAdapterData(attendanceRecord.getType(), attendanceRecord.getStartTime(), attendanceRecord.getEndTime(), attendanceRecord.getContent(), attendanceRecord.getSubContent(), TYPE_PUNCH, null));
                }
            }
        }

        private RecordAdapterData createTitle(String title) {
            return new RecordAdapterData(title, R.color.color_text_blk_999999, TYPE_STRING);
        }

        /**
         * Turns record pairs into a header plus up to two rows each, one per punch id present.
         * Both rows of a pair share a delete dialog that offers whichever punches exist.
         */
        private List<RecordAdapterData> newRecordAdapterData(List<TARecord> recordList, int title, int startPhrase, int endPhrase, @TAUtil.RecordType int type) {
            List<RecordAdapterData> recordAdapterData = new ArrayList<>();
            if (!recordList.isEmpty()) {
                recordAdapterData.add(createTitle(getString(title)));
                for (TARecord taRecord : recordList) {
                    // A missing in or out id means that punch did not happen, so no row is made
                    // for it.
                    if (taRecord.getInAttendanceHistoryId() != null) {
                        recordAdapterData.add(new RecordAdapterData(getString(startPhrase),
                                taRecord.getInAttendanceOn(),
                                taRecord.getLanguage_InPunchesLocation(), taRecord.getInOriginType(), TYPE_PUNCH, getDeletePunchRecordClickListener(type, taRecord)));
                    }
                    if (taRecord.getOutAttendanceHistoryId() != null) {
                        recordAdapterData.add(new RecordAdapterData(getString(endPhrase), taRecord.getOutAttendanceOn(), taRecord.getLanguage_OutPunchesLocation(), taRecord.getOutOriginType(), TYPE_PUNCH, getDeletePunchRecordClickListener(type, taRecord)));
                    }
                }
            }
            return recordAdapterData;
        }

        public class TitleViewHolder
                extends MyViewHolder {

            private TextView mTitleTextView;

            public TitleViewHolder(View view) {
                super(view);
                mTitleTextView = view.findViewById(R.id.item_fragment_ta_new_record_title_text_view);
            }

            public void setData(RecordAdapterData recordAdapterData) {
                mTitleTextView.setText(recordAdapterData.getTitle());
                // A resource id of 0 removes the background; title rows always carry a colour
                // resource.
                mTitleTextView.setBackgroundResource(recordAdapterData.getBackgroundColorResourceId());
            }

        }

        /**
         * Shows one exception reason. Only the signed-in user's own exceptions are clickable to
         * open a request form.
         */
        public class ErrorViewHolder
                extends MyViewHolder {

            private TextView mErrorMessageTextView;

            public ErrorViewHolder(View view) {
                super(view);
                mErrorMessageTextView = view.findViewById(R.id.item_fragment_ta_new_record_error_text_view);
            }

            public void setData(RecordAdapterData recordAdapterData) {
                mErrorMessageTextView.setText(recordAdapterData.getErrorMessage());
                // The exception id is stored as the tag; the form click listener reads it back
                // from the clicked view.
                mErrorMessageTextView.setTag(recordAdapterData.getExceptionId());
                mErrorMessageTextView.setBackgroundResource(recordAdapterData.getBackgroundColorResourceId());
                // Another employee's exceptions get no click action, so a manager cannot file
                // forms for them here.
                if (mIsSelf) {
                    mErrorMessageTextView.setOnClickListener(initErrorRecordClickListener(recordAdapterData));
                } else {
                    mErrorMessageTextView.setOnClickListener(null);
                }
            }
        }

        /**
         * Shows one punch or period row: work type, time, location and punch mode.
         */
        public class PunchViewHolder
                extends MyViewHolder {
            private TextView mWorkTypeTextView;
            private TextView mTimeTextView;
            private TextView mLocationTextView;
            private TextView mModeTextView;
            private View mParentLayoutView;

            public PunchViewHolder(View view) {
                super(view);
                mWorkTypeTextView = view.findViewById(R.id.item_fragment_ta_new_record_work_type_text_view);
                mTimeTextView = view.findViewById(R.id.item_fragment_ta_new_record_time_text_view);
                mLocationTextView = view.findViewById(R.id.item_fragment_ta_new_record_location_text_view);
                mModeTextView = view.findViewById(R.id.item_fragment_ta_new_record_mode_text_view);
                mParentLayoutView = view.findViewById(R.id.item_fragment_ta_new_record_parent_layout);
            }

            public void setData(RecordAdapterData recordAdapterData) {
                // The work type view is hidden when empty, as for trip or leave entries without a
                // type.
                mWorkTypeTextView.setVisibility(TextUtils.isEmpty(recordAdapterData.getWorkType()) ? View.GONE : View.VISIBLE);
                mWorkTypeTextView.setText(recordAdapterData.getWorkType());
                mTimeTextView.setText(recordAdapterData.getTime());
                mLocationTextView.setText(recordAdapterData.getLocation());
                // Rows are never recycled, so hiding the mode view here needs no reset for later
                // rows.
                if (recordAdapterData.getPunchMode() == null || recordAdapterData.getPunchMode().isEmpty()) {
                    mModeTextView.setVisibility(View.GONE);
                } else {
                    mModeTextView.setText(recordAdapterData.getPunchMode());
                }
                // A null listener leaves the row with no click action, meaning delete is not
                // allowed or does not apply.
                mParentLayoutView.setOnClickListener(recordAdapterData.getOnClickListener());
            }
        }

        /**
         * Shows the pending-approval line built in addErrorItem.
         */
        public class AppliedFormsViewHolder
                extends MyViewHolder {

            private TextView mAppliedFormsTextView;

            public AppliedFormsViewHolder(View view) {
                super(view);
                mAppliedFormsTextView = view.findViewById(R.id.item_fragment_ta_new_record_applied_forms_text_view);
            }

            public void setData(RecordAdapterData recordAdapterData) {
                mAppliedFormsTextView.setText(recordAdapterData.getTitle());
            }

        }

        /**
         * Shows the concluded notice or the no-record notice as plain text.
         */
        public class EmptyViewHolder
                extends MyViewHolder {
            private TextView mEmptyTextView;

            public EmptyViewHolder(View view) {
                super(view);
                mEmptyTextView = view.findViewById(R.id.item_punch_record_empty_info_text_view);
            }

            public void setData(RecordAdapterData recordAdapterData) {
                mEmptyTextView.setText(recordAdapterData.getTitle());
            }
        }

    }

    /**
     * HH:mm formatter in the default locale, shared by every call to convertDateToStringByView.
     */
    private static final SimpleDateFormat SDF_ATTENDANCE_TO_VIEW = new SimpleDateFormat("HH:mm", Locale.getDefault());

}
