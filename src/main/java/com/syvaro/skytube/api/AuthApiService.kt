/*
 * Defines the authentication endpoints (password-grant login, external directory login lookup,
 * third-company login result and password update) and builds their Retrofit client on the auth
 * HTTP client. Login and password update both carry a time and hash pair in the query string. The
 * companion constants assemble their paths and header names at compile time, so the annotations
 * stay constant expressions.
 */
package com.syvaro.skytube.api

import app.ui.login.forceupdate.UpdatePasswordData
import com.syvaro.skytube.api.adapter.FlowCallAdapterFactory
import com.syvaro.skytube.api.converter.getDefaultGsonConverterFactory
import com.syvaro.skytube.api.httpClient.getAuthClient
import com.syvaro.skytube.model.ExternalAccount
import com.syvaro.skytube.model.LoginResponse
import com.syvaro.skytube.model.ThirdCompany
import kotlinx.coroutines.flow.Flow
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.http.Body
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Field
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface AuthApiService {

    companion object{
        private const val UPDATE_PASSWORD_URL = "api/accountapi/ActiveHRM"
        private const val LOGIN_URL = "Token"
        private const val KEY_TIME = "time"
        private const val KEY_HASH = "hash"
        private const val KEY_AUTHORIZATION = "Authorization"
        const val PER_AUTHORIZATION = "Bearer "
        const val CONTENT_TYPE_FORM_DATA = "application/x-www-form-urlencoded"
        const val CONTENT_TYPE_JSON = "application/json"
        private const val KEY_POST_METHOD = "POST"
        private const val KEY_SD = "_sd"
        private const val VALUE_SD = "hrm"
    }

    @FormUrlEncoded
    @POST("/$LOGIN_URL?$KEY_SD=$VALUE_SD")
    @Headers("Content-Type: $CONTENT_TYPE_FORM_DATA")
    fun login(@Query(KEY_TIME) now: Long, @Query(KEY_HASH) hash: String
             , @Field("username") account: String
        ,@Field("password") password: String, @Field("grant_type") grantType: String)
    : Flow<Response<LoginResponse>>

    @GET("/api/accountapi/ExternalADLogin")
    suspend fun fetchExternalAccount(
        @Query("domain") domain: String,
        @Query("returnUrl") returnUrl: String
    ) : Response<ExternalAccount.ExternalAccountResponse>

    @GET("/api/trigger/GetQProcessResult/{code}")
    suspend fun loginThirdCompany(
        @Path("code") code: String
    ) : Response<ThirdCompany.ThirdCompanyResponse>

    /**
     * The token is placed in the Authorization header exactly as passed, and nothing here adds the
     * PER_AUTHORIZATION prefix. Because the response type is Void, Retrofit discards the body, so
     * only the status and headers matter.
     */
    @Headers("Content-Type: $CONTENT_TYPE_JSON")
    @POST("/$UPDATE_PASSWORD_URL")
    suspend fun updatePassword(
        @Query(KEY_TIME) now: Long
        ,@Query(KEY_HASH) hash: String
        ,@Body updatePasswordDataJson: UpdatePasswordData
        ,@Header(KEY_AUTHORIZATION) token: String
    ) : Response<Void>

}
fun getAuthApiService(): AuthApiService {
    return Retrofit
        .Builder().apply {
            baseUrl(BackendHost.of("https://auth.hrportal.example/"))
            addConverterFactory(ScalarsConverterFactory.create())
            addConverterFactory(getDefaultGsonConverterFactory())
            addCallAdapterFactory(FlowCallAdapterFactory())
            client(getAuthClient())
        }.build().create(AuthApiService::class.java)
}
