package com.syvaro.skytube.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

/**
 * Business-trip form: the length of a trip is shown in days, hours and minutes, seconds dropped
 * (DateFormatterUtils.toDayHourMinute, used by the trip form and the trip record).
 */
@RunWith(RobolectricTestRunner.class)
public class DateFormatterUtilsTest {

    @Test
    public void tripLengthShowsDaysHoursAndMinutes() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Date start = DateFormatterUtils.getDate(DateFormatterUtils.Formatter.DATE_SLASH, "2024/03/01");
        // one day, one hour, one minute and 30 seconds later
        Date end = new Date(start.getTime() + ((25 * 60 + 1) * 60 + 30) * 1000L);

        assertEquals("1天1小時1分鐘", DateFormatterUtils.toDayHourMinute(context, end.getTime() - start.getTime()));
        assertEquals("0天0小時0分鐘", DateFormatterUtils.toDayHourMinute(context, start.getTime() - end.getTime()));
    }
}
