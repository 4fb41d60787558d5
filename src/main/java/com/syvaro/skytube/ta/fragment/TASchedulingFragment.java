/*
 * Shows one employee's monthly work timetable on a calendar and, in an edit mode, lets the user
 * assign, retime or clear shifts day by day. Months are fetched through TAAPIClient and cached in
 * mHistory under a year*100+month key. A redraw runs setCurrentView for the month, then
 * showShiftsEmployee and showMySelfInfo for the selected day. In normal mode the top filter strip
 * picks a TAShiftScheduling; in edit mode the bottom shift/leave strip does. That choice drives
 * both the calendar decorators and which employee lists appear. Edits change the cached TACalendar
 * at once and send a put request whose callback refreshes the panels, and an instance made by
 * newDeptInstance starts in edit mode and reports changes back to a TADeptSchedulingFragment
 * target.
 */
package com.syvaro.skytube.ta.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.style.LineBackgroundSpan;
import android.text.style.TextAppearanceSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.syvaro.baselibrary.view.WrapContentListView;
import com.syvaro.skytube.BaseFragment;
import com.syvaro.skytube.MainFragmentActivity;
import com.syvaro.skytube.NetworkStatus;
import com.syvaro.skytube.R;
import com.syvaro.skytube.TubeApp;
import com.syvaro.skytube.controller.APICallbackFactory;
import com.syvaro.skytube.data.local.PreferencesHelper;
import com.syvaro.skytube.data.model.ScaleType;
import com.syvaro.skytube.ta.adapter.TASchedulingMessageAdapter;
import com.syvaro.skytube.ta.adapter.TASchedulingShiftsAdapter;
import com.syvaro.skytube.ta.adapter.TASchedulingShiftsBottomAdapter;
import com.syvaro.skytube.ta.controller.TAAPIClient;
import com.syvaro.skytube.ta.enums.TAApplyFormType;
import com.syvaro.skytube.ta.model.BaseEmployeeScheduling;
import com.syvaro.skytube.ta.model.TAApplyFormRecordSummary;
import com.syvaro.skytube.ta.model.TAEmployeeScheduling;
import com.syvaro.skytube.ta.model.TALeaveMessage;
import com.syvaro.skytube.ta.model.TASchedulingCalendar;
import com.syvaro.skytube.ta.model.TASchedulingMessage;
import com.syvaro.skytube.ta.model.TAShiftScheduling;
import com.syvaro.skytube.ta.model.TripMessage;
import com.syvaro.skytube.ta.model.response.TASchedulingCalendarResponse;
import com.syvaro.skytube.ta.utils.TATime;
import com.syvaro.skytube.ta.view.TASchedulingDepartmentInfoView;
import com.syvaro.skytube.ui.trip.TripFragment;
import com.syvaro.skytube.utils.DateFormatterUtils;
import com.syvaro.skytube.utils.DayViewDecoratorHelper;
import com.syvaro.skytube.utils.DialogUtils;
import com.syvaro.skytube.utils.PopupWindowsHelper;
import com.syvaro.skytube.utils.UIHelper;
import com.syvaro.skytube.view.BaseSwipeRefreshLayout;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.prolificinteractive.materialcalendarview.format.DateFormatDayFormatter;
import com.prolificinteractive.materialcalendarview.format.DateFormatTitleFormatter;
import com.prolificinteractive.materialcalendarview.format.DayFormatter;
import com.prolificinteractive.materialcalendarview.format.WeekDayFormatter;

import net.rentarex.RequestCallback;
import app.base.ui.picker.TimePickerHelper;
import app.log.text.WrappedCharSequence;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Acts as the calendar's month and date listener and as the click listener of both shift strips,
 * so the calendar and the strips all call back into this fragment.
 */
public class TASchedulingFragment extends BaseFragment implements OnMonthChangedListener, OnDateSelectedListener, TASchedulingShiftsAdapter.OnItemClickListener, TASchedulingShiftsBottomAdapter.OnItemClickListener
{
    /**
     * Bundle keys are prefixed with the class name so they cannot clash with other extras when the
     * arguments are passed on in notifyDeptSchedulingFragmentReloadData.
     */
    private static final String ARG_IS_FROM_DEPT = TASchedulingFragment.class.getName() + ".isFromDept";
    private static final String ARG_CURRENT_DATE = TASchedulingFragment.class.getName() + ".currentDate";
    /**
     * Static, so the flag is shared by every instance: setNoteChanged(true) from anywhere makes
     * the next hookOnResume of any instance refetch its month and clear the flag.
     */
    private static boolean sIsNoteChanged = false;

    // Data
    public int currentKey = getHistoryKey(Calendar.getInstance());
    /**
     * Copied from the employee attendance settings in onCreate; they gate the leave and trip
     * buttons, the popup choice and switchToSheetLeaveFragment.
     */
    public boolean isLeaveRule;
    public boolean isTripRule;
    /**
     * True only for instances made by newDeptInstance; it also starts them in edit mode and
     * changes the plus button into a back button.
     */
    public boolean isFromDept = false;
    /**
     * Set when a put succeeds while opened from the department view; onBackPressed then tells the
     * target fragment to reload.
     */
    public boolean needReloadDeptScheduling = false;
    private boolean mDSTWarningHaveShowed = false; //DST Warning only showed once

    /**
     * Pool of department rows reused across day changes: showShiftsEmployee fills the first N and
     * trims the rest, and bindView re-adds the pool after the view is recreated.
     */
    public List<TASchedulingDepartmentInfoView> shiftEmployeeViews = new ArrayList<>();
    public TASchedulingMessageAdapter mMessageAdapter;

    // UI Reference
    @Bind(R.id.laySwipe)
    public BaseSwipeRefreshLayout mSwipeRefreshLayout;

    @Bind(R.id.mcv_calendar)
    public MaterialCalendarView mcvCalendar;

    @Bind(R.id.tv_selected_date)
    public TextView tvSelectedDate;
    @Bind(R.id.rv_shifts)
    public RecyclerView rvShifts;
    @Bind(R.id.iv_shifts_arrow_left)
    public ImageView ivShiftsArrowLeft;
    @Bind(R.id.iv_shifts_arrow_right)
    public ImageView ivShiftsArrowRight;
    @Bind(R.id.iv_shifts_leave_switch)
    public ImageView ivShiftsLeaveSwitch;

    @Bind(R.id.rv_shifts_bottom)
    public RecyclerView rvShiftsBottom;

    @Bind(R.id.rl_shifts)
    public RelativeLayout rlShifts;
    @Bind(R.id.rl_shifts_bottom)
    public RelativeLayout rlShiftsBottom;

    @Bind(R.id.ll_dept_top_panel)
    public LinearLayout llTopPanel;
    @Bind(R.id.tv_dept_work_hour)
    public TextView tvWorkHour;
    @Bind(R.id.tv_dept_leave_hour)
    public TextView tvLeaveHour;
    @Bind(R.id.ll_dept_leave_hour)
    public LinearLayout rlDeptVacationsHour;
    @Bind(R.id.tv_dept_vacations_hour)
    public TextView tvVacationsHour;
    @Bind(R.id.iv_triangle_down)
    public ImageView ivTriangleDown;

    @Bind(R.id.rl_myself_info)
    public RelativeLayout rlMyselfInfo;

    @Bind(R.id.rl_status)
    public RelativeLayout rlStatus;
    @Bind(R.id.tv_status)
    public TextView tvStatus;
    @Bind(R.id.tv_status_date)
    public TextView tvStatusDate;

    @Bind(R.id.ll_shift_schedule)
    public LinearLayout llShiftSchedule;
    @Bind(R.id.tv_shift_time)
    public TextView tvShiftTime;
    @Bind(R.id.tv_shift_schedule)
    public TextView tvShiftSchedule;
    @Bind(R.id.tv_shift_description)
    public TextView tvShiftDescription;
    @Bind(R.id.tv_shift_information_string)
    public TextView tvShiftInformationString;

    @Bind(R.id.tv_support_amount)
    public TextView tvSupportAmount;
    @Bind(R.id.tv_support_string)
    public TextView tvSupportString;
    @Bind(R.id.ll_support_employee)
    public LinearLayout llSupportEmployee;

    @Bind(R.id.tv_leave_amount)
    public TextView tvLeaveAmount;
    @Bind(R.id.tv_leave_string)
    public TextView tvLeaveString;
    @Bind(R.id.ll_leave_employee)
    public LinearLayout llLeaveEmployee;

    @Bind(R.id.tv_leave_sheet_amount)
    public TextView tvLeaveSheetAmount;
    @Bind(R.id.tv_leave_sheet_string)
    public TextView tvLeaveSheetString;
    @Bind(R.id.ll_leave_sheet_employee)
    public LinearLayout llLeaveSheetEmployee;

    @Bind(R.id.ll_shifts_employee)
    public LinearLayout llShiftsEmployee;

    @Bind(R.id.gl_message)
    public WrapContentListView glMessage;

    /**
     * Despite its name this view shows the trip-sheet employee count in showTripSheetMessage.
     */
    @Bind(R.id.scheduling_trip_amount_text_view)
    public TextView mLeaveAmountTextView;
    @Bind(R.id.scheduling_trip_employee_linear_layout)
    public LinearLayout mTripEmployeeView;
    @Bind(R.id.scheduling_trip_text_view)
    public TextView mTripFormTitleTextView;
    @Bind(R.id.scheduling_trip_string_text_view)
    public TextView mTripStringTextView;
    @Bind(R.id.scheduling_smartworking_text_view)
    public TextView mSmartWorkFormTitleTextView;
    @Bind(R.id.scheduling_smartworking_string_text_view)
    public TextView mSmartWorkStringTextView;

    @Bind(R.id.ib_leave_button)
    public ImageView mLeaveAndTripImageView;
    /**
     * Menu with the leave and trip entries, shown when both forms are allowed for the day; built
     * in onCreate, its options are filled in bindView.
     */
    public PopupWindowsHelper mPopupWindowsHelper;

    /**
     * The cached month for currentKey, set only by setCurrentView; null until that month has
     * loaded, and many methods return early on null.
     */
    public TASchedulingCalendar currentSchedule;
    /**
     * First day of the month the calendar is paging on, as given by onMonthChanged or the
     * arguments; the selected day is kept apart in mSelectedDate.
     */
    public CalendarDay currentDate;
    /**
     * Day the user picked; all day panels read it and do nothing, or clear themselves, while it is
     * null.
     */
    public CalendarDay mSelectedDate;

    private DayFormatter dayFormatter;
    private WeekDayFormatter weekDayFormatter;
    private DateFormatTitleFormatter titleFormatter;

    private DayViewDecorator todayDayViewDecorator;
    private DayViewDecorator selectedDayViewDecorator;
    private DayViewDecorator leaveSheetDayViewDecorator;
    private DayViewDecorator calendarEventDayViewDecorator;
    private DayViewDecorator disableDayViewDecorator;
    private DayViewDecorator shiftDayViewDecorator;
    private DayViewDecorator supportDayViewDecorator;
    private DayViewDecorator mTripDayViewDecorator;

    public TASchedulingShiftsAdapter mShiftsAdapter;
    public TASchedulingShiftsBottomAdapter mShiftsBottomAdapter;

    /**
     * Month cache filled by successful fetches and never cleared here, so paging back to a loaded
     * month redraws from memory without a request.
     */
    public SparseArray<TASchedulingCalendar> mHistory = new SparseArray<>();

    /**
     * Opens the read-only time dialog (no listener, so the pickers are disabled) when a time is
     * tapped in a department row.
     */
    public TASchedulingDepartmentInfoView.OnWorkTimeChangedItemClickListener onWorkTimeChangedItemClickListener;

    /**
     * Edit mode: toggled by the plus button and left by back; it changes which strip is shown,
     * which shift is "selected", the decorators and whether tapping a day writes a shift.
     */
    private boolean isModifyMode = false;

    /**
     * Runs when the user pages the calendar. A month with a cached entry is drawn at once; a
     * missing one starts a fetch, and the draw happens in the callback.
     */
    @Override
    public void onMonthChanged(MaterialCalendarView widget, CalendarDay date)
    {
        // When the paged-to month is the real current month, today becomes the selected day.
        if (mcvCalendar.getCurrentDate().getMonth() == CalendarDay.today().getMonth()
            && mcvCalendar.getCurrentDate().getYear() == CalendarDay.today().getYear())
        { mcvCalendar.setSelectedDate(CalendarDay.today()); } // 將當前日期訂為選取日期

        // currentKey must change before the fetch, because the callback only draws a response
        // whose month key equals currentKey.
        currentDate = date;
        currentKey = getHistoryKey(currentDate.getCalendar());
        // 該月沒有快取過
        if (mHistory.get(currentKey) == null)
        {
            // disablePlus keeps the edit button off while the month is unknown; setCurrentView
            // turns it on again once data is cached.
            mSwipeRefreshLayout.setRefreshing(true);
            disablePlus();
            executeApi(currentDate.getCalendar(), true);
            return;
        }
        // 有快取

        mSwipeRefreshLayout.setRefreshing(false);
        // Cache hit: rebuild the month panels from mHistory, then refill the two day panels.
        setCurrentView();
        showShiftsEmployee();
        showMySelfInfo();
    }

    /**
     * Clears the shift of one day: the put is sent with a null shift id, and the cached day is
     * emptied straight away without waiting for the reply.
     */
    private void clearShift(CalendarDay date, TASchedulingCalendar.TACalendar curCalendar)
    {
        TAAPIClient
            .getInstance()
            .putSchedulingCalendar(
                getContext(), createAPICallback(true),
                date.getDate(), null
            );
        // Both the schedule and the item option id are cleared because the day decorators and
        // getShiftScheduleType read both.
        curCalendar.setShiftSchedule(null);
        curCalendar.setItemOptionId(null);
        // Decorators only re-run shouldDecorate when invalidated, so without this the cleared day
        // would keep its colour.
        mcvCalendar.invalidateDecorators();
        llShiftSchedule.setVisibility(View.GONE);
    }

    /**
     * Builds the one callback used by every request in this fragment; the request code picks the
     * branch, and the flag only controls the automatic network-failure toast.
     */
    private RequestCallback createAPICallback(boolean autoShowNetworkFailedToast)
    {
        return new APICallbackFactory.SimpleCallback(this)
        {
            @Override
            public boolean autoShowNetworkFailedToast(int requestCode)
            {
                return autoShowNetworkFailedToast;
            }

            @Override
            public void onFailure(int requestCode, String response)
            {
                // A server failure reuses the network-failure cleanup first, so the spinner or
                // load dialog is closed before the message dialog appears.
                onNetworkFailed(requestCode);
                DialogUtils.showMessageOnlyDialog(TASchedulingFragment.this.getActivity(), response, null);
            }

            @Override
            public void onNetworkFailed(int requestCode)
            {
                // For code 78 the month view is redrawn from whatever is cached, which hides the
                // panels when the month never loaded, and the spinner is stopped.
                if (requestCode == 78)
                {
                    setCurrentView();
                    if (mSwipeRefreshLayout.isRefreshing())
                    { mSwipeRefreshLayout.setRefreshing(false); }
                    return;
                }
                // For code 85 only the load dialog is dismissed.
                if (requestCode == 85)
                { TASchedulingFragment.this.dismissLoadDialog(); }
            }

            @Override
            public void onSuccess(int requestCode, Object response)
            {
                switch (requestCode)
                {
                    case 78:
                    {
                        // Code 78 carries a whole month as TASchedulingCalendarResponse.
                        TASchedulingCalendar schedulingCalendar = ((TASchedulingCalendarResponse) response)
                            .getData();

                        // Stamps the logged-in employee id on the month; initMySelfInfo passes it
                        // on, and setLeaveAndTripImageView compares it with the preference id to
                        // decide whether the leave/trip button shows.
                        schedulingCalendar.setEmployeeId(TubeApp.Companion.getPreferencesHelper().getEmployeeId());

                        // A subclass can take over the response by returning true, in which case
                        // nothing is cached or drawn here.
                        if (hookOnGetSchedulingCalendar(schedulingCalendar))
                        { return; }

                        // The cache key comes from the day at index 1 of the calendar list, not
                        // index 0, so the list must hold at least two days.
                        int calendarKey = getHistoryKey(
                            CalendarDay.from(
                                schedulingCalendar.getCalendars()
                                    .get(1).getCalendarDate()
                            )
                        );

                        mHistory.put(calendarKey, schedulingCalendar);

                        // A response for a month the user has already paged away from is cached
                        // but not drawn.
                        if (currentKey == calendarKey)
                        {
                            if (mSwipeRefreshLayout.isRefreshing())
                            { mSwipeRefreshLayout.setRefreshing(false); }

                            setCurrentView();
                            showShiftsEmployee();
                            showMySelfInfo();

                            // On the first load nothing is selected, so today is selected and
                            // onDateSelected is called by hand to fill the day panels.
                            if (mcvCalendar.getSelectedDate() == null)
                            {
                                mcvCalendar.setDateSelected(CalendarDay.today(), true);
                                onDateSelected(mcvCalendar, mcvCalendar.getSelectedDate(), true);
                            }
                        }
                        break;
                    }
                    // Code 80 only refreshes the day panels; the local model was already changed
                    // before the request.
                    case 80:
                    {
                        // 排班異動時, 需重新取得部門課表
                        if (isFromDept)
                        { needReloadDeptScheduling = true; }

                        showMySelfInfo();
                        showShiftsEmployee();
                        break;
                    }
                    case 79:
                    {
                        // 排班異動時, 需重新取得部門課表
                        if (isFromDept)
                        { needReloadDeptScheduling = true; }

                        // Code 79 returns the saved day with its shift times, which are merged
                        // into the cached month.
                        TAEmployeeScheduling.SchedulingApiModel result
                            = (TAEmployeeScheduling.SchedulingApiModel) response;

                        CalendarDay calendarDateModel = CalendarDay.from(result.getCalendarDate());

                        // A result for a month other than the one shown only refreshes the message
                        // list.
                        int calendarDateKey = getHistoryKey(calendarDateModel);
                        if (currentKey == calendarDateKey)
                        {
                            List<TAShiftScheduling> taShiftScheduling = result.toTAShiftScheduling();

                            // While the bottom strip lists leave options, it is reloaded from the
                            // result so the options shown match the reply.
                            if ((mShiftsBottomAdapter.isArrangeLeave()))
                            { mShiftsBottomAdapter.setItems(result.toTAShiftScheduling(), true); }

                            // Folds the returned shift list and day into the month so the work and
                            // leave totals in the top panel can be recomputed.
                            currentSchedule.updateShiftTime(
                                taShiftScheduling, result
                            );
                            setTopPanel(); // the top panel hours (called under the name updateTopPanelHours)
                        }

                        // Runs for every code 79 reply, inside or outside the shown month.
                        mMessageAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        };
    }

    /**
     * Returns the shift of mSelectedDate, or null when the month is not loaded, is a fake
     * schedule, the day is missing or it has no shift.
     */
    private TAEmployeeScheduling getCurrentEmployeeScheduling()
    {
        TAEmployeeScheduling employeeScheduling = null;
        TASchedulingCalendar.TACalendar calendar = getSelectedTaCalendar(mSelectedDate);
        if (calendar != null)
        { employeeScheduling = calendar.getShiftSchedule(); }
        return employeeScheduling;
    }
    /**
     * Builds the calendar formatters once in onCreate; bindView hands them to the calendar.
     */
    private void initCalendarFormat()
    {

        // Day cells show the bare day number, e.g. 7 rather than 07.
        dayFormatter = new DateFormatDayFormatter(new SimpleDateFormat("d"));
        // One Calendar is reused for every call: setting DAY_OF_WEEK to the library's weekday
        // number (Calendar.SUNDAY is 1) and reading the short US name gives "Sun" for 1 and "Sat"
        // for 7.
        weekDayFormatter = new WeekDayFormatter()
        {
            public final Calendar CALENDAR = Calendar.getInstance();

            // 星期格式設定
            @Override
            public CharSequence format(int dayOfWeek)
            {
                CALENDAR.set(Calendar.DAY_OF_WEEK, dayOfWeek);
                return CALENDAR.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.US);
            }
        };

        // The month title reads year/month with a two-digit month, e.g. 2030/04.
        titleFormatter = new DateFormatTitleFormatter(new SimpleDateFormat("yyyy/MM", Locale.getDefault()));
    }

    /**
     * Old options are cleared first so calling this on every view creation does not add duplicate
     * menu entries.
     */
    private void initPopupWindowsOption()
    {
        //清除舊option
        mPopupWindowsHelper.clearMenuOption();
        //加入假單內容
        mPopupWindowsHelper.addMenuOption(
            R.string.PT_OnLeave,
            new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    switchToSheetLeaveFragment();
                }
            });

        mPopupWindowsHelper.addMenuOption(
            R.string.SH_Travel,
            new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    switchToTripFragment();
                }
            });
    }

    private static boolean isNoteChanged()
    {
        return sIsNoteChanged;
    }

    /**
     * Support lists are shown in edit mode, when the chosen shift is SUPPORT, or when the top
     * filter is ALL_SHEET.
     */
    private boolean isSelectedSupport(TAShiftScheduling shiftScheduling)
    {
        return isModifyMode || shiftScheduling == TAShiftScheduling.SUPPORT
            || mShiftsAdapter.getSelectedItem() == TAShiftScheduling.ALL_SHEET;
    }

    /**
     * Builds the department-view variant: isFromDept is set and the calendar opens on calendarDay,
     * whose month becomes currentKey in onCreate.
     */
    public static TASchedulingFragment newDeptInstance(@NonNull CalendarDay calendarDay)
    {
        TASchedulingFragment fragment = new TASchedulingFragment();

        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_FROM_DEPT, true);
        args.putParcelable(ARG_CURRENT_DATE, calendarDay);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Reports back to the department fragment by calling its onActivityResult directly, and only
     * when a put has succeeded during this visit.
     */
    private void notifyDeptSchedulingFragmentReloadData()
    {
        if (isFromDept && needReloadDeptScheduling)
        {
            Fragment targetFragment = getTargetFragment();
            if (targetFragment != null && targetFragment instanceof TADeptSchedulingFragment)
            {
                // The intent carries this fragment's own arguments, i.e. the from-dept flag and
                // the date it was opened with.
                targetFragment.onActivityResult(
                    getTargetRequestCode(), android.app.Activity.RESULT_OK, new Intent().putExtras(getArguments())
                );
            }
        }
    }

    /**
     * Puts the calendar and the activity navigation in the state for the current mode; called
     * after every mode change and on view creation.
     */
    private void resetViews()
    {
        if (isModifyMode)
        {
            // Set maximum date and minimum date for calendar if are not set.
            if (mcvCalendar.getMaximumDate() == null || mcvCalendar.getMinimumDate() == null)
            {
                // Edit mode pins the calendar to the shown month: the same Calendar is first moved
                // to the month's last day for the maximum, then to day 1 for the minimum, e.g.
                // days 30 and 1 in a 30-day month.
                Calendar currentCalendar = mcvCalendar.getCurrentDate().getCalendar();
                currentCalendar.set(Calendar.DAY_OF_MONTH, currentCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                mcvCalendar.state().edit().setMaximumDate(currentCalendar).commit();

                // Each bound is committed before the Calendar is changed again, so the two edits
                // use the two different days.
                currentCalendar.set(Calendar.DAY_OF_MONTH, currentCalendar.getActualMinimum(Calendar.DAY_OF_MONTH));
                mcvCalendar.state().edit().setMinimumDate(currentCalendar).commit();

                // Paging is turned off too, so the user cannot swipe out of the month being
                // edited.
                mcvCalendar.setPagingEnabled(false);
            }

            ((MainFragmentActivity) getActivity()).setNavigationVisibility(View.GONE);
        }
        else
        {
            // Leaving edit mode removes both bounds and allows paging again.
            mcvCalendar.state().edit().setMaximumDate((CalendarDay) null).commit();
            mcvCalendar.state().edit().setMinimumDate((CalendarDay) null).commit();
            mcvCalendar.setPagingEnabled(true);

            ((MainFragmentActivity) getActivity()).setNavigationVisibility(View.VISIBLE);
        }
    }

    /* Public Static Methods */
    public static void setNoteChanged(boolean isNoteChanged)
    { sIsNoteChanged = isNoteChanged; }

    /**
     * Read-only view of a department employee's times, opened from a department row with just a
     * close button.
     */
    private void showAdjustmentTimeDialog(Date start, Date end)
    {
        AlertDialog.Builder builder = DialogUtils
            .newBuilder(getContext());
        View view = View.inflate(getContext(), R.layout.dialog_ta_scheduling_adjustment_time_message, null);
        ((TextView) view.findViewById(R.id.tv_start)).setText(getString(R.string.fragment_ta_scheduling_adjustment_time_format, start));
        ((TextView) view.findViewById(R.id.tv_end)).setText(getString(R.string.fragment_ta_scheduling_adjustment_time_format, end));
        builder.setPositiveButton(R.string.SH_Close, null);
        builder.setView(view);
        builder.create().show();
    }

    /**
     * Editable time dialog: each picker's minute value is a step index, and the chosen times are
     * put back on the original start and end dates.
     */
    private void showAdjustmentTimeDialog(Date start, Date end, final OnAdjustmentTimeChangedListener listener)
    {
        // The minute step comes from the Schedule entry of the stored timescale map.
        Integer timescale = (Integer) TubeApp.Companion.getPreferencesHelper().getTimescale().get(ScaleType.Schedule.name());
        int minuteInterval = timescale == null ? -1 : timescale.intValue();

        AlertDialog.Builder builder = DialogUtils
            .newBuilder(getContext());
        View view = View.inflate(getContext(), R.layout.dialog_ta_scheduling_adjustment_time, null);

        final TimePicker tpStart = view.findViewById(R.id.tp_start);
        tpStart.setEnabled(listener != null);
        tpStart.setCurrentHour(start.getHours());
        // Minutes are shown as a step index: with a 15-minute step, 45 minutes becomes index 3,
        // and 50 minutes is cut down to index 3 as well.
        tpStart.setCurrentMinute(start.getMinutes() / minuteInterval);
        tpStart.setIs24HourView(true);
        TimePickerHelper.setMinuteInterval(tpStart, minuteInterval);

        final TimePicker tpEnd = view.findViewById(R.id.tp_end);
        tpEnd.setEnabled(listener != null);
        tpEnd.setCurrentHour(end.getHours());
        tpEnd.setCurrentMinute(end.getMinutes() / minuteInterval);
        tpEnd.setIs24HourView(true);
        TimePickerHelper.setMinuteInterval(tpEnd, minuteInterval);

        // Without a listener the pickers are disabled and Confirm only closes the dialog.
        builder.setPositiveButton(
            R.string.SH_Confirm,
            listener == null ? null : new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    Calendar calendar = Calendar.getInstance();

                    calendar.setTime(start);
                    calendar.set(Calendar.HOUR_OF_DAY, tpStart.getCurrentHour());
                    // The index is turned back into minutes, e.g. index 3 with a 15-minute step
                    // gives 45; the date part of start is kept.
                    calendar.set(Calendar.MINUTE, tpStart.getCurrentMinute() * minuteInterval);
                    Date st = calendar.getTime();

                    calendar.setTime(end);
                    calendar.set(Calendar.HOUR_OF_DAY, tpEnd.getCurrentHour());
                    calendar.set(Calendar.MINUTE, tpEnd.getCurrentMinute() * minuteInterval);
                    Date et = calendar.getTime();

                    // Only the listener decides whether anything is saved; initEditShiftListener
                    // skips the request when both times are unchanged.
                    listener.onAdjustmentTimeChanged(st, et);
                }
            }
        );
        builder.setNegativeButton(R.string.SH_Cancel, null);
        builder.setView(view);
        builder.create().show();
    }
    /**
     * Adds the five pseudo-filters in a fixed order ahead of the schedule's own shift options;
     * initShiftScheduleViewerFilter does this only outside edit mode.
     */
    public void addShiftSchedules(List<TAShiftScheduling> shiftSchedulings)
    {
        shiftSchedulings.add(TAShiftScheduling.ALL_SHEET);
        shiftSchedulings.add(TAShiftScheduling.LEAVE_SHEET);
        shiftSchedulings.add(TAShiftScheduling.TRIP);
        shiftSchedulings.add(TAShiftScheduling.LEAVE);
        shiftSchedulings.add(TAShiftScheduling.SUPPORT);
    }

    /**
     * Rebuilds the calendar's whole decorator list: today first, then the decorators for the
     * current mode and filter, then the selected day last.
     */
    public final void applyDecoratorsToCalendar()
    {
        List<DayViewDecorator> dayDecorators = new ArrayList<>();
        dayDecorators.add(todayDayViewDecorator);
        
        ///for extended class
        hookApplyDecoratorsToCalendar(dayDecorators);

        // The selected-day decorator is added after the shift decorators so it is the last entry
        // in the list.
        dayDecorators.add(selectedDayViewDecorator);
        mcvCalendar.removeDecorators(); mcvCalendar.addDecorators(dayDecorators); // material-calendarview 1.4.3 has no setDecorators
    }

    /**
     * Binds the views and wires the calendar, strips and message list. It may run again after
     * onDestroyView, so it reuses adapters and pooled views made in onCreate.
     */
    public void bindView(View contentView)
    {
        ButterKnife.bind(this, contentView);
        mSwipeRefreshLayout.setEnabled(true);
        // Returning true swallows the layout's own touch handling, so the pull gesture cannot
        // start a refresh; the spinner is driven only by setRefreshing calls in code.
        mSwipeRefreshLayout.setOnTouchListener(
            new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View v, MotionEvent event)
                { return true; }
            }
        );

        // Clickable only when setTopPanel allows it; shows used and remaining monthly leave days,
        // and does nothing before a month is loaded.
        rlDeptVacationsHour.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (currentSchedule == null)
                { return; }

                String message
                    = getActivity().getString(
                    R.string.PT_UsedMonthlyLeave,
                    currentSchedule.getMonthLeaveDaysUsed() + ""
                )
                    + "\n\n"
                    + getActivity().getString(
                        R.string.PT_RemainingMonthlyLeave,
                        currentSchedule.getMonthLeaveDaysSurplus() + ""
                    );

                DialogUtils.showCenterMessageDialog(getActivity(), message, R.string.SH_Close, null);
            }
        });

        rvShifts.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        rvShiftsBottom.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        rvShifts.setAdapter(mShiftsAdapter);
        rvShiftsBottom.setAdapter(mShiftsBottomAdapter);

        // Pooled department rows outlive the view, so they are put into the new container here;
        // onDestroyView detached them from the old one.
        for (TASchedulingDepartmentInfoView view : shiftEmployeeViews)
        { llShiftsEmployee.addView(view); }

        // Keeps the calendar on the month from the arguments or the last paged month when the view
        // is recreated.
        if (currentDate != null)
        { mcvCalendar.setCurrentDate(currentDate); }

        mcvCalendar.setOnDateChangedListener(this);
        mcvCalendar.setOnMonthChangedListener(this);
        mcvCalendar.setTitleFormatter(titleFormatter);
        mcvCalendar.setTileSizeDp(16);
        mcvCalendar.setWeekDayFormatter(weekDayFormatter);
        mcvCalendar.setDayFormatter(dayFormatter);

        // init decorators for calendars
        applyDecoratorsToCalendar();

        // init adapter for message list.
        mMessageAdapter.setItems(Collections.<TASchedulingMessage>emptyList());
        // The list starts empty and hidden; initMySelfInfo fills and shows it only for days with
        // leave or trip sheets.
        glMessage.setAdapter(mMessageAdapter);
        glMessage.setVisibility(View.GONE);

        // Draws from the cache if the month is already there; on the first creation mHistory is
        // empty, so the panels stay hidden until the fetch posted in onCreateView returns.
        setCurrentView();

        // 切換部門檢視
        showShiftsEmployee();

        // 顯示自己的班表資訊
        showMySelfInfo();

        // 設定請假,出差 popup window
        initPopupWindowsOption();
    }

    /**
     * Needs both the attendance leave rule and the month's own check for that day; currentSchedule
     * must be non-null.
     */
    public boolean canApplyLeave(TASchedulingCalendar.TACalendar taCalendar)
    { return isLeaveRule && currentSchedule.canApplyLeave(taCalendar); }

    /**
     * Picks the form for the leave/trip button: leave only opens the leave form, trip only opens
     * the trip form, and any other mix opens the popup menu with both.
     */
    public View.OnClickListener createLeaveAndTripOnClickListener(final TASchedulingCalendar.TACalendar taCalendar)
    {
        return new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // With both rules on (e.g. leave allowed and isTripRule true) neither early return
                // fires and the popup is shown.
                if (canApplyLeave(taCalendar) && !isTripRule)
                {
                    switchToSheetLeaveFragment();
                    return;
                }

                if (!canApplyLeave(taCalendar) && isTripRule)
                {
                    switchToTripFragment();
                    return;
                }

                mPopupWindowsHelper.show(v);
            }
        };
    }

    /**
     * Starts the month request for calendar's month and turns the spinner on; the result arrives
     * in the createAPICallback handler.
     */
    public void executeApi(Calendar calendar, boolean autoShowNetworkFailedToast)
    {
        // 開啟進度條
        mSwipeRefreshLayout.setRefreshing(true);

        // Calendar.MONTH is zero-based, so one is added, e.g. index 0 is sent as month 1.
        TAAPIClient
            .getInstance()
            .getSchedulingCalendar(
                getContext(), createAPICallback(autoShowNetworkFailedToast),
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1
            );
    }

    /**
     * Maps the day's calendar-event option id to a label, preferring the shift name on
     * working-type events that carry a shift; the event and its id must be non-null, since a
     * switch on a null String throws.
     */
    public String getCalendarEventType(TASchedulingCalendar.TACalendar calendar)
    {
        int eventRes;

        // Unknown ids fall through to the generic day-off label.
        switch (calendar.getCalendarEvent().getItemOptionId())
        {
            case "00001":
                eventRes = R.string.PT_SpecialDayOff;
                break;
            case "00002":
                if (calendar.getShiftSchedule() != null)
                {
                    return getShiftScheduleString(calendar);
                }
                eventRes = R.string.PT_SpecialWorkDay;
                break;
            case "00003":
                if (calendar.getShiftSchedule() != null)
                {
                    return getShiftScheduleString(calendar);
                }
                eventRes = R.string.PT_DayOffWorkPay;
                break;
            case "00004":
                eventRes = R.string.SH_RestDay;
                break;
            case "00005":
                eventRes = R.string.SH_RegularLeave;
                break;
            case "00006":
                if (calendar.isSpecialWork() && calendar.getShiftSchedule() != null)
                {
                    return getShiftScheduleString(calendar);
                }
                eventRes = R.string.SH_NationalHoliday;
                break;
            default:
                eventRes = R.string.SH_DayOff;
        }
        return getString(eventRes);
    }

    /**
     * Joins a title and a time as two lines: the title, a newline, then the time from
     * getHourMinute.
     */
    public String getCombineString(Context context, @StringRes int title, TATime time)
    {
        return getString(title) + "\n" + time.getHourMinute(context);
    }

    /**
     * Each of these lookups reads only the cache, so an unloaded month yields an empty result and
     * no request.
     */
    public List<BaseEmployeeScheduling> getEmployeeLeaveEventList(int calendarKey, long timestamp)
    {
        TASchedulingCalendar schedulingCalendar = mHistory.get(calendarKey);
        if (schedulingCalendar == null)
        { return Collections.emptyList(); }
        return schedulingCalendar.getEmployeeLeaveEventList(timestamp);
    }

    public List<TAEmployeeScheduling> getEmployeeLeaveSheetList(int calendarKey, long timestamp)
    {
        TASchedulingCalendar schedulingCalendar = mHistory.get(calendarKey);
        if (schedulingCalendar == null)
        { return Collections.emptyList(); }
        return schedulingCalendar.getEmployeeLeaveSheetList(timestamp);
    }

    /**
     * Returns a fresh empty HashMap for an unloaded month; showShiftsEmployee treats that like no
     * data.
     */
    public Map<UUID, List<BaseEmployeeScheduling>> getEmployeeSchedulingMap(int calendarKey, long timestamp)
    {
        TASchedulingCalendar schedulingCalendar = mHistory.get(calendarKey);
        if (schedulingCalendar == null)
        { return new HashMap<>(); }
        return schedulingCalendar.getEmployeeSchedulingMap(timestamp);
    }

    public List<BaseEmployeeScheduling> getEmployeeSupportList(int calendarKey, long timestamp)
    {
        TASchedulingCalendar schedulingCalendar = mHistory.get(calendarKey);
        if (schedulingCalendar == null)
        { return Collections.emptyList(); }
        return schedulingCalendar.getEmployeeSupportList(timestamp);
    }

    public List<TAEmployeeScheduling> getEmployeeTripSheetList(int calendarKey, long timestamp)
    {
        TASchedulingCalendar schedulingCalendar = mHistory.get(calendarKey);
        if (schedulingCalendar == null)
        { return Collections.emptyList(); }
        return schedulingCalendar.getEmployeeTripSheetList(timestamp);
    }

    /**
     * Null before a month is loaded; the one caller checks currentSchedule first.
     */
    public List<TAShiftScheduling> getFilterOptions()
    {
        if (currentSchedule == null)
        { return null; }
        return currentSchedule.getFilterOptions();
    }

    /**
     * Same key as the Calendar overload, taken from the day's Calendar.
     */
    public int getHistoryKey(CalendarDay calendarDay)
    { return getHistoryKey(calendarDay.getCalendar()); }

    /**
     * Key is year*100 plus the zero-based month, so consecutive months differ by 1 within a year
     * and jump by 89 from month index 11 to index 0 of the next year.
     */
    public int getHistoryKey(Calendar calendar)
    { return (calendar.get(Calendar.YEAR) * 100) + calendar.get(Calendar.MONTH); }

    /**
     * Labels for the cycle option ids; any other id gives an empty string, so the panel shows no
     * type text.
     */
    public String getItemOptionIdString(String itemOptionId)
    {
        switch (itemOptionId)
        {
            case "CY00002":
                return getString(R.string.PT_DayOff);
            case "CY00003":
                return getString(R.string.SH_RestDay);
            case "CY00004":
                return getString(R.string.SH_RegularLeave);
            default:
                return "";
        }
    }

    /**
     * Tells the base fragment to show a full-page network error that refreshes the scheduling
     * screen.
     */
    @Override
    public NetworkStatus getNetworkStatus()
    { return new NetworkStatus(NetworkStatus.NetworkStatusType.FULL_PAGE, NetworkStatus.RefreshFragment.SCHEDULING); }

    /**
     * The shift that drives decorators and lists comes from the bottom strip in edit mode and from
     * the top filter otherwise; either may be null with nothing selected.
     */
    public TAShiftScheduling getSelectedShift()
    {
        if (isModifyMode)
        { return mShiftsBottomAdapter.getSelectedItem(); }
        else
        { return mShiftsAdapter.getSelectedItem(); }
    }

    /**
     * Finds the cached day whose date equals the given day; returns null with no month, a fake
     * month, or a day outside the current month.
     */
    public TASchedulingCalendar.TACalendar getSelectedTaCalendar(CalendarDay calendarDay)
    {
        if (currentSchedule == null || currentSchedule.isFakeSchedule())
        { return null; }
        List<TASchedulingCalendar.TACalendar> calendars = currentSchedule.getCalendars();

        for (TASchedulingCalendar.TACalendar taCalendar : calendars)
        {
            // Matching is by Date equality, so calendarDay.getDate() must match the stored day's
            // time exactly.
            if (taCalendar.getCalendarDate().equals(calendarDay.getDate()))
            { return taCalendar; }
        }

        return null;
    }

    /**
     * Leave shifts get the monthly-leave label: a leave named "A" shows as label-A, a nameless one
     * as the bare label, and a shift already named as the label is not doubled.
     */
    public String getShiftScheduleString(TASchedulingCalendar.TACalendar calendar)
    {
        TAShiftScheduling shiftScheduling = calendar.getShiftSchedule();

        // Non-leave shifts show their own name unchanged.
        if (!shiftScheduling.isLeaveUI()
            || shiftScheduling.getShiftScheduleName().equals(getString(R.string.SH_MonthlyLeaveUnit)))
        { return shiftScheduling.getShiftScheduleName(); }
        else if (shiftScheduling.getShiftScheduleName().length() > 0)
        { return getString(R.string.SH_MonthlyLeaveUnit) + "-" + shiftScheduling.getShiftScheduleName(); }
        else
        { return getString((R.string.SH_MonthlyLeaveUnit)); }
    }

    /**
     * A null option id or the CY00001 cycle shows the shift name; the other cycle ids show their
     * fixed label, and unknown ones show nothing.
     */
    public String getShiftScheduleType(TASchedulingCalendar.TACalendar calendar)
    {
        String type;
        if (calendar.getItemOptionId() != null)
        {
            if (calendar.getItemOptionId().equalsIgnoreCase("CY00001"))
            { type = getShiftScheduleString(calendar); }
            else
            { type = getItemOptionIdString(calendar.getItemOptionId()); }
        }
        else
        { type = getShiftScheduleString(calendar); }
        return type;
    }

    /**
     * Chooses the decorators between today and the selected day: edit mode shows events, shifts,
     * support days and the disabled overlay; normal mode shows only what the filter picks.
     */
    public void hookApplyDecoratorsToCalendar(List<DayViewDecorator> dayDecorators)
    {
        if (currentSchedule == null)
        { return; }

        TAShiftScheduling shiftScheduling = getSelectedShift();
        // Edit mode ignores the selected shift here; DisableDayViewDecorator reads it itself to
        // grey out days it cannot be placed on.
        if (isModifyMode)
        {
            dayDecorators.add(calendarEventDayViewDecorator);
            dayDecorators.add(shiftDayViewDecorator);
            dayDecorators.add(supportDayViewDecorator);
            dayDecorators.add(disableDayViewDecorator);
            return;
        }

        // With no filter chosen, only the today and selected markers are drawn.
        if (shiftScheduling == null)
        { return; }

        // 請假 作用
        if (shiftScheduling == TAShiftScheduling.LEAVE_SHEET)
        { dayDecorators.add(leaveSheetDayViewDecorator); }
        // 支援 作用
        else if (shiftScheduling == TAShiftScheduling.SUPPORT)
        { dayDecorators.add(supportDayViewDecorator); }
        // 假日
        else if (shiftScheduling == TAShiftScheduling.LEAVE)
        { dayDecorators.add(calendarEventDayViewDecorator); }
        // 出差
        else if (shiftScheduling == TAShiftScheduling.TRIP)
        { dayDecorators.add(mTripDayViewDecorator); }
        // 所有班表
        else
        {
            // ALL_SHEET adds the event colours before the shifts and the support days after them,
            // giving event, shift, support in that order.
            if (shiftScheduling == TAShiftScheduling.ALL_SHEET)
            { dayDecorators.add(calendarEventDayViewDecorator); }

            // A single chosen shift also ends here; ShiftDayViewDecorator limits itself to that
            // shift id through isSelectedShift.
            dayDecorators.add(shiftDayViewDecorator);

            // 顯示支援課表
            if (shiftScheduling == TAShiftScheduling.ALL_SHEET)
            { dayDecorators.add(supportDayViewDecorator); }
        }
    }

    /**
     * Hook for subclasses called on each month reply before caching; returning true stops the
     * default caching and drawing.
     */
    public boolean hookOnGetSchedulingCalendar(TASchedulingCalendar schedulingCalendar)
    { return false; }

    /**
     * Runs each time the fragment is resumed: refetches when a note change was flagged, then
     * resets the title, the plus button and the panels for the current mode.
     */
    @Override
    public void hookOnResume()
    {
        // The flag is cleared before the request so a second resume does not fetch again; the
        // refetch runs without the network toast.
        if (isNoteChanged())
        {
            setNoteChanged(false);

            // 開啟進度條
            mSwipeRefreshLayout.setRefreshing(true);

            executeApi((currentDate == null) ? Calendar.getInstance() : currentDate.getCalendar(), false);
        }

        setTitle(R.string.SH_PersonalWorkTimetable);
        // The plus button is rebound on each resume because the base fragment owns it and other
        // fragments may have replaced its listener.
        setPlusOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // In the department variant the button only closes this screen, which also
                // triggers the reload report in onBackPressed.
                if (isFromDept)
                {
                    onBackPressed();
                    return;
                }

                // Entering edit mode clears the selected day so the first tap in edit mode counts
                // as choosing a day to edit.
                isModifyMode = !isModifyMode;
                if (isModifyMode)
                { mcvCalendar.clearSelection(); }
                resetViews();
                updateTopBarAndInfoPanel();
            }
        });

        updateTopBarAndInfoPanel();

        ((MainFragmentActivity) getActivity()).setNavigationVisibility(isModifyMode ? View.GONE : View.VISIBLE);
    }

    /**
     * Decorators read resources, so they are built in onCreate once the fragment is attached.
     */
    public void initCalendarDecorator()
    {
        todayDayViewDecorator
            = new DayViewDecoratorHelper.TodayDayViewDecorator(
            getContext(),
            getResources().getDimension(R.dimen.fragment_ta_scheduling_dot_8dp)
        );
        selectedDayViewDecorator
            = new DayViewDecoratorHelper.SelectedDayViewDecorator(
            getResources().getDimensionPixelSize(R.dimen.mcv_text_size),
            getResources().getDimensionPixelSize(R.dimen.dimen_2dp)
        );
        // Leave, event, support and trip decorators take their pseudo-shift so the background uses
        // that shift's colour code; the shift decorator picks a colour per shift instead.
        disableDayViewDecorator = new DisableDayViewDecorator();
        leaveSheetDayViewDecorator = new LeaveSheetDayViewDecorator(TAShiftScheduling.LEAVE_SHEET);
        calendarEventDayViewDecorator = new CalendarEventDayViewDecorator(TAShiftScheduling.LEAVE);
        supportDayViewDecorator = new SupportDayViewDecorator(TAShiftScheduling.SUPPORT);
        mTripDayViewDecorator = new TripDayViewDecorator(TAShiftScheduling.TRIP);
        shiftDayViewDecorator = new ShiftDayViewDecorator();
    }

    /**
     * Wires the shift panel for an editable day: tap opens the time dialog when edits are allowed,
     * and long press asks before clearing the shift.
     */
    public void initEditShiftListener(
        final TAEmployeeScheduling taEmployeeScheduling,
        final TASchedulingCalendar.TACalendar taCalendar
    )
    {
        llShiftSchedule.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Times can be adjusted only in edit mode on an editable month that allows time
                // changes, on a day that is not a support day, with a shift that is neither leave
                // nor cycle leave.
                if (
                    isModifyMode && currentSchedule.isEditable() && currentSchedule
                        .isAdjustmentScheduleTime() && !taCalendar.isSupport()
                        && !taEmployeeScheduling.isLeave() && !taEmployeeScheduling.isCycleLeave()
                    )
                {
                    showAdjustmentTimeDialog(
                        taEmployeeScheduling.getStartTime(), taEmployeeScheduling.getEndTime(),
                        new OnAdjustmentTimeChangedListener()
                        {
                            @Override
                            public void onAdjustmentTimeChanged(Date start, Date end)
                            {
                                // Nothing is sent when both times equal the current ones.
                                if (taEmployeeScheduling.getStartTime().compareTo(start) == 0
                                    && taEmployeeScheduling.getEndTime().compareTo(end) == 0)
                                { return; }

                                // The local shift gets the new times before the request, so the
                                // panel shows them at once.
                                taEmployeeScheduling.setStartTime(start);
                                taEmployeeScheduling.setEndTime(end);

                                TAAPIClient
                                    .getInstance()
                                    .putSchedulingCalendar(
                                        getContext(), createAPICallback(true), taCalendar, start, end
                                    );
                            }
                        }
                    );
                    // The warning is shown at most once per fragment instance, and only when the
                    // device zone's raw offset differs from 28800000 ms.
                    if (TimeZone.getDefault().getRawOffset() != 28800000 && !mDSTWarningHaveShowed)
                    {
                        mDSTWarningHaveShowed = true;
                        DialogUtils.showMessageOnlyDialog(getContext(), R.string.PT_ShiftScheduleTimeWillFallOneHourWhenClientHasDST, null);
                    }
                }
            }
        });
        // A long press is always consumed, even on a month that cannot be edited, so no other
        // long-press handling runs.
        llShiftSchedule.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                // cancel shift
                if (currentSchedule.isEditable())
                {
                    // On confirm the shift of the selected day is cleared through clearShift.
                    DialogUtils.showConfirmDialog(
                        getContext(), null, getContext()
                            .getString(R.string.SH_ConfirmDelete), R.string.SH_Confirm,

                        new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            { clearShift(mSelectedDate, taCalendar); }
                        }, R.string.SH_Cancel, null
                    );
                }

                return true;
            }
        });
    }

    /**
     * Fills the own-shift panel for the selected day and returns whether there is anything to
     * show; showMySelfInfo hides the panel on false.
     */
    public boolean initMySelfInfo()
    {
        // Fails without a selected day, without that day's month in the cache, or when the day is
        // not in the shown month.
        if (mSelectedDate == null)
        { return false; }
        int calendarKey = getHistoryKey(mSelectedDate);
        TASchedulingCalendar schedulingCalendar = mHistory.get(calendarKey);
        if (schedulingCalendar == null)
        { return false; }

        TASchedulingCalendar.TACalendar taCalendar = getSelectedTaCalendar(mSelectedDate);
        if (taCalendar == null)
        { return false; }

        // The panel's edit listeners belong to one day; only a day with an editable shift sets
        // them again below.
        llShiftSchedule.setOnLongClickListener(null);
        llShiftSchedule.setOnClickListener(null);

        // 顯示自選班表資訊
        tvShiftDescription.setVisibility(View.GONE);
        // A calendar event wins over a shift; event days get no edit listeners.
        if (taCalendar.getCalendarEvent() != null)
        { showCalendarEventShiftInfo(taCalendar, schedulingCalendar.getEmployeeId()); }
        else if (taCalendar.getShiftSchedule() != null)
        {
            tvShiftDescription.setVisibility(View.GONE);

            // The employee id is the one stamped on the month when it was loaded.
            showShiftInfo(taCalendar, schedulingCalendar.getEmployeeId());

            // 編輯模式, 當天非支援日才可編輯
            if (currentSchedule.isEditable() && !taCalendar.isSupport())
            { initEditShiftListener(taCalendar.getShiftSchedule(), taCalendar); }
            // 取消編輯模式短按事件
            else
            {
                llShiftSchedule.setOnLongClickListener(null);
                llShiftSchedule.setOnClickListener(null);
            }
        }
        else if (!taCalendar.isLeaveSheets() && !taCalendar.isTripSheets())
        { return false; }

        // Leave and trip sheets are listed even when the day has neither event nor shift.
        if (taCalendar.isLeaveSheets() || taCalendar.isTripSheets())
        {
            glMessage.setVisibility(View.VISIBLE);
            mMessageAdapter.setItems(taCalendar.getLeaveSheetsAndTripSheets());
        }

        return true;
    }

    /**
     * The top strip lists the five pseudo-filters then the month's own options outside edit mode,
     * only the month's options in edit mode, and nothing before a month is loaded.
     */
    public void initShiftScheduleViewerFilter()
    {
        // currentSchedule shiftSchedules
        ArrayList<TAShiftScheduling> shiftSchedulings = new ArrayList<>();
        if (currentSchedule != null)
        {
            if (!isModifyMode)
            { addShiftSchedules(shiftSchedulings); }
            shiftSchedulings.addAll(getFilterOptions());
        }

        mShiftsAdapter.setItems(shiftSchedulings);
    }

    /**
     * Decides if a shift passes the current filter: edit mode passes any non-null shift, ALL_SHEET
     * passes all, LEAVE passes leave shifts, and otherwise ids must match.
     */
    public final boolean isSelectedShift(TAShiftScheduling selected)
    {
        if (selected == null)
        { return false; }

        // Edit mode shows every shift so the user sees the whole month while assigning.
        if (isModifyMode)
        { return true; }

        TAShiftScheduling shiftScheduling = mShiftsAdapter.getSelectedItem();
        if (shiftScheduling == null)
        { return false; }

        if (shiftScheduling == TAShiftScheduling.ALL_SHEET)
        { return true; }

        // The LEAVE filter matches by kind, not id, so every leave-type shift passes.
        if (shiftScheduling == TAShiftScheduling.LEAVE)
        { return selected.isLeaveUI(); }

        // A shift with no id never matches a concrete filter; e.g. filter id u and shift id u give
        // true, while a null id gives false.
        if (selected.getShiftScheduleId() == null)
        { return false; }

        return selected.getShiftScheduleId().equals(shiftScheduling.getShiftScheduleId());
    }
    
    /* Override Methods */
    @Override
    public void onBackPressed()
    {
        // 從部門課表進來, 需要重新取得部門課表資料
        if (isFromDept)
        { notifyDeptSchedulingFragmentReloadData(); }
        else if (isModifyMode)
        {
            // Back in edit mode only leaves edit mode and is consumed; the screen stays open.
            isModifyMode = false;
            resetViews();
            updateTopBarAndInfoPanel();
            return;
        }

        // In the department variant the reload report is sent just before the normal back handling
        // closes the screen.
        super.onBackPressed();
    }

    /**
     * A tap on a top-strip filter redraws the employee lists, swaps the decorators for that filter
     * and updates the top panel.
     */
    @Override
    public void onClick(TAShiftScheduling item)
    {
        showShiftsEmployee();
        // 變更日曆班表顯示
        showShiftsCalendar();

        setTopPanel(); // the top panel hours (called under the name updateTopPanelHours)
    }

    /**
     * Reads the arguments, the attendance rules and builds everything that must outlive the view:
     * decorators, formatters, adapters, the row listener and the popup.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (getArguments() != null)
        {
            isFromDept = getArguments().getBoolean(ARG_IS_FROM_DEPT, false);
            // A department instance starts in edit mode because isModifyMode copies isFromDept.
            isModifyMode = isFromDept;

            // The month key follows the given date so the first fetch reply is drawn for that
            // month.
            currentDate = getArguments().getParcelable(ARG_CURRENT_DATE);
            if (currentDate != null)
            { currentKey = getHistoryKey(currentDate); }
        }

        PreferencesHelper preferencesHelper = TubeApp.Companion.getPreferencesHelper();
        isLeaveRule = preferencesHelper.getEmployeeAttendanceSettings().isLeaveRule();
        isTripRule = preferencesHelper.getEmployeeAttendanceSettings().isTripRule();

        // Decorators and formatters are created before bindView needs them in onCreateView.
        initCalendarDecorator();
        initCalendarFormat();

        mShiftsAdapter = new TASchedulingShiftsAdapter();
        mShiftsAdapter.setListener(this);
        mShiftsBottomAdapter = new TASchedulingShiftsBottomAdapter();
        mShiftsBottomAdapter.setListener(this);
        mMessageAdapter = new TASchedulingMessageAdapter(getActivity());

        // Department rows open the read-only time dialog only; editing goes through the own-shift
        // panel.
        onWorkTimeChangedItemClickListener = new TASchedulingDepartmentInfoView.OnWorkTimeChangedItemClickListener()
        {
            @Override
            public void OnWorkTimeChangedItemClick(TAEmployeeScheduling dept)
            { showAdjustmentTimeDialog(dept.getStartTime(), dept.getEndTime()); }
        };

        // The popup is made here, and bindView fills its options when the view exists.
        mPopupWindowsHelper = new PopupWindowsHelper(getContext());
        mPopupWindowsHelper.init();
    }

    /**
     * Inflates and binds the view, restores the selected-day text, and posts the first fetch when
     * no month is shown yet.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View contentView = inflater.inflate(R.layout.fragment_ta_scheduling, container, false);

        // bindView must come first, since every view field below is set by it.
        bindView(contentView);

        // After the view is recreated the selected day is kept, so its label is set again.
        if (mSelectedDate != null)
        {
            tvSelectedDate.setText(
                getString(
                    R.string.fragment_ta_scheduling_selected_date_format,
                    mSelectedDate.getCalendar().getTime()
                )
            );
        }

        if (isFromDept)
        { ViewGroup topbar = (ViewGroup) mcvCalendar.getChildAt(0); topbar.getChildAt(0).setVisibility(View.GONE); topbar.getChildAt(2).setVisibility(View.GONE); } // the direction arrows of 1.4.3's top bar

        // Posting runs the fetch after the layout pass; it is skipped when setCurrentView in
        // bindView already found the month in the cache.
        mSwipeRefreshLayout.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (currentSchedule == null)
                { executeApi((currentDate == null) ? Calendar.getInstance() : currentDate.getCalendar(), false); }
            }
        });

        // Bounds, paging and navigation are reapplied for the mode the fragment was in.
        resetViews();

        tracker.track(
            getClass(), rlDeptVacationsHour,
            new WrappedCharSequence("rlDeptVacationsHour")
            {
            }
        );

        return contentView;
    }

    /**
     * Runs on a day tap: records the day, shows its date, may write a shift in edit mode, then
     * refills both day panels.
     */
    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay selectedDate, boolean selected)
    {
        // The calendar's own selection is read instead of the argument; a deselected calendar
        // returns null and nothing happens.
        CalendarDay selectedDate2 = mcvCalendar.getSelectedDate();
        if (selectedDate2 == null)
        { return; }

        mSelectedDate = selectedDate2;

        tvSelectedDate.setText(
            getString(
                R.string.fragment_ta_scheduling_selected_date_format,
                selectedDate2.getCalendar().getTime()
            )
        );

        // 編輯模式下, 呼叫編輯日期事件
        TAShiftScheduling tempSelectedShift = getSelectedShift();
        // The day from the listener is used for the shift lookup; the two only differ when the
        // calendar has no selection, and that case has already returned.
        TASchedulingCalendar.TACalendar taCalendar = getSelectedTaCalendar(selectedDate);
        // A write is tried only in edit mode with a shift chosen, on a cached day, when the shift
        // is leave or fits the day's shift id, and when it is valid on that date.
        if (tempSelectedShift != null && isModifyMode && taCalendar != null
            && (tempSelectedShift.isLeaveUI() || tempSelectedShift.checkShift(taCalendar.getShiftId()))
            && tempSelectedShift.isValid(selectedDate.getDate()))
        { onModifyModeDataSelected(tempSelectedShift, selectedDate2); }

        // 切換部門檢視
        showShiftsEmployee();

        // 顯示自己的班表資訊
        showMySelfInfo();
    }

    /**
     * The navigation is shown again when the fragment goes, because edit mode hides it.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        ((MainFragmentActivity) getActivity()).setNavigationVisibility(View.VISIBLE);
    }

    /**
     * Pooled rows are detached before unbinding so bindView can add them to the next container; a
     * view that still has a parent cannot be added to another.
     */
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        llShiftsEmployee.removeAllViews();
        ButterKnife.unbind(this);
    }

    /**
     * Opens the form detail for a leave or trip message; other message types ignore the tap.
     */
    @OnItemClick(R.id.gl_message)
    public void onMessageItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        TASchedulingMessage message = mMessageAdapter.getItem(position);
        int messageType = message.getType();
        // Only types 1, 5 and 6 lead anywhere; type 1 is read as TALeaveMessage and 5 and 6 as
        // TripMessage.
        if (messageType != 1
            && messageType != 5
            && messageType != 6)
        { return; }

        TAApplyFormRecordSummary formRecordSummary = new TAApplyFormRecordSummary();
        // The summary gets the form id and form type so the detail fragment can show it.
        if (messageType == 1)
        {
            formRecordSummary.setFormId(((TALeaveMessage) message).getLeaveRequestFormId().toString());
            formRecordSummary.setFormType(TAApplyFormType.LeaveForm);
        }
        else if (messageType == 5
            ||messageType == 6)
        {
            formRecordSummary.setFormId(((TripMessage) message).getTripRequestFormId().toString());
            formRecordSummary.setFormType(TAApplyFormType.TripForm);
        }

        ((MainFragmentActivity) getActivity())
            .navigateToFragment(TAApplyFormRecordDetailFragment.newInstance(formRecordSummary));
    }

    /**
     * Applies the chosen shift to a tapped day in edit mode. Checks run in order and each failure
     * shows its own message: support day, special-leave event, existing leave sheet, shift not
     * available on the day.
     */
    public void onModifyModeDataSelected(TAShiftScheduling selectedShift, CalendarDay selectedDate)
    {
        TASchedulingCalendar.TACalendar taCalendar = getSelectedTaCalendar(selectedDate);
        if (taCalendar == null)
        { return; }
        TAEmployeeScheduling schedule = taCalendar.getShiftSchedule();
        TASchedulingCalendar.TACalendar.TACalendarEvent calendarEvent = taCalendar.getCalendarEvent();

        // Support days come from another arrangement and cannot get a shift here.
        if (taCalendar.isSupport())
        {
            DialogUtils.showMessageOnlyDialog(
                getContext(), R.string.PT_SupportCannotArrangeWorkTimetable, null
            );
            return;
        }

        if (calendarEvent != null
            && calendarEvent.getEventType()
            == TASchedulingCalendar.TACalendar.TACalendarEvent.CalendarEventType.SPECIAL_LEAVE)
        {
            DialogUtils.showMessageOnlyDialog(
                getContext(), R.string.PT_SpecialLeaveCannotArrangeWorkTimetable, null
            );
            return;
        }

        // A day with a leave sheet is locked against schedule changes.
        if (taCalendar.hasLeaveSheet())
        {
            DialogUtils.showMessageOnlyDialog(
                getContext(), R.string.PT_CannotChangeWorkTimetable, null
            );
            return;
        }

        // Set only when the day gets a new or different shift; a repeat tap of the same shift
        // clears it instead.
        boolean shouldApi = false;
        // 選項非請假, 且非所選日期所擁有的班表
        if (!selectedShift.isLeaveUI() && !selectedShift.checkShift(taCalendar.getShiftId()))
        {
            // The message gives the date range in which the chosen shift can be used, from the
            // month's min and max for that shift.
            String startDate
                = DateFormatterUtils.getFormattedDate(
                DateFormatterUtils.Formatter.DATE_SLASH,
                currentSchedule.getShiftMinDate(selectedShift)
            );
            String endDate
                = DateFormatterUtils.getFormattedDate(DateFormatterUtils.Formatter.DATE_SLASH, currentSchedule.getShiftMaxDate(selectedShift));

            DialogUtils
                .showMessageOnlyDialog(
                    getContext(), getString(R.string.PT_WorkShiftAvailableDuring, startDate, endDate), null
                );
            return;
        }

        // 所選ID與該日期班表ID相同
        if (schedule != null && schedule.getShiftScheduleId().equals(selectedShift.getShiftScheduleId()))
        {
            // Tapping a day with the same shift again works as a toggle and removes it.
            clearShift(selectedDate, taCalendar);
            return;
        }
        // 所選ID與該日期班表ID不同, 因此需要接API
        else if (schedule == null)
        {
            // A day with no shift gets a new schedule object, which is attached to the day below.
            schedule = new TAEmployeeScheduling();
            // null為尚未設定
            shouldApi = true;
        }
        else if (!schedule.getShiftScheduleId().equals(selectedShift.getShiftScheduleId()))
        { shouldApi = true; }

        // A leave option with a quota under 1 cannot be placed; the check comes before any local
        // change.
        if (shouldApi)
        {
            // 剩餘月請假時數不足, 則不可點選
            if (selectedShift.isLeaveUI() && selectedShift.getQuota() < 1)
            {
                DialogUtils.showMessageOnlyDialog(
                    getContext(), R.string.PT_NoRemainingMonthlyLeave, null
                );
                return;
            }

            // Only a day that had no shift takes the new object; a day that had one is changed in
            // place.
            if (taCalendar.getShiftSchedule() == null)
            { taCalendar.setShiftSchedule(schedule); }
            schedule.setShiftScheduling(selectedShift);
            if (!selectedShift.isLeaveUI())
            {
                // A work shift takes the cycle whose serial matches the day's cycle serial, which
                // sets its times and the day's option id; with no match the day keeps its option
                // id.
                for (TAShiftScheduling.TAShiftScheduleCycle cycle : selectedShift.getCycles())
                {
                    if (cycle.getCycleSn() == taCalendar.getCycleSn())
                    {
                        schedule.updateShiftSchedulingCycle(
                            taCalendar.getCalendarDate(), cycle
                        );
                        taCalendar.setItemOptionId(cycle.getItemOptionId());
                        break;
                    }
                }
            }
            // 假日
            else
            { taCalendar.setItemOptionId(null); }

            // The request goes after the local update; its reply refreshes the panels and, for
            // code 79, the month totals.
            TAAPIClient
                .getInstance()
                .putSchedulingCalendar(
                    getContext(), createAPICallback(true),
                    taCalendar.getCalendarDate(), selectedShift.getShiftScheduleId()
                );

            // Redraws the calendar so the day shows the new shift colour at once.
            mcvCalendar.invalidateDecorators();
        }
    }

    /**
     * Scrolls the top strip by one item beyond the fully visible ones: if items 2 to 5 are fully
     * visible, left goes to 1 and right to 6.
     */
    @OnClick({R.id.iv_shifts_arrow_left, R.id.iv_shifts_arrow_right})
    public void onShiftsArrowClick(View v)
    {
        LinearLayoutManager layoutManager = (LinearLayoutManager) rvShifts.getLayoutManager();

        if (v.getId() == R.id.iv_shifts_arrow_left)
        {
            int index = layoutManager.findFirstCompletelyVisibleItemPosition();
            rvShifts.scrollToPosition(index - 1);
        }
        else
        {
            int index = layoutManager.findLastCompletelyVisibleItemPosition();
            rvShifts.scrollToPosition(index + 1);
        }
    }

    /**
     * Trims the row pool: -1 removes every row, and n keeps the first n rows and detaches the
     * rest.
     */
    public void removeRedundantTASchedulingSetedUserView(int fromPosition)
    {
        if (fromPosition == -1)
        {
            shiftEmployeeViews.clear();
            llShiftsEmployee.removeAllViews();
        }
        else
        {
            int size = shiftEmployeeViews.size();
            // Index fromPosition is removed each time because the list shifts left; with 5 rows
            // and fromPosition 2 the loop runs 3 times and leaves rows 0 and 1.
            for (int i = fromPosition; i < size; i++)
            {
                View shiftEmployeeView = shiftEmployeeViews.remove(fromPosition);
                llShiftsEmployee.removeView(shiftEmployeeView);
            }
        }
    }

    /**
     * Draws the month-level parts from the cache entry for currentKey: filter strip, decorators,
     * status line and top panel.
     */
    public void setCurrentView()
    {
        // This is the only place currentSchedule changes, so paging or a reply must update
        // currentKey and call this to switch months.
        currentSchedule = mHistory.get(currentKey);

        // 無班表資料
        if (currentSchedule == null)
        {
            rlShifts.setVisibility(View.GONE);
            rlMyselfInfo.setVisibility(View.GONE);
            llTopPanel.setVisibility(View.GONE);
            disablePlus();
            return;
        }

        // 其他
        rlShifts.setVisibility(View.VISIBLE);
        llTopPanel.setVisibility(View.VISIBLE);

        // Filters are rebuilt before the decorators, since the decorators read the filter's
        // selection.
        initShiftScheduleViewerFilter();

        applyDecoratorsToCalendar();

        // The message list's extra leave entry follows the attendance leave rule.
        mMessageAdapter.setAddInsertLeaveItem(isLeaveRule);

        setScheduleStatus(currentSchedule.getSchedulingStatus());

        rlMyselfInfo.setVisibility(View.VISIBLE);

        updateTopBarAndInfoPanel();
    }

    /**
     * The button shows only on the logged-in employee's own schedule and only when a leave or trip
     * form is possible that day.
     */
    public void setLeaveAndTripImageView(TASchedulingCalendar.TACalendar calendar, String employeeId)
    {
        mLeaveAndTripImageView.setVisibility(
            showLeaveAndTripButton(calendar)
                && employeeId.equals(TubeApp.Companion.getPreferencesHelper().getEmployeeId())
                ? View.VISIBLE : View.GONE
        );

        // The listener is set even when the button is hidden, so it always matches the day last
        // shown.
        mLeaveAndTripImageView.setOnClickListener(createLeaveAndTripOnClickListener(calendar));
    }

    /**
     * Shows the month's release status: 0 puts the open label in tvStatus and the date range in
     * tvStatusDate, 1 and 2 set a single label, and other values or fake months hide the row.
     */
    public void setScheduleStatus(int schedulingStatus)
    {
        if (currentSchedule.isFakeSchedule())
        {
            rlStatus.setVisibility(View.GONE);
            return;
        }
        else
        { rlStatus.setVisibility(View.VISIBLE); }

        tvStatusDate.setVisibility(View.GONE);
        // textView starts as tvStatus and is moved to tvStatusDate only for status 0, so the final
        // setText writes to the right view.
        TextView textView = tvStatus;
        String text;
        switch (schedulingStatus)
        {
            case 0:
            {
                tvStatus.setText(getString(R.string.PT_AvailableWorkTimetable));
                textView = tvStatusDate;
                text = getString(
                    R.string.fragment_ta_scheduling_message_open_time_format_date,
                    currentSchedule.getEmpSchedulingStartDate(),
                    currentSchedule.getEmpSchedulingEndDate()
                );
                tvStatusDate.setVisibility(View.VISIBLE);
                break;
            }
            case 1:
            {
                text = getString(R.string.SH_PendingForApproval);
                break;
            }
            case 2:
            {
                text = getString(R.string.SH_Released);
                break;
            }
            default:
            {
                rlStatus.setVisibility(View.GONE);
                return;
            }
        }
        textView.setText(text);
    }

    /**
     * Fills the hour summary: work hours always, then used monthly leave in edit mode, or leave
     * hours and day-off count in normal mode.
     */
    public void setTopPanel()
    {
        if (currentSchedule == null)
        { return; }

        // The background is cleared and the panel forced visible each time, since setCurrentView
        // hides it while no month is loaded.
        llTopPanel.setBackground(null);
        llTopPanel.setVisibility(View.VISIBLE);
        tvWorkHour.setText(getCombineString(getContext(), R.string.PT_WorkHours, currentSchedule.getTotalWorkTime()));
        TextView textView = tvLeaveHour;
        String text;

        // In edit mode the leave detail dropdown is off, and the leave view shows used monthly
        // leave days instead of leave hours.
        if (isModifyMode)
        {
            ivTriangleDown.setVisibility(View.GONE);
            rlDeptVacationsHour.setClickable(false);
            text = getString(R.string.PT_UsedMonthlyLeave, currentSchedule.getMonthLeaveDaysUsed() + "");
        }
        else
        {
            // Outside edit mode the leave detail dialog is offered only for months using shift
            // rules.
            if (currentSchedule.isShiftRules())
            {
                ivTriangleDown.setVisibility(View.VISIBLE);
                rlDeptVacationsHour.setClickable(true);
            }
            else
            {
                ivTriangleDown.setVisibility(View.GONE);
                rlDeptVacationsHour.setClickable(false);
            }
            tvVacationsHour.setText(
                getString(R.string.PT_DayOff) + "\n" + currentSchedule.getVacationDays()
                    + getString(R.string.SH_Day01)
            );
            text = getCombineString(getContext(), R.string.PT_OnLeave, currentSchedule.getLeaveHours());
        }
        textView.setText(text);
    }

    /**
     * Fills the own-shift panel for a day with a calendar event: type label, times only when not
     * special leave and both ends exist, and the event memo when present.
     */
    public void showCalendarEventShiftInfo(TASchedulingCalendar.TACalendar calendar, String employeeId)
    {
        tvShiftSchedule.setText(getCalendarEventType(calendar));

        if (calendar.isSpecialLeave())
        { tvShiftTime.setVisibility(View.GONE); }
        else if (calendar.getShiftSchedule() == null
            || calendar.getShiftSchedule().getStartTime() == null
            || calendar.getShiftSchedule().getEndTime() == null)
        { tvShiftTime.setVisibility(View.GONE); }
        else
        {
            tvShiftTime.setVisibility(View.VISIBLE);
            tvShiftTime.setText(
                getActivity()
                    .getString(
                        R.string.fragment_ta_scheduling_time_format,
                        calendar.getShiftSchedule().getStartTime(),
                        calendar.getShiftSchedule().getEndTime()
                    )
            );
        }

        // getCalendarEvent must be non-null here; initMySelfInfo calls this only in that case.
        if (calendar.getCalendarEvent().getEventMemo() == null)
        { tvShiftDescription.setVisibility(View.GONE); }
        else
        {
            tvShiftDescription.setVisibility(View.VISIBLE);
            tvShiftDescription.setText(calendar.getCalendarEvent().getEventMemo());
        }
        setLeaveAndTripImageView(calendar, employeeId);
    }

    /**
     * The button is offered when a leave can be applied that day or trips are allowed at all.
     */
    public boolean showLeaveAndTripButton(TASchedulingCalendar.TACalendar taCalendar)
    { return (canApplyLeave(taCalendar) || isTripRule); }

    /**
     * The message list is hidden first; initMySelfInfo shows it again only for days with leave or
     * trip sheets.
     */
    public void showMySelfInfo()
    {
        glMessage.setVisibility(View.GONE);
        if (initMySelfInfo())
        { rlMyselfInfo.setVisibility(View.VISIBLE); }
        else
        {
            mMessageAdapter.setItems(new ArrayList<TASchedulingMessage>());
            rlMyselfInfo.setVisibility(View.GONE);
        }
    }

    /**
     * A shift marked final billing is hidden; otherwise it shows when it has a name or is a leave.
     */
    public boolean showMySelfStatus(TAEmployeeScheduling taEmployeeScheduling)
    {
        if (taEmployeeScheduling.isFinalBilling())
        { return false; }

        return taEmployeeScheduling.getShiftScheduleName().length() > 0 || taEmployeeScheduling.isLeaveUI();
    }

    /**
     * Fills the own-shift panel for a day with a shift; times are hidden for leave shifts or when
     * either end is missing.
     */
    public void showShiftInfo(TASchedulingCalendar.TACalendar taCalendar, String employeeId)
    {
        TAEmployeeScheduling taEmployeeScheduling = taCalendar.getShiftSchedule();
        if (showMySelfStatus(taEmployeeScheduling))
        {
            rlMyselfInfo.setVisibility(View.VISIBLE);
            tvShiftTime.setVisibility(View.VISIBLE);
            llShiftSchedule.setVisibility(View.VISIBLE);
            tvShiftSchedule.setText(getShiftScheduleType(taCalendar));
            setLeaveAndTripImageView(taCalendar, employeeId);

            if (taEmployeeScheduling.isLeaveUI()
                || taEmployeeScheduling.getStartTime() == null
                || taEmployeeScheduling.getEndTime() == null)
            { tvShiftTime.setVisibility(View.GONE); }
            else
            { UIHelper.BaseSchedulingHelper.updateSchedulingToTextView(getContext(), tvShiftTime, taCalendar.getShiftTime()); }
        }
        else
        { rlMyselfInfo.setVisibility(View.GONE); }
    }

    // 於該用戶下部門課表
    public synchronized void showShiftsEmployee()
    {
        // Rebuilds the department lists for the selected day: rows of employees per shift, then
        // the leave, trip, leave-sheet and support sections. The info heading shows when any part
        // has data.
        boolean someDataVisible = false;
        // 無日曆 直接OUT
        tvShiftInformationString.setVisibility(View.GONE);
        // With no day selected, all rows are dropped and the leave-sheet section is hidden.
        if (mSelectedDate == null)
        {
            removeRedundantTASchedulingSetedUserView(-1);

            llLeaveSheetEmployee.setVisibility(View.GONE);
            return;
        }

        // The selected day's time is the lookup key into the cached month's per-day data.
        long timestamp = mSelectedDate.getDate().getTime();
        int calendarKey = getHistoryKey(mSelectedDate);

        TAShiftScheduling tempSelectedShift = getSelectedShift();
        Map<UUID, List<BaseEmployeeScheduling>> uuidEmployeeMap = getEmployeeSchedulingMap(calendarKey, timestamp);
        // No shift data for the day means no rows, though the sections below may still show.
        if (uuidEmployeeMap == null || uuidEmployeeMap.isEmpty())
        { removeRedundantTASchedulingSetedUserView(-1); }
        else
        {
            // 所有班表
            int schedulingCount = 0;
            int viewSize = shiftEmployeeViews.size();

            // Edit mode and ALL_SHEET show one row per shift id; any other shift filter shows one
            // row.
            if (isModifyMode || tempSelectedShift == TAShiftScheduling.ALL_SHEET)
            {
                //使用TreeMap, 達到排序效果
                Map<UUID, List<BaseEmployeeScheduling>> treeMap = new TreeMap<>(
                    new Comparator<UUID>()
                    {
                        @Override
                        public int compare(UUID lhs, UUID rhs)
                        { return lhs.toString().compareTo(rhs.toString()); }
                    }
                );

                // Ordering uses the UUID string form, which can differ from UUID.compareTo, which
                // compares signed 64-bit halves.
                treeMap.putAll(uuidEmployeeMap);
                final Set<Map.Entry<UUID, List<BaseEmployeeScheduling>>> treeMapEntry = treeMap.entrySet();
                for (Map.Entry<UUID, List<BaseEmployeeScheduling>> entry : treeMapEntry)
                {
                    // Shifts with no employees get no row, so schedulingCount can be less than the
                    // map size.
                    if (entry.getValue() == null || entry.getValue().isEmpty())
                    { continue; }

                    TASchedulingDepartmentInfoView shiftEmployeeView;
                    // Existing rows are reused in order and new ones are made only when the pool
                    // runs out.
                    if (schedulingCount >= viewSize)
                    {
                        shiftEmployeeView = new TASchedulingDepartmentInfoView(getContext());
                        shiftEmployeeView.setListener(onWorkTimeChangedItemClickListener);

                        shiftEmployeeViews.add(shiftEmployeeView);
                        llShiftsEmployee.addView(shiftEmployeeView);
                    }
                    else
                    { shiftEmployeeView = shiftEmployeeViews.get(schedulingCount); }

                    shiftEmployeeView.setEmployees(entry.getValue());
                    shiftEmployeeView.setVisibility(View.VISIBLE);
                    ++ schedulingCount;
                }
                // Rows beyond the ones filled are dropped so stale shifts from the previous day do
                // not stay.
                someDataVisible = schedulingCount != 0;
                removeRedundantTASchedulingSetedUserView(schedulingCount);
            }
            // 請假 不處理
            else if (tempSelectedShift == TAShiftScheduling.LEAVE_SHEET)
            { removeRedundantTASchedulingSetedUserView(-1); }
            // 同一個班表
            else
            {
                // The map is keyed by shift schedule id, so the chosen filter's id picks its
                // employees.
                List<BaseEmployeeScheduling> employees = uuidEmployeeMap.get(tempSelectedShift.getShiftScheduleId());
                if (employees == null || employees.isEmpty())
                {
                    // Rows are only hidden here and stay pooled for the next day.
                    for (int i = 0; i < viewSize; ++ i)
                    {
                        TASchedulingDepartmentInfoView shiftEmployeeView = shiftEmployeeViews.get(i);
                        shiftEmployeeView.setVisibility(View.GONE);
                    }
                }
                else
                {
                    TASchedulingDepartmentInfoView shiftEmployeeView;
                    // A single row is needed: an empty pool makes one, otherwise row 0 is reused
                    // and the rest trimmed.
                    if (viewSize == 0)
                    {
                        shiftEmployeeView = new TASchedulingDepartmentInfoView(getContext());
                        shiftEmployeeView.setListener(onWorkTimeChangedItemClickListener);

                        shiftEmployeeViews.add(shiftEmployeeView);
                        llShiftsEmployee.addView(shiftEmployeeView);
                    }
                    else
                    {
                        shiftEmployeeView = shiftEmployeeViews.get(0);
                        shiftEmployeeView.setVisibility(View.VISIBLE);
                        removeRedundantTASchedulingSetedUserView(1);
                    }

                    shiftEmployeeView.setEmployees(employees);
                    someDataVisible = true;
                }
            }
        }

        // The non-short-circuit |= runs every section, so each one also hides itself when it has
        // nothing to show.
        someDataVisible |= showLeaveMessage(timestamp, calendarKey);
        someDataVisible |= showTripSheetMessage(timestamp, calendarKey);
        someDataVisible |= showLeaveSheetMessage(timestamp, calendarKey);
        someDataVisible |= showSupportMessage(tempSelectedShift, timestamp, calendarKey);
        if (someDataVisible)
        { tvShiftInformationString.setVisibility(View.VISIBLE); }
    }

    /**
     * Shows the leave list with its employee count when the filter passes LEAVE and the day has
     * leave events; otherwise hides it and returns false.
     */
    @Nullable
    private boolean showLeaveMessage(long timestamp, int calendarKey)
    {
        List<BaseEmployeeScheduling> employeeLeaveEventList = getEmployeeLeaveEventList(calendarKey, timestamp);
        // In edit mode isSelectedShift is true for any shift, so every non-empty section shows.
        if (isSelectedShift(TAShiftScheduling.LEAVE)
            && employeeLeaveEventList != null && !employeeLeaveEventList.isEmpty())
        {
            tvLeaveAmount.setText(
                new StringBuilder("")
                    .append(UIHelper.BaseSchedulingHelper.getEmployeeCount(employeeLeaveEventList))
                    .toString()
            );
            llLeaveEmployee.setVisibility(View.VISIBLE);
            tvLeaveString.setVisibility(View.VISIBLE);
            tvLeaveString.setText(UIHelper.BaseSchedulingHelper.getLeaveMessage(employeeLeaveEventList));
            return true;
        }

        tvLeaveString.setVisibility(View.GONE);
        llLeaveEmployee.setVisibility(View.GONE);
        return false;
    }

    /**
     * Same pattern as the leave list for leave sheets, with the LEAVE_SHEET filter.
     */
    @Nullable
    private boolean showLeaveSheetMessage(long timestamp, int calendarKey)
    {
        List<TAEmployeeScheduling> employeeLeaveSheetList = getEmployeeLeaveSheetList(calendarKey, timestamp);

        if (isSelectedShift(TAShiftScheduling.LEAVE_SHEET)
            && employeeLeaveSheetList != null && !employeeLeaveSheetList.isEmpty())
        {
            tvLeaveSheetAmount.setText(
                new StringBuilder("")
                    .append(UIHelper.BaseSchedulingHelper.getEmployeeCount(employeeLeaveSheetList))
                    .toString()
            );
            llLeaveSheetEmployee.setVisibility(View.VISIBLE);
            tvLeaveSheetString.setVisibility(View.VISIBLE);
            tvLeaveSheetString.setText(UIHelper.BaseSchedulingHelper.getLeaveSheetMessage(getActivity(), employeeLeaveSheetList));
            return true;
        }

        tvLeaveSheetString.setVisibility(View.GONE);
        llLeaveSheetEmployee.setVisibility(View.GONE);
        return false;
    }

    //純換圖示用, 非顯示或更換資料
    private void showShiftsCalendar()
    {
        // calendar
        applyDecoratorsToCalendar();
    }

    /**
     * Shows the support list when isSelectedSupport allows it and the day has support entries, one
     * message per line.
     */
    private boolean showSupportMessage(TAShiftScheduling selectedShiftScheduling, long timestamp, int calendarKey)
    {
        List<BaseEmployeeScheduling> employeeSupportList = getEmployeeSupportList(calendarKey, timestamp);
        if (!isSelectedSupport(selectedShiftScheduling)
            || employeeSupportList == null || employeeSupportList.isEmpty())
        {
            tvSupportString.setVisibility(View.GONE);
            llSupportEmployee.setVisibility(View.GONE);
            return false;
        }

        tvSupportAmount.setText(
            new StringBuilder("")
                .append(UIHelper.BaseSchedulingHelper.getEmployeeCount(employeeSupportList))
                .toString()
        );
        llSupportEmployee.setVisibility(View.VISIBLE);
        tvSupportString.setVisibility(View.VISIBLE);
        tvSupportString.setText("");

        // No newline goes before the first entry, so two entries give "a\nb".
        boolean needAppendAndFirst = true;
        for (BaseEmployeeScheduling supportEmployeeInfo : employeeSupportList)
        {
            if (!needAppendAndFirst)
            { tvSupportString.append("\n"); }
            needAppendAndFirst = false;
            tvSupportString.append(UIHelper.BaseSchedulingHelper.getSupportMessage(getActivity(), supportEmployeeInfo));
        }
        return true;
    }

    /**
     * Shows the trip section with its count; trips and smart working are split into two texts by
     * the boolean flag of getTripSheetMessage.
     */
    @Nullable
    private boolean showTripSheetMessage(long timestamp, int calendarKey)
    {
        List<TAEmployeeScheduling> employeeTripSheetList = getEmployeeTripSheetList(calendarKey, timestamp);
        if (isSelectedShift(TAShiftScheduling.TRIP)
            && employeeTripSheetList != null && !employeeTripSheetList.isEmpty())
        {
            mLeaveAmountTextView.setText(
                new StringBuilder("")
                    .append(UIHelper.BaseSchedulingHelper.getEmployeeCount(employeeTripSheetList))
                    .toString());

            mTripEmployeeView.setVisibility(View.VISIBLE);
            mTripStringTextView.setVisibility(View.VISIBLE);
            mSmartWorkStringTextView.setVisibility(View.VISIBLE);
            mTripFormTitleTextView.setVisibility(View.VISIBLE);
            mSmartWorkFormTitleTextView.setVisibility(View.VISIBLE);

            mTripFormTitleTextView.setText(R.string.SH_Travel);
            mSmartWorkFormTitleTextView.setText(R.string.PT_SmartWorking);

            // The same list is formatted twice, once for trips and once for smart working.
            final String tripSheetMessageStr = UIHelper.BaseSchedulingHelper.getTripSheetMessage(getActivity(), employeeTripSheetList, false);
            final String smartWorkMessageStr = UIHelper.BaseSchedulingHelper.getTripSheetMessage(getActivity(), employeeTripSheetList, true);

            mTripStringTextView.setText(tripSheetMessageStr);
            mSmartWorkStringTextView.setText(smartWorkMessageStr);

            // An empty text hides its title and body, so only the kinds present that day appear.
            if (tripSheetMessageStr.length() == 0)
            {
                mTripFormTitleTextView.setVisibility(View.GONE);
                mTripStringTextView.setVisibility(View.GONE);
            }

            if (smartWorkMessageStr.length() == 0)
            {
                mSmartWorkFormTitleTextView.setVisibility(View.GONE);
                mSmartWorkStringTextView.setVisibility(View.GONE);
            }

            return true;
        }

        mTripStringTextView.setVisibility(View.GONE);
        mTripEmployeeView.setVisibility(View.GONE);
        return false;
    }

    /**
     * The bottom strip flips between the month's shift options and its monthly-leave options; the
     * boolean passed with the items is true for the leave list.
     */
    private void switchShiftsLeave()
    {
        if (mShiftsBottomAdapter.isArrangeLeave())
        { mShiftsBottomAdapter.setItems(currentSchedule.getShiftScheduleOptions(), false); }
        else
        { mShiftsBottomAdapter.setItems(currentSchedule.getMonthLeaveOptions(), true); }
    }
    
    /**
     * Opens the leave form only under the leave rule, prefilled with the selected day's shift
     * times, or empty when the day has no shift.
     */
    public void switchToSheetLeaveFragment()
    {
        // check rule
        if (isLeaveRule)
        {
            ((MainFragmentActivity) getActivity()).setNavigationVisibility(View.VISIBLE);
            // 依據起始時間顯示請假
            TAEmployeeScheduling employeeScheduling = getCurrentEmployeeScheduling();
            TALeaveFormFragment fragment;
            if (employeeScheduling == null)
            { fragment = new TALeaveFormFragment(); }
            else
            {
                fragment
                    = TALeaveFormFragment.newInstance(
                    employeeScheduling.getStartTime(),
                    employeeScheduling.getEndTime()
                );
            }
            ((MainFragmentActivity) getActivity()).navigateToFragment(fragment);
        }
    }

    /**
     * Reads the trip rule from preferences at call time rather than the isTripRule field.
     */
    public void switchToTripFragment()
    {
        if (TubeApp.Companion.getPreferencesHelper().getEmployeeAttendanceSettings().isTripRule())
        {
            TripFragment fragment;
            // Looks up the selected day in the cached month.
            TASchedulingCalendar.TACalendar calendar = getSelectedTaCalendar(mSelectedDate);

            // Leave days and days without a shift schedule have no shift times, so the trip form
            // gets 09:00 to 18:00 on the selected date. Requires a selected day that is in the
            // cached month.
            if (calendar.isLeave() || getCurrentEmployeeScheduling() == null)
            {
                Calendar startCal = Calendar.getInstance();
                startCal.setTime(mcvCalendar.getSelectedDate().getCalendar().getTime());
                startCal.set(Calendar.HOUR_OF_DAY, 9);
                startCal.set(Calendar.MINUTE, 0);

                Calendar endCal = Calendar.getInstance();
                endCal.setTime(mcvCalendar.getSelectedDate().getCalendar().getTime());
                endCal.set(Calendar.HOUR_OF_DAY, 18);
                endCal.set(Calendar.MINUTE, 0);

                fragment = TripFragment.newInstance(startCal.getTime(), endCal.getTime());
            }
            else
            {
                // Otherwise the trip form takes the shift's own start and end times.
                TAEmployeeScheduling employeeScheduling = getCurrentEmployeeScheduling();
                fragment
                    = TripFragment.newInstance(
                    employeeScheduling.getStartTime(),
                    employeeScheduling.getEndTime()
                );
            }

            ((MainFragmentActivity) getActivity()).navigateToFragment(fragment);
        }
    }

    /**
     * Switches the strips, the leave-switch icon and the plus button for the current mode. It also
     * redraws the top panel, so it runs after every mode or month change.
     */
    public void updateTopBarAndInfoPanel()
    {
        int panelImageRes;
        setTopPanel();

        if (isModifyMode)
        {
            rlShifts.setVisibility(View.GONE);
            rlShiftsBottom.setVisibility(View.VISIBLE);

            if (currentSchedule != null)
            {
                // The switch icon is offered only when the month is editable and allows both shift
                // and leave arranging.
                if (currentSchedule.isEditable()
                    && currentSchedule.isArrangeLeave() && currentSchedule.isArrangeShift())
                {
                    ivShiftsLeaveSwitch.setVisibility(View.VISIBLE);
                    ivShiftsLeaveSwitch.setOnClickListener(
                        new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            { switchShiftsLeave(); }
                        }
                    );
                }
                else
                { ivShiftsLeaveSwitch.setVisibility(View.GONE); }

                // The bottom strip prefers shift options, falls back to leave options, and with
                // neither runs the ALL_SHEET filter to redraw the panels.
                if (currentSchedule.isArrangeShift())
                { mShiftsBottomAdapter.setItems(currentSchedule.getShiftScheduleOptions(), false); }
                else if (currentSchedule.isArrangeLeave())
                { mShiftsBottomAdapter.setItems(currentSchedule.getMonthLeaveOptions(), true); }
                else
                { onClick(TAShiftScheduling.ALL_SHEET); }
            }

            // The plus icon shows done in edit mode and edit otherwise.
            panelImageRes = R.drawable.button_finish_selector;
        }
        else
        {
            rlShifts.setVisibility(View.VISIBLE);
            rlShiftsBottom.setVisibility(View.GONE);
            ivShiftsLeaveSwitch.setVisibility(View.GONE);
            initShiftScheduleViewerFilter();
            panelImageRes = R.drawable.button_edit_selector;
        }
        // The icon is set in both modes, but the button is shown only when the month is loaded and
        // editable.
        setPlusImageResource(panelImageRes);

        // 可新增時間鈕
        if (currentSchedule != null && currentSchedule.isEditable())
        { setPlusVisibility(View.VISIBLE); }
        else
        { setPlusVisibility(View.GONE); }
    }

    /* Inner Types */
    public class DisableSpan implements LineBackgroundSpan
    {
        /**
         * Radius in pixels of the overlay circle drawn on greyed-out days.
         */
        private final float radius;
        
        public DisableSpan(float radius)
        { this.radius = radius; }

        /**
         * Draws a white circle at alpha 178 of 255, about 70% opaque, centred in the day cell so
         * the day looks faded.
         */
        @Override
        public void drawBackground(
            Canvas c, Paint p,
            int left, int right, int top, int baseline, int bottom,
            CharSequence text, int start, int end, int lnum
        )
        {
            // The paint belongs to the text being drawn, so its colour is saved here and put back
            // after the circle.
            final int color = p.getColor();
            p.setColor(Color.WHITE);
            p.setAlpha(178);
            c.drawCircle((left + right) / 2, (top + bottom) / 2, radius, p);
            // The colour is restored first, then the alpha is set to 255 for the text drawn after.
            p.setColor(color);
            p.setAlpha(255);
        }
    }

    /**
     * In edit mode, greys out days where the chosen shift cannot be placed, using the white
     * overlay circle and a text colour.
     */
    public class DisableDayViewDecorator extends DayViewDecoratorHelper.AbstractTextDayViewDecorator
    {
        /**
         * Text colour for disabled days that still have a calendar event; a ColorStateList with
         * one empty state set applies in every state.
         */
        public final TextAppearanceSpan normalTextSpan
            = new TextAppearanceSpan(
            null, 0, 0,
            new ColorStateList(
                new int[][]{new int[0]},
                new int[]{WHITE_COLOR}
            ),
            null
        );

        /**
         * Text colour for disabled days without an event.
         */
        public final TextAppearanceSpan disableTextSpan
            = new TextAppearanceSpan(
            null, 0, 0,
            new ColorStateList(
                new int[][]{new int[0]},
                new int[]{DISABLE_COLOR}
            ),
            null
        );

        /**
         * The circle radius is the calendar text size, the same radius the other day backgrounds
         * use.
         */
        public DisableDayViewDecorator()
        {
            super(new DisableSpan(TASchedulingFragment.this.getResources().getDimensionPixelSize(R.dimen.mcv_text_size)));
        }

        /**
         * Decorates only in edit mode with a shift chosen, on cached days where the shift is
         * neither a leave valid that day nor fits the day's shift id.
         */
        @Override
        public boolean shouldDecorate(CalendarDay day)
        {
            TASchedulingCalendar.TACalendar calendar = getSelectedTaCalendar(day);

            // 查無班表
            if (calendar == null)
            { return false; }

            // 非編輯 or 無所選班表 則不顯示
            if (!isModifyMode || getSelectedShift() == null)
            { return false; }

            // 1. 請假
            // 2. 班表ID相同
            // 1 OR 2 = > 不顯示
            if (
                (
                    (getSelectedShift().isLeaveUI() && getSelectedShift().isValid(day.getDate()))
                        || (getSelectedShift().checkShift(getSelectedTaCalendar(day).getShiftId()))
                )
            )
            { return false; }

            // 行事曆有事件
            if (getSelectedTaCalendar(day).hasEvent())
            { setTextAppearanceSpan(normalTextSpan); }
            else
            { setTextAppearanceSpan(disableTextSpan); }

            // The text span is set just before returning true, so it matches whether the day has
            // an event.
            return true;
        }
    }

    /**
     * Colours days that count as leave with the colour of the pseudo-shift it was built with; only
     * drawn when that pseudo-shift passes the filter.
     */
    public class CalendarEventDayViewDecorator extends DayViewDecoratorHelper.AbstractTextDayViewDecorator
    {
        @NonNull
        public final TAShiftScheduling shift;

        /**
         * The background is a circle in the pseudo-shift's colour code with the calendar text size
         * as radius.
         */
        public CalendarEventDayViewDecorator(@NonNull TAShiftScheduling shiftScheduling)
        {
            super(
                DayViewDecoratorHelper.AbstractDayViewDecorator.createBackgroundSpan(shiftScheduling.getColorCode(), TASchedulingFragment.this.getResources().getDimensionPixelSize(R.dimen.mcv_text_size))
            );
            shift = shiftScheduling;
        }

        /**
         * Support days are never coloured as leave; otherwise the calendar event decides first,
         * then leave days that ignore an empty shift, then leave or cycle-leave shifts.
         */
        @Override
        public boolean shouldDecorate(CalendarDay day)
        {
            // Days outside the shown month and filters that do not pass this shift are skipped.
            TASchedulingCalendar.TACalendar calendar = getSelectedTaCalendar(day);
            if (calendar == null || !isSelectedShift(shift))
            { return false; }

            // special overwrite shift.
            if (calendar.isSupport())
            { return false; }

            // When the day has an event, the event alone decides and the shift is not looked at.
            if (calendar.getCalendarEvent() != null)
            { return calendar.getCalendarEvent().isLeave(calendar); }

            if (calendar.isLeaveIgnoreEmptyShift())
            { return true; }

            if (
                calendar.getShiftSchedule() != null
                && (calendar.getShiftSchedule().isLeaveUI() || calendar.getShiftSchedule().isCycleLeave())
            )
            { return true; }

            return false;
        }
    }

    /**
     * Base for the shift-type decorators: shouldDecorate finds the cached day and hands it to
     * hookerShouldDecorate, which subclasses override.
     */
    public class SchedulingDayViewDecorator
        extends DayViewDecoratorHelper.AbstractTextDayViewDecorator implements Serializable
    {
        @Nullable
        public final TAShiftScheduling shift;

        /**
         * A null scheduling, as from ShiftDayViewDecorator, gives a null colour code; that
         * subclass sets its span per shift instead.
         */
        public SchedulingDayViewDecorator(@NonNull TAShiftScheduling scheduling)
        {
            super(
                scheduling == null ? null : scheduling.getColorCode(),
                TASchedulingFragment.this.getResources().getDimensionPixelSize(R.dimen.mcv_text_size)
            );
            shift = scheduling;
        }

        /**
         * Default rule: the day's shift passes the filter and has this decorator's shift id.
         */
        public boolean hookerShouldDecorate(TASchedulingCalendar.TACalendar calendar)
        {
            if (calendar.getShiftSchedule() != null && isSelectedShift(shift))
            { return calendar.getShiftSchedule().getShiftScheduleId().equals(shift.getShiftScheduleId()); }

            return false;
        }

        /**
         * Final, so every subclass skips days outside the shown month before its own rule runs.
         */
        @Override
        public final boolean shouldDecorate(CalendarDay day)
        {
            TASchedulingCalendar.TACalendar taCalendar = getSelectedTaCalendar(day);

            // 查無班表
            if (taCalendar == null)
            { return false; }

            return hookerShouldDecorate(taCalendar);
        }
    }

    /**
     * Colours each shift day with that shift's own colour, keeping one span per shift id.
     */
    public class ShiftDayViewDecorator extends SchedulingDayViewDecorator
    {
        private int radius
            = getResources().getDimensionPixelSize(R.dimen.mcv_text_size);

        /**
         * Span cache keyed by shift schedule id, so each shift reuses one background span.
         */
        private Map<UUID, LineBackgroundSpan> mBackgroundSpanMap = new HashMap<>();

        /**
         * Built without a shift; its colour comes from the day's shift.
         */
        public ShiftDayViewDecorator()
        { super(null); }

        /**
         * Returns the cached span for the shift id, making and storing it on first use.
         */
        private LineBackgroundSpan createBackgroundSpan(TAEmployeeScheduling scheduling)
        {
            if (mBackgroundSpanMap.containsKey(scheduling.getShiftScheduleId()))
            { return mBackgroundSpanMap.get(scheduling.getShiftScheduleId()); }
            LineBackgroundSpan backgroundSpan = DayViewDecoratorHelper.AbstractDayViewDecorator.createBackgroundSpan(scheduling.getColorCode(), radius);
            mBackgroundSpanMap.put(scheduling.getShiftScheduleId(), backgroundSpan);
            return backgroundSpan;
        }

        /**
         * Leave events, all-day support and leave days that ignore an empty shift are left to the
         * other decorators.
         */
        @Override
        public boolean hookerShouldDecorate(TASchedulingCalendar.TACalendar calendar)
        {
            // 顯示班表
            if (calendar.getCalendarEvent() != null)
            {
                if (calendar.getCalendarEvent().isLeave(calendar))
                { return false; }
            }

            // 所有班表, 將支援與假單隱藏
            if (calendar.isAllTimeSupport() || calendar.isLeaveIgnoreEmptyShift())
            { return false; }

            // A missing shift fails isSelectedShift, so days without one are not coloured; with an
            // event present only special work days are coloured.
            if (isSelectedShift(calendar.getShiftSchedule()))
            {
                setBackgroundSpan(createBackgroundSpan(calendar.getShiftSchedule()));
                // 有行事曆事件時, 僅特殊上班顯示
                if (calendar.getCalendarEvent() != null)
                {
                    if (calendar.isSpecialWork())
                    { return true; }
                    else
                    { return false; }
                }
                else
                { return true; }
            }
            else
            { return false; }
        }
    }

    /**
     * Colours every cached day that has leave sheets, whatever the filter.
     */
    public class LeaveSheetDayViewDecorator extends SchedulingDayViewDecorator
    {
        public LeaveSheetDayViewDecorator(@NonNull TAShiftScheduling scheduling)
        { super(scheduling); }

        @Override
        public boolean hookerShouldDecorate(TASchedulingCalendar.TACalendar calendar)
        {
            return calendar.isLeaveSheets();
        }
    }

    /**
     * Colours days that have a shift and are marked as support.
     */
    public class SupportDayViewDecorator extends SchedulingDayViewDecorator
    {
        public SupportDayViewDecorator(@NonNull TAShiftScheduling scheduling)
        { super(scheduling); }

        @Override
        public boolean hookerShouldDecorate(TASchedulingCalendar.TACalendar calendar)
        {
            if (calendar.getShiftSchedule() != null && calendar.isSupport())
            { return true; }

            return false;
        }
    }

    /**
     * Colours every cached day that has trip sheets.
     */
    public class TripDayViewDecorator extends SchedulingDayViewDecorator
    {
        public TripDayViewDecorator(@NonNull TAShiftScheduling scheduling)
        { super(scheduling); }

        @Override
        public boolean hookerShouldDecorate(TASchedulingCalendar.TACalendar calendar)
        {
            return calendar.isTripSheets();
        }
    }

    /**
     * Receives the times picked in the editable time dialog, each on its original date.
     */
    public interface OnAdjustmentTimeChangedListener
    {
        void onAdjustmentTimeChanged(Date start, Date end);
    }
}
