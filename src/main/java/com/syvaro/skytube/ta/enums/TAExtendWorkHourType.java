/*
 * The two ways work hours can be extended: advancing or postponing work.
 */
package com.syvaro.skytube.ta.enums;

public enum TAExtendWorkHourType {

    AdvanceWork,
    PostponeWork,

    ;
}
