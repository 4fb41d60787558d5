/*
 * Lets a department attendance message supply its form-type label resource and summary time.
 */
package com.syvaro.skytube.ta.model;

public interface DepartmentAttendanceMessage {
    int getFormTypeResId();

    String getSummaryTime();
}
