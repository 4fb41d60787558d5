/*
 * Converts between date strings, Date objects and epoch milliseconds using the SimpleDateFormat
 * patterns in Formatter, and turns a millisecond duration into a localized day/hour/minute string.
 * Parsing uses the device's default locale, while formatting uses the app's current language
 * locale from LanguageManager. getDate passes parse failures to the caller; getSimpleDate and
 * getSimpleFormattedDate log them through Logger and ErrorLogger and return null or an empty
 * string instead.
 */
package com.syvaro.skytube.utils;

import android.content.Context;
import android.text.TextUtils;

import com.syvaro.baselibrary.utils.Logger;

import com.syvaro.skytube.model.ErrorLogger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class DateFormatterUtils {

    /**
     * Parses with the default locale and rethrows the ParseException (declared: the callers catch
     * it, and javac accepts that catch only for a declared exception).
     */
    public static Date getDate(DateFormatterUtils.Formatter formatter, String dateString) throws ParseException {
        try {
            // A new SimpleDateFormat is built on each call, so no formatter instance is shared
            // between threads; it is lenient by default, so an out-of-range field such as month 13
            // rolls into the next year instead of failing.
            return (new SimpleDateFormat(formatter.getFormatText())).parse(dateString);
        } catch (ParseException e) {
            throw sneakyThrow(e);
        }
    }

    private static String getFormattedDate(String pattern, Object date) {
        // Month and day names follow the in-app language, not the device setting. format(Object)
        // accepts a Date or a Number, and a boxed long is read as epoch milliseconds.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, LanguageManager.getInstance().getCurrentLanguage().toLocale());
        return sdf.format(date);
    }

    public static String getFormattedDate(DateFormatterUtils.Formatter formatter, long timeMills) {
        return getFormattedDate(formatter.getFormatText(), timeMills);
    }

    public static String getFormattedDate(DateFormatterUtils.Formatter resultFormatter, String text, DateFormatterUtils.Formatter currentFormatter) throws ParseException {
        // Null or empty text gives an empty string without parsing; otherwise the text is parsed
        // with currentFormatter and re-rendered with resultFormatter, e.g. DATE_DASH text shown as
        // DATE_SLASH swaps dashes for slashes.
        return !TextUtils.isEmpty(text) ? getFormattedDate(resultFormatter, getDate(currentFormatter, text)) : "";
    }

    public static String getFormattedDate(DateFormatterUtils.Formatter resultFormatter, Date date) {
        return getFormattedDate(resultFormatter.getFormatText(), date);
    }

    public static Date getSimpleDate(DateFormatterUtils.Formatter formatter, String dateString) {
        // Null returns null before parsing; an empty or unreadable string reaches the catch below
        // and also gives null, after being logged.
        if (dateString == null) {
            return null;
        } else {
            try {
                return (new SimpleDateFormat(formatter.getFormatText())).parse(dateString);
            } catch (ParseException e) {
                Logger.logException(e);
                ErrorLogger.logError(e);
                return null;
            }
        }
    }

    public static String getSimpleFormattedDate(DateFormatterUtils.Formatter resultFormatter, String text, DateFormatterUtils.Formatter currenFormatter) {
        try {
            return getFormattedDate(resultFormatter, text, currenFormatter);
        } catch (Exception e) {
            // getDate rethrows its ParseException without declaring it
            if (!(e instanceof ParseException)) {
                // Any exception here other than ParseException is unchecked (catch (Exception)
                // takes no Errors), so the cast rethrows it unchanged.
                throw (RuntimeException) e;
            }
            // Parse failures are logged and become the same empty string that empty input gives,
            // so callers can't tell the two apart.
            ParseException parseException = (ParseException) e;
            Logger.logException(parseException);
            ErrorLogger.logError(parseException);
            return "";
        }
    }

    public static String toDayHourMinute(Context context, long timeMillis) {
        long days = 0L;
        long hour = 0L;
        long minute = 0L;
        // Zero or negative durations leave all three parts at zero. Hours and minutes are taken
        // modulo 24 and 60 so each holds only its remainder, e.g. 90,061,000 ms gives 1 day, 25 %
        // 24 = 1 hour and 1,501 % 60 = 1 minute; leftover seconds are dropped.
        if (timeMillis > 0L) {
            days = TimeUnit.MILLISECONDS.toDays(timeMillis);
            hour = TimeUnit.MILLISECONDS.toHours(timeMillis) % 24L;
            minute = TimeUnit.MILLISECONDS.toMinutes(timeMillis) % 60L;
        }

        return context.getString(com.syvaro.skytube.R.string.SH_DayHourAndMinute, new Object[]{"" + days, "" + hour, "" + minute});
    }

    /**
     * Rethrows a checked exception without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast erases to Throwable, so the original exception object propagates
        // unchanged; the RuntimeException return type only lets callers write throw
        // sneakyThrow(e), so the compiler treats that branch as ending there.
        throw (T) thrown;
    }

    /**
     * Patterns use SimpleDateFormat syntax: quoted 'T' is a literal letter, Z writes a numeric
     * zone offset and z a zone name.
     */
    public static enum Formatter {
        DATE_SLASH("yyyy/MM/dd"),
        TIME("HH:mm"),
        DATE_TIME_SLASH("yyyy/MM/dd HH:mm"),
        YEAR_MONTH_SINGLE_SLASH("yyyy/M"),
        YEAR_MONTH_SLASH("yyyy/MM"),
        DAY_TIME("DD:HH:mm:ss"),
        DATE_TIME_T_SLASH("yyyy/MM/dd'T'HH:mm:ss"),
        DATE_TIME_TZZZZZ_SLASH("yyyy/MM/dd'T'HH:mm:ssZZZZZ"),
        MONTH_DAY_SLASH("MM/dd"),
        DATE_DASH("yyyy-MM-dd"),
        DATE_TIME_T_DASH("yyyy-MM-dd'T'HH:mm:ss"),
        DATE_TIME_TZ_DASH("yyyy-MM-dd'T'HH:mm:ssZ"),
        DATE_TIME_Tz_DASH("yyyy-MM-dd'T'HH:mm:ssz"),
        DATE_TIME_TZZZZZ_DASH("yyyy-MM-dd'T'HH:mm:ssZZZZZ"),
        YEAR_MONTH_KEY("yyyyMM"),
        DATE_KEY("yyyyMMdd"),
        DATE_TIME_KEY("yyyyMMddHHmm"),
        YEAR("yyyy"),
        MONTH("M");

        private String formatText;

        Formatter(String text) {
            this.formatText = text;
        }

        public String getFormatText() {
            return this.formatText;
        }
    }
}
