/*
 * Serializable holder for one system date, kept in the public SysDate field.
 */
package com.syvaro.skytube.ta.model;

import java.io.Serializable;
import java.util.Date;

public class TASystemDate implements Serializable {
    public static final transient String TAG = TASystemDate.class.getName();

    public Date SysDate;

}
