/*
 * Binds the scheduling fragment's views to its fields and wires its click handlers. bind runs one
 * fixed sequence: for each field it looks up a view by resource id in the layout source, casts it
 * to the field's type, and stores it on the target. Three of the views also get listeners that
 * forward to the fragment's handler methods. unbind sets each of those fields back to null so the
 * fragment stops holding the views after its layout is gone. The two methods are meant to be
 * called as a pair, bind after the layout exists and unbind when it is torn down.
 */
package com.syvaro.skytube.ta.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvaro.baselibrary.view.WrapContentListView;
import com.syvaro.skytube.R;
import com.syvaro.skytube.view.BaseSwipeRefreshLayout;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

public class TASchedulingFragment$$ViewBinder<T extends TASchedulingFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * The Finder hides what kind of object source is, so the same lookups work whether the layout
     * comes from a view, an activity or a dialog. Every lookup is required: if an id is missing
     * from the layout, findRequiredView throws and puts the quoted description into the message,
     * so the fragment never receives a partly bound set of fields. castView fails the same way if
     * the view's class does not match the field type.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. Each lookup-and-cast pair must stay together,
        // because the listener calls further down attach to whatever view this local last held.
        View view;
        // The first three lookups are the department hour totals for work, vacation and leave
        // hours.
        view = finder.findRequiredView(source, R.id.tv_dept_work_hour, "field 'tvWorkHour'");
        target.tvWorkHour = finder.castView(view, R.id.tv_dept_work_hour, "field 'tvWorkHour'");
        view = finder.findRequiredView(source, R.id.tv_dept_vacations_hour, "field 'tvVacationsHour'");
        target.tvVacationsHour = finder.castView(view, R.id.tv_dept_vacations_hour, "field 'tvVacationsHour'");
        view = finder.findRequiredView(source, R.id.tv_dept_leave_hour, "field 'tvLeaveHour'");
        target.tvLeaveHour = finder.castView(view, R.id.tv_dept_leave_hour, "field 'tvLeaveHour'");
        view = finder.findRequiredView(source, R.id.iv_triangle_down, "field 'ivTriangleDown'");
        target.ivTriangleDown = finder.castView(view, R.id.iv_triangle_down, "field 'ivTriangleDown'");
        // The field name and the layout id here do not share a stem. The id is what decides which
        // view is bound.
        view = finder.findRequiredView(source, R.id.ll_dept_leave_hour, "field 'rlDeptVacationsHour'");
        target.rlDeptVacationsHour = finder.castView(view, R.id.ll_dept_leave_hour, "field 'rlDeptVacationsHour'");
        view = finder.findRequiredView(source, R.id.tv_shift_information_string, "field 'tvShiftInformationString'");
        target.tvShiftInformationString = finder.castView(view, R.id.tv_shift_information_string, "field 'tvShiftInformationString'");
        view = finder.findRequiredView(source, R.id.ll_dept_top_panel, "field 'llTopPanel'");
        target.llTopPanel = finder.castView(view, R.id.ll_dept_top_panel, "field 'llTopPanel'");
        // There are two shift lists, a main one and a bottom one. Each has its own recycler view
        // and its own container layout, bound in the next few pairs.
        view = finder.findRequiredView(source, R.id.rv_shifts, "field 'rvShifts'");
        target.rvShifts = finder.castView(view, R.id.rv_shifts, "field 'rvShifts'");
        view = finder.findRequiredView(source, R.id.rv_shifts_bottom, "field 'rvShiftsBottom'");
        target.rvShiftsBottom = finder.castView(view, R.id.rv_shifts_bottom, "field 'rvShiftsBottom'");
        view = finder.findRequiredView(source, R.id.rl_shifts, "field 'rlShifts'");
        target.rlShifts = finder.castView(view, R.id.rl_shifts, "field 'rlShifts'");
        view = finder.findRequiredView(source, R.id.rl_shifts_bottom, "field 'rlShiftsBottom'");
        target.rlShiftsBottom = finder.castView(view, R.id.rl_shifts_bottom, "field 'rlShiftsBottom'");
        view = finder.findRequiredView(source, R.id.iv_shifts_leave_switch, "field 'ivShiftsLeaveSwitch'");
        target.ivShiftsLeaveSwitch = finder.castView(view, R.id.iv_shifts_leave_switch, "field 'ivShiftsLeaveSwitch'");
        // The description names both the field and the method, so an error message for a missing
        // id points at both of the things that depend on it.
        view = finder.findRequiredView(source, R.id.iv_shifts_arrow_left, "field 'ivShiftsArrowLeft' and method 'onShiftsArrowClick'");
        target.ivShiftsArrowLeft = finder.castView(view, R.id.iv_shifts_arrow_left, "field 'ivShiftsArrowLeft'");
        // The debouncing listener drops repeat taps that arrive before the previous click has been
        // handled. This keeps a quick double tap on an arrow from calling the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                // Both arrows call this same handler. The clicked view passed in is the only thing
                // that tells the two calls apart.
                target.onShiftsArrowClick(p0);
            }
        });
        // Same wiring as the left arrow. Any change to the handler's signature has to be matched
        // in both places.
        view = finder.findRequiredView(source, R.id.iv_shifts_arrow_right, "field 'ivShiftsArrowRight' and method 'onShiftsArrowClick'");
        target.ivShiftsArrowRight = finder.castView(view, R.id.iv_shifts_arrow_right, "field 'ivShiftsArrowRight'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onShiftsArrowClick(p0);
            }
        });
        // This view is cast to AdapterView before the item listener is set. If the layout puts a
        // non-adapter view under this id, the cast throws a ClassCastException at bind time.
        view = finder.findRequiredView(source, R.id.gl_message, "field 'glMessage' and method 'onMessageItemClick'");
        target.glMessage = finder.castView(view, R.id.gl_message, "field 'glMessage'");
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // The four adapter arguments (the list, the tapped row view, its position and its row
            // id) are passed straight through to the fragment unchanged.
            @Override public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
                target.onMessageItemClick(p0, p1, p2, p3);
            }
        });
        // The calendar widget used to pick dates. From here on, the lookups bind plain fields only
        // and attach no listeners.
        view = finder.findRequiredView(source, R.id.mcv_calendar, "field 'mcvCalendar'");
        target.mcvCalendar = finder.castView(view, R.id.mcv_calendar, "field 'mcvCalendar'");
        view = finder.findRequiredView(source, R.id.ll_shifts_employee, "field 'llShiftsEmployee'");
        target.llShiftsEmployee = finder.castView(view, R.id.ll_shifts_employee, "field 'llShiftsEmployee'");
        // The swipe-to-refresh container, bound under the id laySwipe.
        view = finder.findRequiredView(source, R.id.laySwipe, "field 'mSwipeRefreshLayout'");
        target.mSwipeRefreshLayout = finder.castView(view, R.id.laySwipe, "field 'mSwipeRefreshLayout'");
        // The selected-date label, followed by the status row with its text and date.
        view = finder.findRequiredView(source, R.id.tv_selected_date, "field 'tvSelectedDate'");
        target.tvSelectedDate = finder.castView(view, R.id.tv_selected_date, "field 'tvSelectedDate'");
        view = finder.findRequiredView(source, R.id.rl_status, "field 'rlStatus'");
        target.rlStatus = finder.castView(view, R.id.rl_status, "field 'rlStatus'");
        view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
        target.tvStatus = finder.castView(view, R.id.tv_status, "field 'tvStatus'");
        view = finder.findRequiredView(source, R.id.tv_status_date, "field 'tvStatusDate'");
        target.tvStatusDate = finder.castView(view, R.id.tv_status_date, "field 'tvStatusDate'");
        // These bind the user's own info block and the views for the shift schedule, time and
        // description.
        view = finder.findRequiredView(source, R.id.rl_myself_info, "field 'rlMyselfInfo'");
        target.rlMyselfInfo = finder.castView(view, R.id.rl_myself_info, "field 'rlMyselfInfo'");
        view = finder.findRequiredView(source, R.id.tv_shift_schedule, "field 'tvShiftSchedule'");
        target.tvShiftSchedule = finder.castView(view, R.id.tv_shift_schedule, "field 'tvShiftSchedule'");
        view = finder.findRequiredView(source, R.id.tv_shift_time, "field 'tvShiftTime'");
        target.tvShiftTime = finder.castView(view, R.id.tv_shift_time, "field 'tvShiftTime'");
        view = finder.findRequiredView(source, R.id.tv_shift_description, "field 'tvShiftDescription'");
        target.tvShiftDescription = finder.castView(view, R.id.tv_shift_description, "field 'tvShiftDescription'");
        // This field is bound through an id that names a button, but castView checks it against
        // the field's declared type, not the id.
        view = finder.findRequiredView(source, R.id.ib_leave_button, "field 'mLeaveAndTripImageView'");
        target.mLeaveAndTripImageView = finder.castView(view, R.id.ib_leave_button, "field 'mLeaveAndTripImageView'");
        view = finder.findRequiredView(source, R.id.ll_shift_schedule, "field 'llShiftSchedule'");
        target.llShiftSchedule = finder.castView(view, R.id.ll_shift_schedule, "field 'llShiftSchedule'");
        // Leave, trip, smart-working, leave-sheet and support sections follow. Each is bound as an
        // amount or title text, an employee container and a summary string.
        view = finder.findRequiredView(source, R.id.tv_leave_amount, "field 'tvLeaveAmount'");
        target.tvLeaveAmount = finder.castView(view, R.id.tv_leave_amount, "field 'tvLeaveAmount'");
        view = finder.findRequiredView(source, R.id.ll_leave_employee, "field 'llLeaveEmployee'");
        target.llLeaveEmployee = finder.castView(view, R.id.ll_leave_employee, "field 'llLeaveEmployee'");
        view = finder.findRequiredView(source, R.id.tv_leave_string, "field 'tvLeaveString'");
        target.tvLeaveString = finder.castView(view, R.id.tv_leave_string, "field 'tvLeaveString'");
        view = finder.findRequiredView(source, R.id.scheduling_trip_amount_text_view, "field 'mLeaveAmountTextView'");
        target.mLeaveAmountTextView = finder.castView(view, R.id.scheduling_trip_amount_text_view, "field 'mLeaveAmountTextView'");
        view = finder.findRequiredView(source, R.id.scheduling_trip_text_view, "field 'mTripFormTitleTextView'");
        target.mTripFormTitleTextView = finder.castView(view, R.id.scheduling_trip_text_view, "field 'mTripFormTitleTextView'");
        view = finder.findRequiredView(source, R.id.scheduling_trip_employee_linear_layout, "field 'mTripEmployeeView'");
        target.mTripEmployeeView = finder.castView(view, R.id.scheduling_trip_employee_linear_layout, "field 'mTripEmployeeView'");
        view = finder.findRequiredView(source, R.id.scheduling_trip_string_text_view, "field 'mTripStringTextView'");
        target.mTripStringTextView = finder.castView(view, R.id.scheduling_trip_string_text_view, "field 'mTripStringTextView'");
        view = finder.findRequiredView(source, R.id.scheduling_smartworking_text_view, "field 'mSmartWorkFormTitleTextView'");
        target.mSmartWorkFormTitleTextView = finder.castView(view, R.id.scheduling_smartworking_text_view, "field 'mSmartWorkFormTitleTextView'");
        view = finder.findRequiredView(source, R.id.scheduling_smartworking_string_text_view, "field 'mSmartWorkStringTextView'");
        target.mSmartWorkStringTextView = finder.castView(view, R.id.scheduling_smartworking_string_text_view, "field 'mSmartWorkStringTextView'");
        view = finder.findRequiredView(source, R.id.tv_leave_sheet_amount, "field 'tvLeaveSheetAmount'");
        target.tvLeaveSheetAmount = finder.castView(view, R.id.tv_leave_sheet_amount, "field 'tvLeaveSheetAmount'");
        view = finder.findRequiredView(source, R.id.ll_leave_sheet_employee, "field 'llLeaveSheetEmployee'");
        target.llLeaveSheetEmployee = finder.castView(view, R.id.ll_leave_sheet_employee, "field 'llLeaveSheetEmployee'");
        view = finder.findRequiredView(source, R.id.tv_leave_sheet_string, "field 'tvLeaveSheetString'");
        target.tvLeaveSheetString = finder.castView(view, R.id.tv_leave_sheet_string, "field 'tvLeaveSheetString'");
        view = finder.findRequiredView(source, R.id.tv_support_amount, "field 'tvSupportAmount'");
        target.tvSupportAmount = finder.castView(view, R.id.tv_support_amount, "field 'tvSupportAmount'");
        view = finder.findRequiredView(source, R.id.ll_support_employee, "field 'llSupportEmployee'");
        target.llSupportEmployee = finder.castView(view, R.id.ll_support_employee, "field 'llSupportEmployee'");
        view = finder.findRequiredView(source, R.id.tv_support_string, "field 'tvSupportString'");
        target.tvSupportString = finder.castView(view, R.id.tv_support_string, "field 'tvSupportString'");
    }

    /**
     * Nulls each field that bind assigned, in the same order, so the fragment no longer references
     * views from the destroyed layout. The click listeners stay attached to the views themselves,
     * and this method does not remove them.
     */
    @Override public void unbind(T target) {
        target.tvWorkHour = null;
        target.tvVacationsHour = null;
        target.tvLeaveHour = null;
        target.ivTriangleDown = null;
        target.rlDeptVacationsHour = null;
        target.tvShiftInformationString = null;
        target.llTopPanel = null;
        target.rvShifts = null;
        target.rvShiftsBottom = null;
        target.rlShifts = null;
        target.rlShiftsBottom = null;
        target.ivShiftsLeaveSwitch = null;
        target.ivShiftsArrowLeft = null;
        target.ivShiftsArrowRight = null;
        target.glMessage = null;
        target.mcvCalendar = null;
        target.llShiftsEmployee = null;
        target.mSwipeRefreshLayout = null;
        target.tvSelectedDate = null;
        target.rlStatus = null;
        target.tvStatus = null;
        target.tvStatusDate = null;
        target.rlMyselfInfo = null;
        target.tvShiftSchedule = null;
        target.tvShiftTime = null;
        target.tvShiftDescription = null;
        target.mLeaveAndTripImageView = null;
        target.llShiftSchedule = null;
        target.tvLeaveAmount = null;
        target.llLeaveEmployee = null;
        target.tvLeaveString = null;
        target.mLeaveAmountTextView = null;
        target.mTripFormTitleTextView = null;
        target.mTripEmployeeView = null;
        target.mTripStringTextView = null;
        target.mSmartWorkFormTitleTextView = null;
        target.mSmartWorkStringTextView = null;
        target.tvLeaveSheetAmount = null;
        target.llLeaveSheetEmployee = null;
        target.tvLeaveSheetString = null;
        target.tvSupportAmount = null;
        target.llSupportEmployee = null;
        target.tvSupportString = null;
    }
}
