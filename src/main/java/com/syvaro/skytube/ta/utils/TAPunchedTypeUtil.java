/*
 * Maps integer punch-type codes to an enum and to string resource ids for their display labels.
 * The int constants are the base values. The IntDef annotation lets lint check ints passed as
 * punch types. The enum wraps six of the eight codes, and the enum overload of
 * getPunchTypeTextResId unwraps to the int version, so both paths give the same label. The
 * numbering skips 3.
 */
package com.syvaro.skytube.ta.utils;

import android.annotation.SuppressLint;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.syvaro.skytube.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TAPunchedTypeUtil {

    public static final int TAG_PUNCHED_TYPE_UNKNOW = 0;
    public static final int TAG_PUNCHED_TYPE_CLOCKED_IN = 1;
    public static final int TAG_PUNCHED_TYPE_CLOCKED_OUT = 2;
    public static final int TAG_PUNCHED_TYPE_OUT_OF_OFFICE = 4;
    public static final int TAG_PUNCHED_TYPE_REST_START = 5;
    public static final int TAG_PUNCHED_TYPE_REST_END = 6;
    public static final int TAG_PUNCHED_TYPE_INVALID = 7;
    public static final int TAG_PUNCHED_TYPE_OVER_WORK_TIME = 8;

    /**
     * Limits annotated ints to the eight listed codes.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @SuppressLint("UniqueConstants")
    @IntDef({
            TAG_PUNCHED_TYPE_UNKNOW,
            TAG_PUNCHED_TYPE_CLOCKED_IN,
            TAG_PUNCHED_TYPE_CLOCKED_OUT,
            TAG_PUNCHED_TYPE_OUT_OF_OFFICE,
            TAG_PUNCHED_TYPE_REST_START,
            TAG_PUNCHED_TYPE_REST_END,
            TAG_PUNCHED_TYPE_INVALID,
            TAG_PUNCHED_TYPE_OVER_WORK_TIME
    })
    public @interface PunchedTypeAnnotation {}

    /**
     * Has no constants for INVALID (7) or OVER_WORK_TIME (8), so those codes can only be carried
     * as plain ints.
     */
    public enum PunchedType {
        UNKNOW(TAG_PUNCHED_TYPE_UNKNOW),
        CLOCKED_IN(TAG_PUNCHED_TYPE_CLOCKED_IN),
        CLOCKED_OUT(TAG_PUNCHED_TYPE_CLOCKED_OUT),
        OUT_OF_OFFICE(TAG_PUNCHED_TYPE_OUT_OF_OFFICE),
        REST_START(TAG_PUNCHED_TYPE_REST_START),
        REST_END(TAG_PUNCHED_TYPE_REST_END);

        @PunchedTypeAnnotation
        public final int value;

        PunchedType(@PunchedTypeAnnotation int value) {
            this.value = value;
        }

        @PunchedTypeAnnotation
        public int getValue() {
            return value;
        }

        /**
         * This is an instance method, so it needs some existing constant to call it on, and the
         * receiver does not affect the result. Codes without an enum constant, such as 7, 8 or any
         * unlisted int, fall through to UNKNOW.
         */
        public PunchedType getByValue(@PunchedTypeAnnotation int value) {
            switch (value) {
                case TAG_PUNCHED_TYPE_CLOCKED_IN:
                    return PunchedType.CLOCKED_IN;
                case TAG_PUNCHED_TYPE_CLOCKED_OUT:
                    return PunchedType.CLOCKED_OUT;
                case TAG_PUNCHED_TYPE_OUT_OF_OFFICE:
                    return PunchedType.OUT_OF_OFFICE;
                case TAG_PUNCHED_TYPE_REST_START:
                    return PunchedType.REST_START;
                case TAG_PUNCHED_TYPE_REST_END:
                    return PunchedType.REST_END;
                case TAG_PUNCHED_TYPE_UNKNOW:
                default:
                    return PunchedType.UNKNOW;
            }
        }
    }

    @StringRes
    public static int getPunchTypeTextResId(@PunchedTypeAnnotation int punchType) {
        // Only the five enum-backed codes other than UNKNOW have a label. 0, 7, 8 and any other
        // int return -1. That is not a valid resource id, so a caller has to test for it before
        // resolving the text.
        switch (punchType) {
            case TAG_PUNCHED_TYPE_CLOCKED_IN:
                return R.string.PT_CheckIn;
            case TAG_PUNCHED_TYPE_CLOCKED_OUT:
                return R.string.PT_CheckOut;
            case TAG_PUNCHED_TYPE_OUT_OF_OFFICE:
                return R.string.PT_OutOfOffice;
            case TAG_PUNCHED_TYPE_REST_START:
                return R.string.PT_BreakStart;
            case TAG_PUNCHED_TYPE_REST_END:
                return R.string.PT_BreakEnd;
            case TAG_PUNCHED_TYPE_INVALID:
            case TAG_PUNCHED_TYPE_OVER_WORK_TIME:
            case TAG_PUNCHED_TYPE_UNKNOW:
            default:
                return -1;
        }
    }

    @StringRes
    public static int getPunchTypeTextResId(@NonNull PunchedType punchType) {
        // UNKNOW maps to code 0, so this overload returns -1 for it as well.
        return getPunchTypeTextResId(punchType.getValue());
    }

}
