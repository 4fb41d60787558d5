/*
 * Declares the attendance calls as RxJava Observables. There are three punch submissions that each
 * yield a TAPushResponse, and four reads that take no arguments. PTAttendanceSupportService
 * implements it by hand over TAAPIClient callbacks, so that implementation does not read the
 * Retrofit @Body marks here.
 */
package com.syvaro.skytube.api.pt;

import com.syvaro.skytube.ta.model.TACheckInExtendWorkHourRule;
import com.syvaro.skytube.ta.model.TAOfflineRecord;
import com.syvaro.skytube.ta.model.request.TAPunchRequest;
import com.syvaro.skytube.ta.model.response.TAEmployeeLatestClockedHistoryResponse;
import com.syvaro.skytube.ta.model.response.TAListLocationResponse;
import com.syvaro.skytube.ta.model.response.TAPunchedTypeResponse;
import com.syvaro.skytube.ta.model.response.TAPushResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;

public interface PTAttendanceService {
    Observable<TAPushResponse> punchLocation(@Body TAPunchRequest locationRequest);

    Observable<TAPushResponse> punchQRCode(@Body TAOfflineRecord offlineRecord);

    Observable<TAPushResponse> punchTravel(@Body TAPunchRequest locationRequest);

    Observable<TAListLocationResponse> getPunchedLocationsByCompany();

    Observable<TAPunchedTypeResponse> getIsAttended();

    Observable<TAEmployeeLatestClockedHistoryResponse> getEmployeeLatestClockedHistory();

    Observable<TACheckInExtendWorkHourRule> getCheckInExtendWorkHourRule();
}
