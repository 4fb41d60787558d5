/*
 * Maps integer approval-status codes to enum constants. A static block fills a SparseArray keyed
 * by each constant's code, and getByValue looks codes up there.
 */
package com.syvaro.skytube.ta.enums;

import android.util.SparseArray;

public enum TAApplyFormApprovedType {


    UNKNOWN(-1),
    APPROVING(20),
    APPROVED(30),
    DISMISSED(45),
    CANCEL_APPROVING(3),
    CANCELED(4),
    CONFIRMING(5);


    public static final SparseArray<TAApplyFormApprovedType> types = new SparseArray<>();

    static {
        TAApplyFormApprovedType[] types = TAApplyFormApprovedType.values();
        for (TAApplyFormApprovedType type : types) {
            TAApplyFormApprovedType.types.put(type.getValue(), type);
        }
    }


    public final int value;

    TAApplyFormApprovedType(int value) {
        this.value = value;
    }


    public static TAApplyFormApprovedType getByValue(int value) {
        TAApplyFormApprovedType type = types.get(value);
        // Unmapped codes fall back to UNKNOWN: getByValue(99) finds nothing and returns UNKNOWN,
        // while getByValue(30) returns APPROVED.
        return type != null ? type : UNKNOWN;
    }

    public int getValue() {
        return this.value;
    }
}
