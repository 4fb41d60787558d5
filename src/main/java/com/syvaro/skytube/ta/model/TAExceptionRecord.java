/*
 * Names six attendance exception kinds as string constants and carries one record's exception id
 * and reason, with Serializable allowing it to pass through Java serialization.
 */
package com.syvaro.skytube.ta.model;

import java.io.Serializable;

public class TAExceptionRecord implements Serializable {
    public final static String NO_CHECK_IN = "NoCheckIn";
    public final static String NO_CHECK_OUT = "NoCheckOut";
    public final static String COME_LATE = "ComeLate";
    public final static String LEAVE_EARLY = "LeaveEarly";
    public final static String NO_REST_START = "NoRestStart";
    public final static String NO_REST_END = "NoRestEnd";

    public String ExceptionId;
    public String Reason;
}
