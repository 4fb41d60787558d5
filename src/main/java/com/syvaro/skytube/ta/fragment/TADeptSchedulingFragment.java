/*
 * Shows a month calendar of shift schedules for a chosen department and employee. On create it
 * requests the department list (callback code 84), puts the signed-in user's department and own
 * entry first, fills both spinners and then requests the month (code 78). Each month result is
 * cached in its department under a history key. setCurrentView reads that cache to set
 * currentDeptSchedule and the selected employee's currentSchedule, then redraws panels, filters
 * and decorators. Departments not from the API use the parent's single-employee request, whose
 * result hookOnGetSchedulingCalendar wraps as a department calendar; the inner decorator classes
 * mark days from currentDeptSchedule and the selected shift filter.
 */
package com.syvaro.skytube.ta.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.style.LineBackgroundSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.Bind;

import com.syvaro.skytube.MainFragmentActivity;
import com.syvaro.skytube.NetworkStatus;
import com.syvaro.skytube.R;
import com.syvaro.skytube.TubeApp;
import com.syvaro.skytube.controller.APICallbackFactory;
import com.syvaro.skytube.data.model.BasicInfo;
import com.syvaro.skytube.data.model.MyData;
import com.syvaro.skytube.ta.adapter.TASchedulingDepartmentAdapter;
import com.syvaro.skytube.ta.adapter.TASchedulingEmployeeAdapter;
import com.syvaro.skytube.ta.controller.TAAPIClient;
import com.syvaro.skytube.ta.model.BaseEmployeeScheduling;
import com.syvaro.skytube.ta.model.FakedTADeptSchedulingCalendar;
import com.syvaro.skytube.ta.model.TADepartment;
import com.syvaro.skytube.ta.model.TADeptSchedulingCalendar;
import com.syvaro.skytube.ta.model.TAEmployeeScheduling;
import com.syvaro.skytube.ta.model.TASchedulingCalendar;
import com.syvaro.skytube.ta.model.TAShiftSchedules;
import com.syvaro.skytube.ta.model.TAShiftScheduling;
import com.syvaro.skytube.ta.model.response.TADepartmentsResponse;
import com.syvaro.skytube.ta.model.response.TADeptSchedulingCalendarResponse;
import com.syvaro.skytube.utils.DayViewDecoratorHelper;
import com.syvaro.skytube.utils.DialogUtils;
import com.syvaro.skytube.utils.UIHelper;
import com.syvaro.skytube.utils.Utils;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import net.rentarex.RequestCallback;
import app.log.text.WrappedCharSequence;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class TADeptSchedulingFragment extends TASchedulingFragment {

  /**
   * This is the current department's month for currentKey, re-read from the department history in
   * setCurrentView and onMonthChanged. It is null while that month is not loaded.
   */
  private TADeptSchedulingCalendar currentDeptSchedule;

  /**
   * After the department load this is the signed-in user's entry, moved to the head of the
   * department's employee list. Later it follows the employee spinner.
   */
  private TADepartment.Employee currentEmployee;

  private TADepartment currentDepartment;
  /**
   * Holds the API departments plus, when the user's own department is missing from them, a local
   * entry inserted at index 0.
   */
  private List<TADepartment> departmentList;
  private TASchedulingDepartmentAdapter departmentAdapter;

  private TASchedulingEmployeeAdapter employeeAdapter;

  @Bind(R.id.select_department)
  public Spinner selectDepartment;
  @Bind(R.id.select_employee)
  public Spinner selectEmployee;
  @Bind(R.id.rl_select_employee)
  public RelativeLayout rlSelectEmployee;
  @Bind(R.id.filter_icon)
  public ImageView filterIcon;
  @Bind(R.id.ll_dept_panel)
  public LinearLayout llDeptPanel;

  private TADeptSchedulingFragment.LeaveSheetDayViewDecorator leaveSheetDayViewDecorator;
  private TADeptSchedulingFragment.CalendarEventDayViewDecorator calendarEventDayViewDecorator;
  private TADeptSchedulingFragment.SupportDayViewDecorator supportDayViewDecorator;
  private TADeptSchedulingFragment.TripDayViewDecorator mTripDayViewDecorator;

  /**
   * A value of -1 means no position has been recorded. bindView restores non-negative positions
   * when the view is rebuilt, and both spinner listeners compare against these values to skip
   * repeated selections.
   */
  private int selectedDepartmentPosition = -1;
  private int selectedEmployeePosition = -1;

  /**
   * Set when the child opened with REQUEST_CODE returns RESULT_OK. The runnable posted in
   * onCreateView clears it and reloads the shown month.
   */
  private boolean hasChangedCurrentDeptSchedule;

  public static int REQUEST_CODE = 1;

  /**
   * Keys by the first day of the month, so every day of a month shares one history slot with that
   * month's calendar.
   */
  public int getHistoryKey(int year, int month) {
    return super.getHistoryKey(new CalendarDay(year, month, 1));
  }

  /**
   * Wraps a single-employee calendar, fetched for a local department, into a
   * FakedTADeptSchedulingCalendar so it goes through the same cache and display path as a
   * department result. It always returns true.
   */
  @Override
  public boolean hookOnGetSchedulingCalendar(TASchedulingCalendar schedulingCalendar) {
    FakedTADeptSchedulingCalendar deptSchedulingCalendar = new FakedTADeptSchedulingCalendar();
    // the deptSchedulingCalendar here is faked by single employee scheduling.

    schedulingCalendar.setEmployeeId(currentEmployee.getEmployeeId());
    schedulingCalendar.setChineseName(currentEmployee.getName());
    schedulingCalendar.setEmployeeNumber(currentEmployee.getEmployeeNumber());
    // Copies leave hours into total leave time, which setTopPanel reads through getTotalLeaveTime.
    schedulingCalendar.setTotalLeaveTime(schedulingCalendar.getLeaveHours());
    deptSchedulingCalendar.setDepartmentId(currentDepartment.getDepartmentId());

    deptSchedulingCalendar.setEmploySchedulingCalendar(schedulingCalendar);

    TAShiftSchedules shiftSchedules = new TAShiftSchedules();
    shiftSchedules.setShifts(schedulingCalendar.getFilterOptions());
    deptSchedulingCalendar.setShiftSchedules(shiftSchedules);
    deptSchedulingCalendar.setSchedulingEditable(schedulingCalendar.isEditable());
    // Year and month come from the second day entry (index 1), so the calendar list needs at least
    // two entries. They rebuild the history key in onGetTADeptSchedulingCalendar.
    CalendarDay calendarDay = CalendarDay.from(schedulingCalendar.getCalendars().get(1).getCalendarDate());
    deptSchedulingCalendar.setYear(calendarDay.getYear());
    deptSchedulingCalendar.setMonth(calendarDay.getMonth());
    onGetTADeptSchedulingCalendar(deptSchedulingCalendar);
    return true;
  }

  /**
   * When the calendar shows today's month, today becomes the selection. The new key is stored even
   * with no department yet, since the department load fetches a month on its own. A cache miss
   * shows the refresh spinner, disables plus and loads with the error toast on; a hit redraws at
   * once.
   */
  @Override
  public void onMonthChanged(MaterialCalendarView widget, CalendarDay currentDate) {
    if (mcvCalendar.getCurrentDate().getMonth() == CalendarDay.today().getMonth()
        && mcvCalendar.getCurrentDate().getYear() == CalendarDay.today().getYear()) {
      mcvCalendar.setSelectedDate(CalendarDay.today());
    }
    this.currentDate = currentDate;

    this.currentKey = getHistoryKey(currentDate);
    if (this.currentDepartment == null) {
      return;
    }
    this.currentDeptSchedule = this.currentDepartment.getSchedulingHistory(this.currentKey);
    if (this.currentDeptSchedule == null) {
      mSwipeRefreshLayout.setRefreshing(true);
      disablePlus();
      this.executeApi(currentDate.getCalendar(), true);
    } else {
      mSwipeRefreshLayout.setRefreshing(false);
      setCurrentView();
    }
  }

  /**
   * Builds the callback shared by both requests. showErrorNetworkToast only decides whether
   * network failures raise the automatic toast, and it is passed on to the month request started
   * after the department load succeeds.
   */
  private RequestCallback createApiCallback(final boolean showErrorNetworkToast) {
    return new APICallbackFactory.SimpleCallback(this) {
      @Override
      public boolean autoShowNetworkFailedToast(int code) {
        return showErrorNetworkToast;
      }

      @Override
      public void onFailure(int code, String message) {
        // Error responses first run the same cleanup as a network failure, then show the server
        // message in a dialog.
        onNetworkFailed(code);
        DialogUtils.showMessageOnlyDialog(TADeptSchedulingFragment.this.getActivity(), message, null);
      }

      // 78: department scheduling calendar request, 84: department employees request.
      @Override
      public void onNetworkFailed(int code) {
        // A failed month load redraws from whatever the cache holds and stops the spinner. A
        // failed department load only closes the loading dialog, so the spinners keep no adapters.
        if (code == 78) {
          TADeptSchedulingFragment.this.setCurrentView();
          if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
          }
        } else if (code == 84) {
          TADeptSchedulingFragment.this.dismissLoadDialog();
        }
      }

      @Override
      public void onSuccess(int code, Object response) {
        if (code == 78) {
          TADeptSchedulingCalendar deptCalendar = ((TADeptSchedulingCalendarResponse) response).getData();
          onGetTADeptSchedulingCalendar(deptCalendar);
        } else if (code == 84) {

          TADeptSchedulingFragment.this.dismissLoadDialog();
          // The response is copied into an ArrayList because the user's department may be inserted
          // at index 0, which the fixed-size Arrays.asList view would reject.
          departmentList = new ArrayList<TADepartment>(Arrays.asList(((TADepartmentsResponse) response).getData()));

          mSwipeRefreshLayout.setRefreshing(true);

          llDeptPanel.setVisibility(View.VISIBLE);

          // Builds local department and employee entries from the saved profile. indexOf below
          // matches them against API entries through the models' equals.
          MyData myData = TubeApp.Companion.getPreferencesHelper().getMyData();
          BasicInfo basicInfo = myData.getUserInfoProfile().getBasicInfo();

          TADepartment tmpDept = new TADepartment();
          tmpDept.setDepartmentId(basicInfo.getDepartmentId());
          tmpDept.setDeptCName(basicInfo.getDeptName());
          tmpDept.setFromAPI(false);

          TADepartment.Employee tmpEmployee = new TADepartment.Employee();
          tmpEmployee.setEmployeeId(basicInfo.getEmployeeId());
          tmpEmployee.setChineseName(myData.getName());
          tmpEmployee.setEmployeeNumber(basicInfo.getEmployeeNumber());
          tmpEmployee.setFromAPI(false);

          List<TADepartment.Employee> tmpEmployeeList = null;
          int index = departmentList.indexOf(tmpDept);
          // If the user's department is absent, a local one holding only the user is inserted
          // first. Its fromAPI false later routes month loads to the parent single-employee
          // request.
          if (index < 0) {
            tmpDept.setEmployees(tmpEmployee);
            departmentList.add(0, tmpDept);
          }
          // Looks the department up again so currentDepartment is the list's own instance, whether
          // it came from the API or was just inserted.
          currentDepartment = departmentList.get(departmentList.indexOf(tmpDept));
          tmpEmployeeList = currentDepartment.getEmployees();

          // Puts the user at the head of the employee list: added when absent, moved to index 0
          // when present, so get(0) below yields the user's entry.
          if (tmpEmployeeList == null) {
            currentDepartment.setEmployees(tmpEmployee);
            tmpEmployeeList = currentDepartment.getEmployees();
          } else {
            index = tmpEmployeeList.indexOf(tmpEmployee);
            if (index < 0) {
              tmpEmployeeList.add(0, tmpEmployee);
            } else {
              currentEmployee = tmpEmployeeList.remove(index);
              tmpEmployeeList.add(0, currentEmployee);
            }
          }
          currentEmployee = tmpEmployeeList.get(0);

          departmentAdapter = new TASchedulingDepartmentAdapter();
          departmentAdapter.setItems(departmentList);

          employeeAdapter = new TASchedulingEmployeeAdapter();
          // The flag passed to the adapter is true only for a local department.
          employeeAdapter.setItems(currentDepartment.getEmployees(), !currentDepartment.isFromAPI());

          selectDepartment.setAdapter(departmentAdapter);
          selectDepartment.setSelection(departmentList.indexOf(currentDepartment));
          // Recording the position makes the department listener treat this programmatic selection
          // as a repeat, so it does not start a second month load.
          selectedDepartmentPosition = selectDepartment.getSelectedItemPosition();

          selectEmployee.setAdapter(employeeAdapter);
          // The position recorded here makes the employee listener skip the selection just made.
          selectEmployee.setSelection(currentEmployee.isFromAPI() ? 1 : 0); // Default select itself.
          selectedEmployeePosition = selectEmployee.getSelectedItemPosition();

          // get data
          TADeptSchedulingFragment.this.executeApi(Calendar.getInstance(), showErrorNetworkToast);
        }
      }
    };
  }

  /**
   * Leave can be applied only on the signed-in user's own schedule, and there only where the
   * parent rules allow it.
   */
  @Override
  public boolean canApplyLeave(TASchedulingCalendar.TACalendar todayCal) {
    return isMySchedule() && super.canApplyLeave(todayCal);
  }

  /**
   * Requires currentEmployee to be set; it compares employee ids with the current user id.
   */
  private boolean isMySchedule() {
    return currentEmployee.getEmployeeId().equals(Utils.getCurrentUserId());
  }

  /**
   * Stores the month under the key rebuilt from its year and month, then redraws only if the
   * fragment is attached and that key is the month on screen. A result for a month the user has
   * left stays cached without redrawing. With no selected date it selects today and runs
   * onDateSelected; otherwise it refreshes the day panels for the existing selection.
   */
  private void onGetTADeptSchedulingCalendar(TADeptSchedulingCalendar deptCalendar) {
    final int key = getHistoryKey(deptCalendar.getYear(), deptCalendar.getMonth());

    // Departments are matched by id, and only the first match stores the result. A result whose id
    // matches none is not cached.
    for (final TADepartment department : departmentList) {
      if (department.getDepartmentId().equals(deptCalendar.getDepartmentId())) {
        department.putSchedulingHistory(key, deptCalendar);
        break;
      }
    }

    if (isAdded() && currentKey == key) {
      if (mSwipeRefreshLayout.isRefreshing()) {
        mSwipeRefreshLayout.setRefreshing(false);
      }

      setCurrentView();
      if (mcvCalendar.getSelectedDate() == null) {
        mcvCalendar.setDateSelected(CalendarDay.today(), true);
        onDateSelected(mcvCalendar, mcvCalendar.getSelectedDate(), true);
      } else {
        showShiftsEmployee();
        showMySelfInfo();
      }
    }
  }

  /**
   * Fills the own-shift panel for one day when showMySelfStatus allows it. The shift time row is
   * hidden when either the start or the end time is missing.
   */
  private void setMySelfMessage(TASchedulingCalendar.TACalendar calendar, String employeeId) {
    TAEmployeeScheduling scheduling = calendar.getShiftSchedule();
    boolean show = showMySelfStatus(scheduling);

    if (show) {
      rlMyselfInfo.setVisibility(View.VISIBLE);
      tvShiftTime.setVisibility(View.VISIBLE);
      llShiftSchedule.setVisibility(View.VISIBLE);
      tvShiftSchedule.setText(getShiftScheduleType(calendar));
      setLeaveAndTripImageView(calendar, employeeId);
      if (scheduling.getStartTime() == null || scheduling.getEndTime() == null) {
        tvShiftTime.setVisibility(View.GONE);
      } else {
        UIHelper.BaseSchedulingHelper.updateSchedulingToTextView(getContext(), tvShiftTime, calendar.getShiftTime());
      }
    } else {
      rlMyselfInfo.setVisibility(View.GONE);
    }
  }

  /**
   * Picks what the panel shows for a day by precedence: a calendar event, else a shift schedule,
   * else it hides the panel unless the day has leave sheets. Leave and trip sheets are listed in
   * the message grid whichever branch ran.
   */
  private void showMySelfMessage(TASchedulingCalendar.TACalendar calendar, String employeeId) {
    tvShiftDescription.setVisibility(View.GONE);

    if (calendar.getCalendarEvent() != null) {
      showCalendarEventShiftInfo(calendar, employeeId);
    } else if (calendar.getShiftSchedule() != null) {
      setMySelfMessage(calendar, employeeId);

      // Shift editing is wired only for an editable employee schedule on a non-support day.
      // Otherwise the listeners are cleared so a previous day's editor cannot open.
      if (currentSchedule.isEditable() && !calendar.isSupport()) {
        initEditShiftListener(calendar.getShiftSchedule(), calendar);
      } else {
        llShiftSchedule.setOnLongClickListener(null);
        llShiftSchedule.setOnClickListener(null);
      }
    } else if (!calendar.isLeaveSheets()) {
      rlMyselfInfo.setVisibility(View.GONE);
    }

    if (calendar.isLeaveSheets() || calendar.isTripSheets()) {
      glMessage.setVisibility(View.VISIBLE);
      mMessageAdapter.setItems(calendar.getLeaveSheetsAndTripSheets());
    }
  }

  /**
   * Re-attaches adapters and stored positions when the view is recreated, since the fragment keeps
   * its data across view rebuilds. The adapters stay null until the department load succeeds.
   */
  @Override
  public void bindView(View view) {
    super.bindView(view);

    llTopPanel.setVisibility(View.GONE);

    if (departmentAdapter != null) {
      selectDepartment.setAdapter(departmentAdapter);
    }

    if (selectedDepartmentPosition >= 0) {
      selectDepartment.setSelection(selectedDepartmentPosition);
    }

    selectDepartment.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
        // Equal positions are ignored, which also absorbs callbacks caused by restoring or setting
        // the selection from code.
        if (selectedDepartmentPosition == position) {
          return;
        } else {
          selectedDepartmentPosition = position;
          currentDepartment = departmentAdapter.getItem(selectedDepartmentPosition);

          // Setting -1 lets the next employee selection callback through, whatever position it
          // reports, once the adapter holds the new department's employees.
          selectedEmployeePosition = -1;
          selectEmployee.setSelection(0);
          employeeAdapter.setItems(currentDepartment.getEmployees(), !currentDepartment.isFromAPI());


          // Uses the cached month when present. Otherwise it loads the displayed month, falling
          // back to today before any month change has set currentDate.
          if (currentDepartment.getSchedulingHistory(currentKey) == null) {
            mSwipeRefreshLayout.setRefreshing(true);
            Calendar calendar = null;
            if (currentDate == null) {
              calendar = Calendar.getInstance();
            } else {
              calendar = currentDate.getCalendar();
            }
            executeApi(calendar, true);
          } else {
            mSwipeRefreshLayout.setRefreshing(false);
            setCurrentView();
            showShiftsEmployee();
            showMySelfInfo();
          }
        }
      }

      @Override
      public void onNothingSelected(AdapterView<?> adapterView) {

      }
    });

    if (this.employeeAdapter != null) {
      selectEmployee.setAdapter(employeeAdapter);
    }

    if (selectedEmployeePosition >= 0) {
      selectEmployee.setSelection(selectedEmployeePosition);
    }

    // Both the filter icon and its surrounding layout open the employee spinner's dropdown.
    filterIcon.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        selectEmployee.performClick();
      }
    });

    rlSelectEmployee.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        selectEmployee.performClick();
      }
    });

    selectEmployee.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
        if (selectedEmployeePosition == position) {
          return;
        } else {
          // Switching employee reads from the department month already loaded, so no request is
          // sent.
          selectedEmployeePosition = position;
          currentEmployee = employeeAdapter.getItem(selectedEmployeePosition);

          setCurrentView();
          showMySelfInfo();
          showShiftsEmployee();
        }
      }

      @Override
      public void onNothingSelected(AdapterView<?> adapterView) {

      }
    });
  }

  /**
   * Local departments (fromAPI false) use the parent single-employee request, whose result reaches
   * hookOnGetSchedulingCalendar. Otherwise the department month is requested with code 78.
   * Calendar.MONTH counts from 0, so a March date sends month 3.
   */
  @Override
  public void executeApi(Calendar calendar, boolean showErrorNetworkToast) {
    mSwipeRefreshLayout.setRefreshing(true);

    if (currentDepartment != null && !currentDepartment.isFromAPI()) {
      super.executeApi(calendar, showErrorNetworkToast);
    } else {
      TAAPIClient.getInstance().getDeptSchedulingCalendar(getContext(),
          createApiCallback(showErrorNetworkToast),
          calendar.get(Calendar.YEAR),
          calendar.get(Calendar.MONTH) + 1, // getDeptSchedulingCalendar(year, month) month is from 1 to 12.
          currentDepartment.getDepartmentId());
    }
  }

  /**
   * These getters ignore key and read only the current department month. Before a month is loaded
   * they return empty collections.
   */
  @Override
  public List<TAEmployeeScheduling> getEmployeeLeaveSheetList(int key, long timeInMillis) {
    if (currentDeptSchedule == null) {
      return Collections.emptyList();
    }
    return currentDeptSchedule.getEmployeeLeaveSheetList(timeInMillis);
  }

  @Override
  public List<TAEmployeeScheduling> getEmployeeTripSheetList(int key, long timeInMillis) {
    if (currentDeptSchedule == null) {
      return Collections.emptyList();
    }
    return currentDeptSchedule.getEmployeeTripSheetList(timeInMillis);
  }

  @Override
  public List<BaseEmployeeScheduling> getEmployeeLeaveEventList(int key, long timeInMillis) {
    if (currentDeptSchedule == null) {
      return Collections.emptyList();
    }
    return currentDeptSchedule.getEmployeeLeaveEventList(timeInMillis);
  }

  @Override
  public List<BaseEmployeeScheduling> getEmployeeSupportList(int key, long timeInMillis) {
    if (currentDeptSchedule == null) {
      return Collections.emptyList();
    }
    return currentDeptSchedule.getEmployeeSupportList(timeInMillis);
  }

  /**
   * Unlike the list getters, this returns null rather than an empty list when no month is loaded.
   */
  @Override
  public List<TAShiftScheduling> getFilterOptions() {
    if (currentDeptSchedule == null) {
      return null;
    }
    return currentDeptSchedule.getFilterOptions();
  }

  @Override
  public Map<UUID, List<BaseEmployeeScheduling>> getEmployeeSchedulingMap(int key, long timeInMillis) {
    if (currentDeptSchedule == null) {
      return Collections.emptyMap();
    }
    return currentDeptSchedule.getEmployeeSchedulingMap(timeInMillis);
  }

  @Override
  public NetworkStatus getNetworkStatus() {
    return new NetworkStatus(NetworkStatus.NetworkStatusType.FULL_PAGE,
        NetworkStatus.RefreshFragment.SIGN_SCHEDULING);
  }

  /**
   * With a selected employee schedule the parent decorators apply. For the department view alone,
   * one decorator matching the selected filter is added, none for ALL_SHEET. Any other shift gets
   * a fresh ShiftDayViewDecorator built from the month's filter options.
   */
  @Override
  public void hookApplyDecoratorsToCalendar(List<DayViewDecorator> decoratorList) {
    if (currentSchedule != null) {
      super.hookApplyDecoratorsToCalendar(decoratorList);
    } else if (currentDeptSchedule != null) {
      if (getSelectedShift() == TAShiftScheduling.ALL_SHEET) {
        return;
      }

      decoratorList.add(getSelectedShift() == TAShiftScheduling.LEAVE_SHEET ? leaveSheetDayViewDecorator
          : getSelectedShift() == TAShiftScheduling.SUPPORT ? supportDayViewDecorator
          : getSelectedShift() == TAShiftScheduling.LEAVE ? calendarEventDayViewDecorator
          : getSelectedShift() == TAShiftScheduling.TRIP ? mTripDayViewDecorator
          : new ShiftDayViewDecorator(currentDeptSchedule.getFilterOptions()));
    }
  }

  @Override
  public void hookOnResume() {
    super.hookOnResume();
    // The plus button opens the child with this fragment as target and REQUEST_CODE, which
    // onActivityResult checks before flagging a reload.
    setPlusOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Fragment fragment = newDeptInstance(currentDate);
        fragment.setTargetFragment(TADeptSchedulingFragment.this, REQUEST_CODE);
        ((MainFragmentActivity) getActivity()).navigateToFragment(fragment);
      }
    });
  }

  /**
   * The four filter decorators are created once and reused by hookApplyDecoratorsToCalendar.
   * ShiftDayViewDecorator is built there instead, because it depends on each month's shift list.
   */
  @Override
  public void initCalendarDecorator() {
    super.initCalendarDecorator();

    leaveSheetDayViewDecorator =
        new LeaveSheetDayViewDecorator(TAShiftScheduling.LEAVE_SHEET);

    calendarEventDayViewDecorator =
        new CalendarEventDayViewDecorator(TAShiftScheduling.LEAVE);

    supportDayViewDecorator =
        new SupportDayViewDecorator(TAShiftScheduling.SUPPORT);

    mTripDayViewDecorator = new TripDayViewDecorator(TAShiftScheduling.TRIP);
  }

  /**
   * The filter list stays empty until a month is loaded. After that it holds the entries added by
   * addShiftSchedules followed by the month's shifts.
   */
  @Override
  public void initShiftScheduleViewerFilter() {
    List<TAShiftScheduling> shifts = new ArrayList<TAShiftScheduling>();
    if (currentDeptSchedule != null) {
      addShiftSchedules(shifts);
      shifts.addAll(currentDeptSchedule.getShiftSchedules());
    }
    mShiftsAdapter.setItems(shifts);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only RESULT_OK for REQUEST_CODE sets the flag; the reload itself waits for the runnable
    // posted in the next onCreateView.
    if (requestCode == REQUEST_CODE) {
      if (Activity.RESULT_OK == resultCode) {
        synchronized (this) {
          hasChangedCurrentDeptSchedule = true;
        }
      }
    }
  }

  /**
   * Turns off the add-leave row in the message list, then starts the department load behind a
   * loading dialog without the automatic network toast. Everything else waits for that callback.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mMessageAdapter.setAddInsertLeaveItem(false);

    showLoadDialog();
    TAAPIClient.getInstance().getDepartmentEmployees(getContext(), createApiCallback(false));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_ta_dept_scheduling, container, false);
    bindView(view);


    if (mSelectedDate != null) {
      tvSelectedDate.setText(getString(R.string.fragment_ta_scheduling_selected_date_format,
          mSelectedDate.getCalendar().getTime()));
    }

    // Posted to run after the view is laid out. It loads today's month when a department is known
    // but no month is set. Otherwise, if a child reported a change and a month is shown, it clears
    // the flag and reloads that month.
    mSwipeRefreshLayout.post(new Runnable() {
      @Override
      public void run() {

        if (currentDeptSchedule == null && currentDepartment != null) {
          executeApi(Calendar.getInstance(), false);
        } else if (hasChangedCurrentDeptSchedule) {
          if (currentDate == null) {
            return;
          }

          synchronized (this) {
            hasChangedCurrentDeptSchedule = false;
          }
          executeApi(currentDate.getCalendar(), false);
        }
      }
    });

    // Registers the filter icon and the department spinner with the tracker under fixed labels.
    tracker.trackView(this.getClass(), filterIcon, new WrappedCharSequence(" Filter") {});
    tracker.trackView(this.getClass(), selectDepartment, new WrappedCharSequence(" SelectDepartment") {});

    return view;
  }

  /**
   * Reads the calendar's current selection rather than the date argument. It returns when nothing
   * is selected, leaving the previous day's panels as they were.
   */
  @Override
  public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
    CalendarDay selectedDate = this.mcvCalendar.getSelectedDate();

    if (selectedDate == null) {
      return;
    }

    mSelectedDate = selectedDate;

    rlMyselfInfo.setVisibility(View.VISIBLE);
    tvSelectedDate.setText(getString(R.string.fragment_ta_scheduling_selected_date_format,
        mSelectedDate.getCalendar().getTime()));

    showShiftsEmployee();
    showMySelfInfo();
  }

  /**
   * Message clicks are ignored until an employee is set.
   */
  @Override
  public void onMessageItemClick(AdapterView<?> parent, View view, int position, long id) {
    if (currentEmployee == null) {
      return;
    }
    super.onMessageItemClick(parent, view, position, id);
  }

  /**
   * This is the central redraw. It re-reads currentDeptSchedule from the department cache, takes
   * the selected employee's calendar from it as currentSchedule and shows or hides the panels. The
   * top panel, shift filter and decorators are rebuilt on every path. With no month loaded,
   * currentSchedule is cleared so later hooks fall back to their department-wide branches.
   */
  @Override
  public void setCurrentView() {
    if (currentDepartment != null) {
      this.currentDeptSchedule = currentDepartment.getSchedulingHistory(currentKey);
    }

    if (this.currentDeptSchedule == null) {
      this.rlShifts.setVisibility(View.GONE);
      this.rlMyselfInfo.setVisibility(View.GONE);
      this.llTopPanel.setVisibility(View.GONE);
      disablePlus();
      currentSchedule = null;
    } else {
      currentSchedule = currentEmployee == null ? null : currentDeptSchedule.getEmployee(currentEmployee.getEmployeeId());
      this.rlShifts.setVisibility(View.VISIBLE);
      this.llTopPanel.setVisibility(View.VISIBLE);
      if (currentSchedule != null) {
        rlMyselfInfo.setVisibility(View.VISIBLE);
        setScheduleStatus(currentSchedule.getSchedulingStatus());
      } else {
        rlStatus.setVisibility(View.GONE);
      }
      updateTopBarAndInfoPanel();
    }

    this.setTopPanel();
    this.initShiftScheduleViewerFilter();
    this.applyDecoratorsToCalendar();
  }

  /**
   * With an employee schedule, the parent panel is used and the leave text is replaced by total
   * leave time. For the department alone it shows department totals as label, newline, day count
   * and day unit, makes the vacation cell non-clickable and hides its arrow.
   */
  @Override
  public void setTopPanel() {
    if (currentSchedule != null) {
      super.setTopPanel();
      tvLeaveHour.setText(getCombineString(getContext(), R.string.PT_OnLeave, currentSchedule.getTotalLeaveTime()));
    } else if (this.currentDeptSchedule != null) {
      tvWorkHour.setText(getCombineString(getContext(), R.string.PT_CheckIn, currentDeptSchedule.getTotalWorkTime()));
      tvLeaveHour.setText(getCombineString(getContext(), R.string.PT_OnLeave, currentDeptSchedule.getTotalLeaveTime()));
      tvVacationsHour.setText(new StringBuilder().append(getString(R.string.PT_DayOff)).append('\n')
          .append(this.currentDeptSchedule.getVacationDays()).append(getString(R.string.SH_Day01)).toString());
      rlDeptVacationsHour.setClickable(false);
      ivTriangleDown.setVisibility(View.GONE);
    }
  }

  /**
   * The message list is cleared first so a day without sheets shows none of the previous day's
   * items. The selected day is found by exact millisecond equality between mSelectedDate and each
   * calendar date; with no match the panel is hidden.
   */
  @Override
  public void showMySelfInfo() {
    mMessageAdapter.setItems(new ArrayList<>());

    if (mSelectedDate == null || currentDeptSchedule == null || currentEmployee == null) {
      rlMyselfInfo.setVisibility(View.GONE);
      mMessageAdapter.setItems(Collections.emptyList());
      return;
    }

    TASchedulingCalendar mySchedulingCalendar = currentDeptSchedule.getEmployee(currentEmployee.getEmployeeId());
    if (mySchedulingCalendar == null || mySchedulingCalendar.getCalendars() == null) {
      rlMyselfInfo.setVisibility(View.GONE);
      mMessageAdapter.setItems(Collections.emptyList());
      return;
    }

    long timeInMillis = mSelectedDate.getDate().getTime();
    for (TASchedulingCalendar.TACalendar calendar : mySchedulingCalendar.getCalendars()) {
      if (calendar.getCalendarDate().getTime() == timeInMillis) {

        rlMyselfInfo.setVisibility(View.VISIBLE);

        showMySelfMessage(calendar, mySchedulingCalendar.getEmployeeId());
        return;
      }
    }
    rlMyselfInfo.setVisibility(View.GONE);
  }

  /**
   * The plus button becomes an edit button. It is shown only when the department month is editable
   * and the selected schedule belongs to the signed-in user.
   */
  @Override
  public void updateTopBarAndInfoPanel() {
    super.updateTopBarAndInfoPanel();
    setPlusImageResource(R.drawable.button_edit_selector);
    setPlusVisibility(View.GONE);
    if (currentDeptSchedule != null && currentDeptSchedule.isSchedulingEditable()) {
      if (currentSchedule != null && currentSchedule.getEmployeeId() != null && currentSchedule.getEmployeeId().equals(Utils.getCurrentUserId())) {
        setPlusVisibility(View.VISIBLE);
      }
    }
  }


  /**
   * Base filter decorator whose text colour comes from the shift's colour code; a null shift gives
   * a null colour. By default it marks a day when a month is loaded, the filter is not ALL_SHEET,
   * this shift is selected and the day's scheduling map contains the shift id. Subclasses replace
   * shouldDecorate or hookerShouldDecorate.
   */
  public class SchedulingDayViewDecorator extends DayViewDecoratorHelper.AbstractTextDayViewDecorator implements Serializable {
    public final TAShiftScheduling shift;

    public SchedulingDayViewDecorator(@NonNull TAShiftScheduling shift) {
      super(shift == null ? null : shift.getColorCode(),
          TADeptSchedulingFragment.this.getResources().getDimensionPixelSize(R.dimen.mcv_text_size));
      this.shift = shift;
    }

    public boolean hookerShouldDecorate(Map<UUID, List<BaseEmployeeScheduling>> map) {
      return map != null && isSelectedShift(shift) && map.keySet().contains(shift.getShiftScheduleId());
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
      if (currentDeptSchedule == null || getSelectedShift() == TAShiftScheduling.ALL_SHEET) {
        return false;
      } else {
        Map<UUID, List<BaseEmployeeScheduling>> map = currentDeptSchedule.getEmployeeSchedulingMap(day.getDate().getTime());
        if (map == null) {
          return false;
        }

        return hookerShouldDecorate(map);
      }
    }
  }

  /**
   * Marks every day that has a trip sheet, without checking the filter;
   * hookApplyDecoratorsToCalendar adds it only when TRIP is selected.
   */
  public class TripDayViewDecorator extends SchedulingDayViewDecorator {

    public TripDayViewDecorator(@NonNull TAShiftScheduling shift) {
      super(shift);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
      long date = day.getDate().getTime();
      return !getEmployeeTripSheetList(getHistoryKey(day), date).isEmpty();
    }
  }

  /**
   * Marks days with support entries, again without checking the filter; it is added only when
   * SUPPORT is selected.
   */
  public class SupportDayViewDecorator extends SchedulingDayViewDecorator {

    public SupportDayViewDecorator(@NonNull TAShiftScheduling shift) {
      super(shift);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
      return !getEmployeeSupportList(getHistoryKey(day), day.getDate().getTime()).isEmpty();
    }
  }

  /**
   * Passes null to the parent, so it has no text colour. It marks days with background spans
   * instead, choosing per day the span of the shift currently selected in the filter adapter.
   */
  public class ShiftDayViewDecorator extends SchedulingDayViewDecorator {

    /**
     * Field initialisers run after super(null) returns but before the constructor body, so the
     * loop below uses the real size.
     */
    private int radius = getResources().getDimensionPixelSize(R.dimen.mcv_text_size);

    private Map<UUID, LineBackgroundSpan> mBackgroundSpanMap = new HashMap<>();

    public ShiftDayViewDecorator(List<TAShiftScheduling> list) {
      super(null);
      for (TAShiftScheduling shiftScheduling : list) {
        mBackgroundSpanMap.put(shiftScheduling.getShiftScheduleId(),
            DayViewDecoratorHelper.AbstractDayViewDecorator.createBackgroundSpan(shiftScheduling.getColorCode(), radius));
      }
    }

    @Override
    public boolean hookerShouldDecorate(Map<UUID, List<BaseEmployeeScheduling>> map) {
      if (map.keySet().contains(mShiftsAdapter.getSelectedItem().getShiftScheduleId())) {
        setBackgroundSpan(mBackgroundSpanMap.get(mShiftsAdapter.getSelectedItem().getShiftScheduleId()));
        return true;
      }
      return false;
    }
  }

  /**
   * Unlike the trip and support decorators, this one also checks that LEAVE_SHEET is the selected
   * filter.
   */
  public class LeaveSheetDayViewDecorator extends SchedulingDayViewDecorator {

    public LeaveSheetDayViewDecorator(@NonNull TAShiftScheduling shift) {
      super(shift);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
      if (currentDeptSchedule == null) {
        return false;
      } else if (getSelectedShift() != TAShiftScheduling.LEAVE_SHEET) {
        return false;
      }
      return !currentDeptSchedule.getEmployeeLeaveSheetList(day.getDate().getTime()).isEmpty();
    }
  }

  /**
   * Stands alone rather than extending SchedulingDayViewDecorator. It passes key 0 because
   * getEmployeeLeaveEventList ignores the key, and it marks any day with leave events unless the
   * filter is ALL_SHEET.
   */
  public class CalendarEventDayViewDecorator extends DayViewDecoratorHelper.AbstractTextDayViewDecorator {

    public final TAShiftScheduling shift;

    public CalendarEventDayViewDecorator(@NonNull TAShiftScheduling shift) {
      super(shift == null ? null : shift.getColorCode(),
          TADeptSchedulingFragment.this.getResources().getDimensionPixelSize(R.dimen.mcv_text_size));
      this.shift = shift;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
      if (currentDeptSchedule == null) {
        return false;
      } else if (getSelectedShift() == TAShiftScheduling.ALL_SHEET) {
        return false;
      }
      return !getEmployeeLeaveEventList(0, day.getDate().getTime()).isEmpty();
    }
  }

}
