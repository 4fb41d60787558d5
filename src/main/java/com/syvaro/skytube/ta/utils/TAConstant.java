/*
 * Approval type codes 1 to 3, used as plain integers.
 */
package com.syvaro.skytube.ta.utils;

public class TAConstant {
    public static final int APPROVALTYPE_FORGETAPPLY = 1;
    public static final int APPROVALTYPE_DELETE = 2;
    public static final int APPROVALTYPE_APPEND = 3;
}
