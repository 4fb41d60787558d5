/*
 * Retrofit service with a single GET call whose response body is ignored.
 */
package com.syvaro.skytube.api.py;

import retrofit2.Call;
import retrofit2.http.GET;

public interface PYService {

    /**
     * 更新加薪通知紀錄狀態
     */
    @GET("PayrollNotices/ViewAll")
    Call<Void> IsViewedAll();
}
