/*
 * Creates the service objects callers use for the NewsCenterService, PYService and
 * PTAttendanceService APIs. The first two each get a fresh ApolloAPIClient per call, with base
 * URLs from SimpleAPIClient.DomainUrl, and PY is built by the JSON variant of the Retrofit
 * builder. Attendance instead returns a hand-written PTAttendanceSupportService tied to the given
 * fragment.
 */
package com.syvaro.skytube.api;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.syvaro.skytube.api.newsCenter.NewsCenterService;
import com.syvaro.skytube.api.pt.PTAttendanceService;
import com.syvaro.skytube.api.pt.PTAttendanceSupportService;
import com.syvaro.skytube.api.py.PYService;
import com.syvaro.skytube.controller.SimpleAPIClient;

public class APIServiceSupportFactory {
    public static NewsCenterService createFromTubeUrl(Context context) {
        ApolloAPIClient client = new ApolloAPIClient();

        return client.createRetrofit(context, SimpleAPIClient.DomainUrl.Tube.getUrl())
                .create(NewsCenterService.class);
    }

    public static PYService createPYService(Context context) {
        ApolloAPIClient client = new ApolloAPIClient();

        return client.createJSONRetrofit(context, SimpleAPIClient.DomainUrl.PY.getUrl())
                .create(PYService.class);
    }

    public static PTAttendanceService createPTApiService(Context context, Fragment fragment) {
        return new PTAttendanceSupportService(context, fragment);
    }
}
