/*
 * Retrofit endpoint that posts a multipart body with caller-supplied headers; the leading slash
 * resolves the path from the base URL's host root.
 */
package app.log.network.api;

import app.log.network.model.ReportResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

import okhttp3.RequestBody;

public interface ReportApi {

    @POST(value = "/api/app-agent/reportback")
    Observable<ReportResponse> reportBack(@HeaderMap Map<String, String> headersMap, @Body RequestBody multiPartBody);

}
