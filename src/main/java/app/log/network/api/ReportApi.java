package app.log.network.api;

import app.log.network.model.ReportResponse;

import g.a.d_2;

import java.util.Map;

import n.e0.j_2;
import n.e0.o_2;

import okhttp3.RequestBody;

public interface ReportApi {

    @o_2(value = "/api/app-agent/reportback")
    d_2<ReportResponse> reportBack(@j_2 Map<String, String> headersMap, @n.e0.a RequestBody multiPartBody);

}
