package com.syvaro.skytube.ta.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.syvaro.skytube.ta.model.response.TATotalWorkHoursResponse;

import common.json.gson.config.GsonProvider;
import common.network.data.json.JsonHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Special leave form (J84, E123 EmployeeCalendars/WorkMinutes): the backend gives the work time in
 * minutes; TATime reads it through the type adapter TubeApp registers and shows it as hours and
 * minutes, dropping the sign.
 */
@RunWith(RobolectricTestRunner.class)
public class TATimeTest {

    @Test
    public void workMinutesFromTheBackendShowAsHoursAndMinutes() {
        Context context = RuntimeEnvironment.getApplication();
        synchronized (GsonProvider.builder) {
            GsonProvider.builder.registerTypeAdapter(TATime.class, TATime.TYPE_ADAPTER);
        }

        TATotalWorkHoursResponse response = JsonHelper.fromJson(
                "{\"Meta\":{\"HttpStatusCode\":200},\"Data\":{\"TotalWorkMinutes\":495}}",
                TATotalWorkHoursResponse.class);
        TATime total = response.getData().getTotalWorkTime();

        assertEquals("8小時15分鐘", total.getHourMinute(context));
        assertEquals("8小時15分鐘", total.subtract(990f).getHourMinute(context));
    }
}
