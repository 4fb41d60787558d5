/*
 * Shared display formatters: hours with digit grouping and at most two decimals, and seniority
 * with at most one.
 */
package com.syvaro.skytube.ta.utils;

import java.text.DecimalFormat;

public class DecimalFormatUtil {
    /**
     * In an English locale, 1234.5 becomes 1,234.5 and 8.0 becomes 8.
     */
    public static final DecimalFormat BASE_DECIMAL_FORMAT = new DecimalFormat("#,###.##");

    private static final DecimalFormat RESUME_SENIORITY_FORMAT = new DecimalFormat("#.#");

    public static String getLeaveHours(double hours) {
        return BASE_DECIMAL_FORMAT.format(hours);
    }

    public static String getResumeSeniority(float resumeSeniority) {
        return RESUME_SENIORITY_FORMAT.format(resumeSeniority);
    }
}
