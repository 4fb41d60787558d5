/*
 * Holds one employee's attendance options together with the string keys that name each option.
 * Each TAG_/KEY_ key is the class name plus a suffix, and getAllTag returns all eleven keys in one
 * array. The positioning, QR code, missed-clocking and mis-clocking getters return true only when
 * IsCheckIn is also set. getAttendanceDate turns the time of day in DayStartTime into the start of
 * the current attendance day.
 */
package com.syvaro.skytube.ta.model;

import java.util.Calendar;
import java.util.Date;

/**
 * 員工考勤設定
 */
public class TAEmployeeAttendanceSettings {

	/**
	 * 定位
	 */
	public static final transient String TAG_POSITIONING = TAEmployeeAttendanceSettings.class.getName() + ".Positioning";

	/**
	 * QRCode
	 */
	public static final transient String TAG_QR_CODE = TAEmployeeAttendanceSettings.class.getName() + ".QRCode";

	/**
	 * 漏刷申請
	 */
	public static final transient String TAG_MISSED_CLOCKING_APPLICATION = TAEmployeeAttendanceSettings.class.getName()
			+ ".MissedClockingApplication";

	/**
	 * 誤打卡刪除
	 */
	public static final transient String TAG_MIS_CLOCKING_DELETION = TAEmployeeAttendanceSettings.class.getName()
			+ ".MisClockingDeletion";

	/**
	 * 請假按制定規則處理
	 */
	public static final transient String TAG_LEAVE_RULE = TAEmployeeAttendanceSettings.class.getName() + ".LeaveRule";

	/**
	 * 加班按制定規則處理
	 */
	public static final transient String TAG_OVERTIME_RULE = TAEmployeeAttendanceSettings.class.getName()
			+ ".OvertimeRule";

	/**
	 * 出差
	 */
	public static final transient String KEY_TRIP = TAEmployeeAttendanceSettings.class.getName() + ".Trip";
	/**
	 * 智能上班
	 */
	public static final transient String KEY_SMART_WORKING = TAEmployeeAttendanceSettings.class.getName()
			+ ".SmartWorking";

	/**
	 * 考勤日期規則
	 */
	public static final transient String TAG_ATTENDANCE_DATE_RULE = TAEmployeeAttendanceSettings.class.getName()
			+ ".CheckInAttendanceDateRule";

	/**
	 * 考勤日期规则(小時)
	 */
	public static final transient String TAG_ATTENDANCE_DATE_RULE_HOUR = TAEmployeeAttendanceSettings.class.getName()
			+ ".CheckInAttendanceDateRuleHour";

	/**
	 * 一天开始时间
	 */
	public static final transient String TAG_DAY_START_TIME = TAEmployeeAttendanceSettings.class.getName()
			+ ".DayStartTime";

	/**
	 * 獲取所有設定的TAG
	 */
	public static String[] getAllTag() {
		// A new array is built on each call, so callers may change it freely; it holds every key
		// constant declared above.
		return new String[] { TAG_ATTENDANCE_DATE_RULE, TAG_ATTENDANCE_DATE_RULE_HOUR, TAG_DAY_START_TIME, TAG_LEAVE_RULE, TAG_MIS_CLOCKING_DELETION,
				TAG_OVERTIME_RULE, TAG_POSITIONING, TAG_QR_CODE, TAG_MISSED_CLOCKING_APPLICATION, KEY_TRIP, KEY_SMART_WORKING };
	}

	/**
	 * 是否打卡
	 */
	public boolean IsCheckIn;
	/**
	 * 定位
	 */
	public boolean IsPositioning;
	/**
	 * QR_CODE
	 */
	public boolean IsQRCode;
	/**
	 * 平台打卡
	 */
	public boolean IsWebPunch;
	/**
	 * 漏刷申請
	 */
	public boolean IsMissedClockingApplication;
	/**
	 * 誤打卡刪除
	 */
	public boolean IsMisClockingDeletion;
	/**
	 * 請假按制定規則處理
	 */
	public boolean IsLeaveRule;
	/**
	 * 加班按制定規則處理
	 */
	public boolean IsOvertimeRule;
	/**
	 * 出差按制定規則處理
	 */
	public boolean IsTripRule;
	/**
	 * 是否開啟智能上班
	 */
	public boolean IsSmartWorkingEnable;
	/**
	 * 考勤日期规则
	 */
	public int CheckInAttendanceDateRule;
	/**
	 * 考勤日期规则(小時)
	 */
	public int CheckInAttendanceDateRuleHour;
	/**
	 * 一天开始时间，只用到其時分秒
	 */
	public Date DayStartTime;

	/**
	 * 計算考勤日期
	 *
	 * @return 今天的一天開始時間；若晚於當前時間則取前一天
	 */
	public Date getAttendanceDate() {
		// Takes today's year, month and day from the current clock before the calendar is reused.
		Calendar current = Calendar.getInstance();
		int year = current.get(Calendar.YEAR);
		int month = current.get(Calendar.MONTH);
		int day = current.get(Calendar.DAY_OF_MONTH);
		// Only the hour, minute, second and millisecond of DayStartTime survive, because the date
		// fields are overwritten next. DayStartTime must be non-null, since setTime dereferences
		// it.
		current.setTime(getDayStartTime());
		current.set(Calendar.YEAR, year);
		current.set(Calendar.MONTH, month);
		current.set(Calendar.DAY_OF_MONTH, day);
		// Example: with a day start of 06:00, at 03:00 today's 06:00 is still ahead, so the result
		// is yesterday 06:00; at 07:00 it is today 06:00.
		if (current.getTime().after(Calendar.getInstance().getTime())) {
			current.add(Calendar.DATE, -1);
		}
		return current.getTime();
	}

	public int getCheckInAttendanceDateRule() {
		return CheckInAttendanceDateRule;
	}

	public int getCheckInAttendanceDateRuleHour() {
		return CheckInAttendanceDateRuleHour;
	}

	public Date getDayStartTime() {
		return DayStartTime;
	}

	public boolean isLeaveRule() {
		return IsLeaveRule;
	}

	public boolean isMisClockingDeletion() {
		// The non-short-circuit & gives the same result as && here; the feature counts only when
		// check-in is enabled.
		return IsCheckIn & IsMisClockingDeletion;
	}

	public boolean isMissedClockingApplication() {
		return IsCheckIn & IsMissedClockingApplication;
	}

	/**
	 * Not gated by IsCheckIn, unlike the clocking-related getters.
	 */
	public boolean isOvertimeRule() {
		return IsOvertimeRule;
	}

	public boolean isPositioning() {
		return IsCheckIn & IsPositioning;
	}


	public boolean isQRCode() {
		return IsCheckIn & IsQRCode;
	}

	public boolean isSmartWorkingEnable() {
		return IsSmartWorkingEnable;
	}

	public boolean isTripRule() {
		return IsTripRule;
	}

	public void setCheckInAttendanceDateRule(int checkInAttendanceDateRule) {
		CheckInAttendanceDateRule = checkInAttendanceDateRule;
	}

	public void setCheckInAttendanceDateRuleHour(int checkInAttendanceDateRuleHour) {
		CheckInAttendanceDateRuleHour = checkInAttendanceDateRuleHour;
	}

	public void setDayStartTime(Date dayStartTime) {
		DayStartTime = dayStartTime;
	}

	@Override
	public String toString() {
		// Lists every field except IsTripRule and IsSmartWorkingEnable.
		return "TAEmployeeAttendanceSettings{" + "IsCheckIn=" + IsCheckIn + ", IsPositioning=" + IsPositioning + ", IsQRCode=" + IsQRCode + ", IsWebPunch="
				+ IsWebPunch + ", IsMissedClockingApplication=" + IsMissedClockingApplication + ", IsMisClockingDeletion=" + IsMisClockingDeletion
				+ ", IsLeaveRule=" + IsLeaveRule + ", IsOvertimeRule=" + IsOvertimeRule + ", CheckInAttendanceDateRule=" + CheckInAttendanceDateRule
				+ ", CheckInAttendanceDateRuleHour=" + CheckInAttendanceDateRuleHour + ", DayStartTime=" + DayStartTime + '}';
	}
}
