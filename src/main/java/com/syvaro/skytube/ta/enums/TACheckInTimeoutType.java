/*
 * Two kinds of check-in timeout: overtime or personal.
 */
package com.syvaro.skytube.ta.enums;

public enum TACheckInTimeoutType {

    Overtime,
    Personal,
    ;
}
