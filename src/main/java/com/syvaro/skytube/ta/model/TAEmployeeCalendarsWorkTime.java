/*
 * Holds one workday's on-duty, off-duty, rest and rule times, and isOnRuleTime checks whether a
 * moment falls inside the rule window.
 */
package com.syvaro.skytube.ta.model;

import java.util.Date;

/**
 * 排班上班時間
 */
public class TAEmployeeCalendarsWorkTime {

	public Date RestTimeEnd1;

	public Date RestTimeStart1;

	public Date RuleEndTime;

	public Date RuleStartTime;
	/**
	 * 當前上班日期
	 */
	public Date WorkDay;
	/**
	 * 下班時間
	 */
	public Date WorkOffTime;
	/**
	 * 上班時間
	 */
	public Date WorkOnTime;

	public Date getRestTimeEnd1() {
		return RestTimeEnd1;
	}

	public Date getRestTimeStart1() {
		return RestTimeStart1;
	}

	public Date getWorkDay() {
		return WorkDay;
	}

	public Date getWorkOffTime() {
		return WorkOffTime;
	}

	public Date getWorkOnTime() {
		return WorkOnTime;
	}

	/**
	 * The window is half-open: for rule times 08:00–09:00, 08:00 returns true and 09:00 returns
	 * false. If any of the three dates is null, the result is false.
	 */
	public boolean isOnRuleTime(Date currentTime) {
		if (RuleStartTime != null && RuleEndTime != null && currentTime != null && currentTime.compareTo(RuleStartTime) >= 0
				&& currentTime.compareTo(RuleEndTime) < 0) {
			return true;
		} else {
			return false;
		}
	}

	public void setWorkDay(Date WorkDay) {
		this.WorkDay = WorkDay;
	}

	@Override
	public String toString() {
		return "TAEmployeeCalendarsWorkTime{" + "WorkDay=" + WorkDay + ", WorkOnTime=" + WorkOnTime + ", WorkOffTime=" + WorkOffTime + ", RestTimeStart1="
				+ RestTimeStart1 + ", RestTimeEnd1=" + RestTimeEnd1 + ", RuleStartTime=" + RuleStartTime + ", RuleEndTime=" + RuleEndTime + '}';
	}

}
