/*
 * Holds one department's monthly scheduling view: a list of per-employee calendars plus the shift
 * options. From those calendars it builds per-day indexes on demand. Each
 * getEmployee…List/Map(currentTime) method fills its map the first time it is called, under a lock
 * on this, with keys taken from each calendar date's epoch milliseconds. Later calls only look the
 * day up, so employees appended through setEmploySchedulingCalendar after a first lookup are
 * missing from that index until its field is set back to null. Totals are summed over all
 * employees, while the start date, end date and status come from the first employee only.
 */
package com.syvaro.skytube.ta.model;

import com.syvaro.skytube.ta.model.TASchedulingCalendar.TACalendar;
import com.syvaro.skytube.ta.utils.TATime;
import com.syvaro.skytube.ta.utils.TAUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 排班瀏覽(DTO)
 */
public class TADeptSchedulingCalendar implements Serializable {

	/**
	 * Day key (calendar date millis) to shift schedule id to that shift's time entries; null until
	 * getEmployeeSchedulingMap first runs.
	 */
	public Map<Long, Map<UUID, List<BaseEmployeeScheduling>>> employeeSchedulingCalendarMap = null;
	
	/**
	 * Day key to leave-sheet entries; built by getEmployeeLeaveSheetList.
	 */
	public Map<Long, List<TAEmployeeScheduling>> employeeLeaveCalendarMap = null;
	
	/**
	 * Day key to trip-sheet entries; built by getEmployeeTripSheetList.
	 */
	public Map<Long, List<TAEmployeeScheduling>> employeeTripCalendarEventMap = null;
	
	/**
	 * Day key to days marked as leave without a leave sheet; built by getEmployeeLeaveEventList.
	 */
	public Map<Long, List<BaseEmployeeScheduling>> employeeCalendarEventMap = null;
	
	/**
	 * Day key to support entries; built by getEmployeeSupportList.
	 */
	public Map<Long, List<BaseEmployeeScheduling>> employeeSupportMap = null;

	public String DepartmentId;
	/**
	 * 流程屬性設定：部門經理/廠長審核team排班後，是否可修改
	 */
	public boolean IsSchedulingEditable;

	/**
	 * Per-employee calendars; the first element supplies the scheduling dates and the status for
	 * the whole department.
	 */
	public List<TASchedulingCalendar> Employees;
	/**
	 * 是否可編輯
	 */
	public boolean IsEditable;
	/**
	 * 是否為主管
	 */
	public boolean IsSupervisor;
	/**
	 * 年
	 */
	public int year;
	/**
	 * 月
	 */
	public int month;

	public TAShiftSchedules ShiftSchedules;

	public String getDepartmentId() {
		return DepartmentId;
	}

	/**
	 * 獲取排班日期-結束時間
	 */
	public Date getEmpSchedulingEndDate() {
		// With no employees this falls back to the current time rather than null.
		if (Employees == null || Employees.isEmpty()) {
			return new Date();
		}
		return Employees.get(0).getEmpSchedulingEndDate();
	}

	/**
	 * 獲取排班日期-開始時間
	 */
	public Date getEmpSchedulingStartDate() {
		if (Employees == null || Employees.isEmpty()) {
			return new Date();
		}
		return Employees.get(0).getEmpSchedulingStartDate();
	}

	/**
	 * 根據員工ID找到對應的員工
	 */
	public TASchedulingCalendar getEmployee(String employeeId) {
		if (Employees != null) {
			for (TASchedulingCalendar Employee : Employees) {
				if (Employee.EmployeeId.equals(employeeId)) {
					return Employee;
				}
			}
		}
		// Callers get a blank calendar rather than null when no id matches or the list is null.
		return new TASchedulingCalendar();
	}
	
	/**
	 * 获取员工请假事件List
	 */
	public List<BaseEmployeeScheduling> getEmployeeLeaveEventList(long currentTime) {
		if (this.employeeCalendarEventMap == null) {
			synchronized (this) {
				if (this.employeeCalendarEventMap == null) {
					// The map is assigned first and then filled, and the null check above keeps it
					// from being rebuilt on later calls.
					this.employeeCalendarEventMap = new HashMap<Long, List<BaseEmployeeScheduling>>();
					List<TASchedulingCalendar> Employees = this.getEmployees();
					if (Employees != null) {
						for (TASchedulingCalendar tasc : Employees) {
							if (tasc.getCalendars() != null) {
								for (TACalendar tac : tasc.getCalendars()) {
									List<BaseEmployeeScheduling> employeeLeaveList = this.employeeCalendarEventMap.get(tac.getCalendarDate().getTime());
									if (employeeLeaveList == null) {
										employeeLeaveList = new ArrayList<BaseEmployeeScheduling>();
										// Every calendar date gets a list even if nothing is
										// added, so such days return this cached empty list
										// instead of a new one.
										this.employeeCalendarEventMap.put(tac.getCalendarDate().getTime(), employeeLeaveList);
									}
									
									// Only days flagged as leave that have no leave sheet and are
									// not final-billed are kept; days with sheets go to
									// getEmployeeLeaveSheetList instead.
									if (!tac.isLeaveSheets() && !tac.isFinalBilling() && tac.isLeave()) {
										// The day's own shift schedule object is reused, so the
										// name and number written here are shared with every other
										// index built from the same calendar.
										TAEmployeeScheduling tmp = tac.getShiftSchedule() != null ? tac.getShiftSchedule() : new TAEmployeeScheduling();
										if (tac.getCalendarEvent() != null) {
											tmp.setCalendarEvent(tac.getCalendarEvent());
										}
										tmp.setEmployeeNumber(tasc.getEmployeeNumber());
										tmp.setChineseName(tasc.getChineseName());
										employeeLeaveList.add(tmp);
									}
								}
							}
						}
					}
				}
			}
		}
		// currentTime must equal a calendar date's getTime() exactly; a value that differs by even
		// one millisecond finds no key and yields a new empty list.
		List<BaseEmployeeScheduling> EmployeeCalendarEventList = this.employeeCalendarEventMap.get(currentTime);
		if (EmployeeCalendarEventList == null) {
			return new ArrayList<BaseEmployeeScheduling>();
		} else {
			// Sorting happens in place on each call, and the cached list itself is returned, so
			// caller changes persist in later results.
			TAUtil.sortBaseEmployeeSchedulings(EmployeeCalendarEventList);
			return EmployeeCalendarEventList;
		}
	}
	
	/**
	 * 獲取請假單數據
	 */
	public List<TAEmployeeScheduling> getEmployeeLeaveSheetList(long currentTime) {
		if (this.employeeLeaveCalendarMap == null) {
			synchronized (this) {
				if (this.employeeLeaveCalendarMap == null) {
					this.employeeLeaveCalendarMap = new HashMap<Long, List<TAEmployeeScheduling>>();
					List<TASchedulingCalendar> Employees = this.getEmployees();
					if (Employees != null) {
						for (TASchedulingCalendar tasc : Employees) {
							if (tasc.getCalendars() != null) {
								for (TACalendar tac : tasc.getCalendars()) {
									List<TAEmployeeScheduling> schedulingCalendarEvents = this.employeeLeaveCalendarMap.get(tac.getCalendarDate().getTime());
									if (schedulingCalendarEvents == null) {
										schedulingCalendarEvents = new ArrayList<TAEmployeeScheduling>();
										this.employeeLeaveCalendarMap.put(tac.getCalendarDate().getTime(), schedulingCalendarEvents);
									}
									// Final-billed days are skipped only after their empty list is
									// created, so they still map to an empty list.
									if (tac.isFinalBilling()) {
										continue;
									}
									if (tac.hasLeaveSheet()) {
										TAEmployeeScheduling tse = tac.getShiftSchedule() != null ? tac.getShiftSchedule() : new TAEmployeeScheduling();
										tse.setEmployeeNumber(tasc.getEmployeeNumber());
										tse.setChineseName(tasc.getChineseName());
										// Puts the day's combined leave message onto the shared
										// shift schedule object, which is the same one the other
										// indexes read.
										tse.setLeaveSheets(tac.getCombineLeaveMessage());
										schedulingCalendarEvents.add(tse);
									}
								}
							}
						}
					}
				}
			}
		}
		List<TAEmployeeScheduling> EmployeeCalendarEventList = this.employeeLeaveCalendarMap.get(currentTime);
		if (EmployeeCalendarEventList == null) {
			return new ArrayList<TAEmployeeScheduling>();
		} else {
			TAUtil.sortBaseEmployeeSchedulings(EmployeeCalendarEventList);
			return EmployeeCalendarEventList;
		}
	}
	
	/**
	 * 获取员工排班待用
	 */
	public Map<UUID, List<BaseEmployeeScheduling>> getEmployeeSchedulingMap(long currentTime) {
		if (this.employeeSchedulingCalendarMap == null) {
			synchronized (this) {
				if (this.employeeSchedulingCalendarMap == null) {
					this.employeeSchedulingCalendarMap = new HashMap<Long, Map<UUID, List<BaseEmployeeScheduling>>>();
					List<TASchedulingCalendar> Employees = this.getEmployees();
					if (Employees != null) {
						for (TASchedulingCalendar tasc : Employees) {
							if (tasc.getCalendars() != null) {
								for (TACalendar tac : tasc.getCalendars()) {
									// Here the skip comes before the day entry is created, so
									// all-time-support and final-billed days have no key and get a
									// fresh empty map below.
									if (tac.isAllTimeSupport() || tac.isFinalBilling()) {
										continue;
									}
									Map<UUID, List<BaseEmployeeScheduling>> schedulingCalendarEvents = this.employeeSchedulingCalendarMap
											.get(tac.getCalendarDate().getTime());
									if (schedulingCalendarEvents == null) {
										schedulingCalendarEvents = new HashMap<UUID, List<BaseEmployeeScheduling>>();
										this.employeeSchedulingCalendarMap.put(tac.getCalendarDate().getTime(), schedulingCalendarEvents);
									}
									// Cycle-leave shifts are left out, and the rest are grouped by
									// shift schedule id, so employees on the same shift share one
									// list. A null id is a valid HashMap key.
									if (tac.getShiftSchedule() != null && !tac.getShiftSchedule().isCycleLeave()) {
										TAEmployeeScheduling tes = tac.getShiftSchedule();
										UUID sid = tes.getShiftScheduleId();
										List<BaseEmployeeScheduling> tse_list = schedulingCalendarEvents.get(sid);
										if (tse_list == null) {
											tse_list = new ArrayList<BaseEmployeeScheduling>();
											schedulingCalendarEvents.put(sid, tse_list);
										}
										tes.setEmployeeNumber(tasc.getEmployeeNumber());
										tes.setChineseName(tasc.getChineseName());
										// Each day can contribute several entries, because
										// getShiftTime returns a list.
										tse_list.addAll(tac.getShiftTime(false, true, tasc.getChineseName(), tasc.getEmployeeNumber()));
									}
								}
							}
						}
					}
				}
			}
		}
		Map<UUID, List<BaseEmployeeScheduling>> EmployeeCalendarEventMap = this.employeeSchedulingCalendarMap.get(currentTime);
		if (EmployeeCalendarEventMap == null) {
			return new HashMap<UUID, List<BaseEmployeeScheduling>>();
		} else {
			// Unlike the list lookups, the per-shift lists are returned unsorted.
			return EmployeeCalendarEventMap;
		}
	}

	/**
	 * 獲取員工支援數據
	 */
	public List<BaseEmployeeScheduling> getEmployeeSupportList(long currentTime) {
		if (this.employeeSupportMap == null) {
			synchronized (this) {
				if (this.employeeSupportMap == null) {
					this.employeeSupportMap = new HashMap<Long, List<BaseEmployeeScheduling>>();
					List<TASchedulingCalendar> Employees = this.getEmployees();
					if (Employees != null) {
						for (TASchedulingCalendar tasc : Employees) {
							if (tasc.getCalendars() != null) {
								for (TACalendar tac : tasc.getCalendars()) {
									List<BaseEmployeeScheduling> employeeSupportList = this.employeeSupportMap
											.get(tac.getCalendarDate().getTime());
									if (employeeSupportList == null) {
										employeeSupportList = new ArrayList<BaseEmployeeScheduling>();
										this.employeeSupportMap.put(tac.getCalendarDate().getTime(), employeeSupportList);
									}
									// As in the leave-sheet index, final-billed days keep their
									// empty list but add nothing.
									if (tac.isFinalBilling()) {
										continue;
									}
									employeeSupportList.addAll(tac.getSupportInfoList(tasc.getChineseName(), tasc.getEmployeeNumber()));
								}
							}
						}
					}
				}
			}
		}
		List<BaseEmployeeScheduling> EmployeeCalendarEventList = this.employeeSupportMap.get(currentTime);
		if (EmployeeCalendarEventList == null) {
			return new ArrayList<BaseEmployeeScheduling>();
		} else {
			TAUtil.sortBaseEmployeeSchedulings(EmployeeCalendarEventList);
			return EmployeeCalendarEventList;
		}
	}
	
	/**
	 * 获取员工出差Event List
	 */
	public List<TAEmployeeScheduling> getEmployeeTripSheetList(long currentTime) {
		if (this.employeeTripCalendarEventMap == null) {
			synchronized (this) {
				if (this.employeeTripCalendarEventMap == null) {
					this.employeeTripCalendarEventMap = new HashMap<Long, List<TAEmployeeScheduling>>();
					List<TASchedulingCalendar> Employees = this.getEmployees();
					if (Employees != null) {
						for (TASchedulingCalendar tasc : Employees) {
							if (tasc.getCalendars() != null) {
								for (TACalendar tac : tasc.getCalendars()) {
									List<TAEmployeeScheduling> schedulingCalendarEvents = this.employeeTripCalendarEventMap.get(tac.getCalendarDate().getTime());
									if (schedulingCalendarEvents == null) {
										schedulingCalendarEvents = new ArrayList<TAEmployeeScheduling>();
										this.employeeTripCalendarEventMap.put(tac.getCalendarDate().getTime(), schedulingCalendarEvents);
									}
									if (tac.isFinalBilling()) {
										continue;
									}
									// Trip sheets are copied onto the same shared shift schedule
									// object used by the leave indexes.
									if (tac.hasTripSheet()) {
										TAEmployeeScheduling tmp = tac.getShiftSchedule() != null ? tac.getShiftSchedule() : new TAEmployeeScheduling();
										tmp.setEmployeeNumber(tasc.getEmployeeNumber());
										tmp.setChineseName(tasc.getChineseName());
										tmp.setTripSheets(tac.getTripSheets());
										schedulingCalendarEvents.add(tmp);
									}
								}
							}
						}
					}
				}
			}
		}
		List<TAEmployeeScheduling> EmployeeCalendarEventList = this.employeeTripCalendarEventMap.get(currentTime);
		if (EmployeeCalendarEventList == null) {
			return new ArrayList<TAEmployeeScheduling>();
		} else {
			TAUtil.sortBaseEmployeeSchedulings(EmployeeCalendarEventList);
			return EmployeeCalendarEventList;
		}
	}

	/**
	 * 獲取所有員工排班
	 */
	public List<TASchedulingCalendar> getEmployees() {
		return Employees;
	}

	/**
	 * 獲取過濾班組選項
	 */
	public List<TAShiftScheduling> getFilterOptions() {
		if (ShiftSchedules == null) {
			// Collections.EMPTY_LIST is immutable, so callers that try to add to it get
			// UnsupportedOperationException.
			return Collections.EMPTY_LIST;
		}
		return ShiftSchedules.getTotal();
	}

	/**
	 * 獲取月
	 */
	public int getMonth() {
		return month;
	}

	/**
	 * 狀態
	 */
	public int getSchedulingStatus() {
		if (Employees == null || Employees.isEmpty()) {
			// -1 marks that there are no employees to take a status from.
			return -1;
		}
		return Employees.get(0).getSchedulingStatus();
	}

	/**
	 * 獲取所有排班時間
	 */
	public List<TAShiftScheduling> getShiftSchedules() {
		if (ShiftSchedules == null) {
			return Collections.EMPTY_LIST;
		}
		return ShiftSchedules.getShifts();
	}

	/**
	 * 獲取總的缺勤時長
	 */
	public TATime getTotalLeaveTime() {
		// Each add returns the running total, which is reassigned; an empty or null list yields
		// TATime.Empty.
		TATime total = TATime.Empty;
		if (Employees != null && !Employees.isEmpty()) {
			for (TASchedulingCalendar employee : Employees) {
				total = total.add(employee.getTotalLeaveTime());
			}
		}
		return total;
	}

	/**
	 * 獲取總的休假時長
	 */
	public TATime getTotalVacationsTime() {
		// Starts from TATime.valueOf(0.0F) and adds each employee's vacation time in list order.
		TATime total = TATime.valueOf(0.0F);
		if (Employees != null && !Employees.isEmpty()) {
			for (TASchedulingCalendar employee : Employees) {
				total = total.add(employee.getTotalVacationsTime());
			}
		}
		return total;
	}

	/**
	 * 獲取總的有效時長
	 */
	public TATime getTotalWorkTime() {
		TATime total = TATime.Empty;
		if (Employees != null && !Employees.isEmpty()) {
			for (TASchedulingCalendar employee : Employees) {
				total = total.add(employee.getTotalWorkTime());
			}
		}
		return total;
	}

	/**
	 * 獲取總的休假天數
	 */
	public int getVacationDays() {
		int vacationDays = 0;
		if (Employees != null && !Employees.isEmpty()) {
			for (TASchedulingCalendar employee : Employees) {
				// Plain int sum; an employee listed twice is counted twice.
				vacationDays += employee.getVacationDays();
			}
		}
		return vacationDays;
	}

	/**
	 * 獲取年
	 */
	public int getYear() {
		return year;
	}

	/**
	 * 流程屬性設定是否可修改排班
	 */
	public boolean isSchedulingEditable() {
		return IsSchedulingEditable;
	}

	public void setDepartmentId(String DepartmentId) {
		this.DepartmentId = DepartmentId;
	}

	/**
	 * 設置排班日曆(員工)
	 * @param tasc 排班日曆(員工)
	 */
	public void setEmploySchedulingCalendar(TASchedulingCalendar tasc) {
		// Creates the list on first use and appends without checking for duplicates. Per-day
		// indexes that were already built do not see the new entry.
		if (this.Employees == null) {
			this.Employees = new ArrayList<>();
		}
		this.Employees.add(tasc);
	}

	public void setMonth(int month) {
		this.month = month;
	}

	/**
	 * 流程屬性設定是否可修改排班
	 */
	public void setSchedulingEditable(boolean IsSchedulingEditable) {
		this.IsSchedulingEditable = IsSchedulingEditable;
	}

	/**
	 * 設置排班條件
	 */
	public void setShiftSchedules(TAShiftSchedules ShiftSchedules) {
		this.ShiftSchedules = ShiftSchedules;
	}

	public void setYear(int year) {
		this.year = year;
	}

}
