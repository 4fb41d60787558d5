/*
 * Retrofit interface: readAll PUTs messagecenter/readall against the base URL, and
 * downloadAttachment GETs whatever URL it is given.
 */
package com.syvaro.skytube.api.newsCenter;

import retrofit2.http.PUT;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface NewsCenterService {

    @PUT("messagecenter/readall")
    Call<Void> readAll();

    @GET
    Call<ResponseBody> downloadAttachment(@Url String filesUrl);

}
