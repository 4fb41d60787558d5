/*
 * Declares one backend's HTTP endpoints for orderings, assignments to and from the user, post
 * notes, news enrollments, message center data, regulations, user info, attachments, account
 * verification and unread counters, and builds the Retrofit client that implements them. Retrofit
 * turns each annotated method into a request, filling the URL from @Path and @Query values and
 * serializing any @Body. getApolloApiService combines the converters, the Flow call adapter, the
 * HTTP client and a callback executor, and each call to it creates a new proxy.
 */
package com.syvaro.skytube.api

import com.syvaro.skytube.api.adapter.FlowCallAdapterFactory
import com.syvaro.skytube.api.converter.getDefaultGsonConverterFactory
import com.syvaro.skytube.api.httpClient.getTubeClient
import com.syvaro.skytube.controller.SimpleAPIClient
import com.syvaro.skytube.data.model.Announcement
import com.syvaro.skytube.data.model.AnnouncementDependentData
import com.syvaro.skytube.data.model.Assignment
import com.syvaro.skytube.data.model.AssignmentReportRecord
import com.syvaro.skytube.data.model.AvailableLanguages
import com.syvaro.skytube.data.model.BraroNexDetail
import com.syvaro.skytube.data.model.GeneralSuccessResponse
import com.syvaro.skytube.data.model.NewsCenter
import com.syvaro.skytube.data.model.NotificationRegistration
import com.syvaro.skytube.data.model.Order
import com.syvaro.skytube.data.model.Ordering
import com.syvaro.skytube.data.model.PostNote
import com.syvaro.skytube.data.model.ReviewWaitApprovedUnreadCount
import com.syvaro.skytube.data.model.SimplePostNote
import com.syvaro.skytube.data.model.UserInfo
import com.syvaro.skytube.data.model.UserInfoProfile
import com.syvaro.skytube.data.model.WebBankingStatus
import com.syvaro.skytube.model.LoginResponse
import kotlinx.coroutines.flow.Flow
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Every method returns a Flow from FlowCallAdapterFactory except fetchBraroNex, which returns a
 * raw Call, and the suspend methods, which return the Response directly.
 */
interface ApolloApiService {
    // Orderings Start
    @GET("/api/Ordering/{id}")
    fun fetchOrdering(
        @Path("id") entryId: String
    ): Flow<Response<GeneralSuccessResponse<Ordering>>>

    /**
     * ResponseBody is handed back unparsed by Retrofit's built-in converter, and a caller that
     * reads it must also close it.
     */
    @DELETE("/api/Ordering/{id}/Cancel")
    fun orderCancel(
        @Path("id") id: String
    ): Flow<Response<ResponseBody>>

    @POST("/api/Ordering/{id}/Pass")
    fun orderPass(
        @Path("id") id: String
    ): Flow<Response<ResponseBody>>

    @PUT("/api/Ordering/{id}")
    fun updateOrder(
        @Path("id") id: String,
        @Body body: Order
    ): Flow<Response<ResponseBody>>
    // Orderings End

    @GET("/api/Assignment/GetToMe")
    fun getAssignmentsToMe(): Flow<Response<GeneralSuccessResponse<List<Assignment>>>>

    @GET("/api/Assignment/GetToMe/{entryId}")
    fun getAssignmentToMe(@Path("entryId") entryId: String): Flow<Response<GeneralSuccessResponse<Assignment>>>

    @POST("/api/Assignment/{entryId}/Message")
    fun postAssignmentMessage(
        @Path("entryId") entryId: String,
        @Body body: AssignmentReportRecord
    ): Flow<Response<GeneralSuccessResponse<String>>>

    /**
     * Retrofit percent-encodes each path value, so a status of "In Progress" is sent as
     * In%20Progress instead of breaking the URL.
     */
    @PUT("/api/Assignment/GetToMe/{entryId}/{status}")
    fun updateAssignmentToMeStatus(
        @Path("entryId") entryId: String,
        @Path("status") status: String
    ): Flow<Response<GeneralSuccessResponse<Unit>>>

    @GET("/api/Assignment/GetFromMe")
    fun getAssignmentsFromMe(): Flow<Response<GeneralSuccessResponse<List<Assignment>>>>

    @GET("/api/Assignment/GetFromMe/{entryId}")
    fun getAssignmentFromMe(
        @Path("entryId") entryId: String
    ): Flow<Response<GeneralSuccessResponse<Assignment>>>

    @PUT("/api/Assignment/GetFromMe/{entryId}/{status}")
    fun updateAssignmentFromMeStatus(
        @Path("entryId") entryId: String,
        @Path("status") status: String
    ): Flow<Response<GeneralSuccessResponse<Unit>>>

    @GET("/api/PostNote/Received")
    fun getReceivedPostNote(): Flow<Response<GeneralSuccessResponse<List<PostNote>>>>

    @DELETE("/api/PostNote/Received/{entryId}")
    fun deleteReceivedPostNote(
        @Path("entryId") entryId: String
    ) : Flow<Response<GeneralSuccessResponse<Unit>>>

    @PUT("/api/PostNote/Received/{entryId}/Read")
    fun updateReceivedPostNoteRead(
        @Path("entryId") entryId: String
    ) : Flow<Response<GeneralSuccessResponse<Unit>>>

    @GET("/api/PostNote/Sended")
    fun getSentPostNote(): Flow<Response<GeneralSuccessResponse<List<PostNote>>>>

    @DELETE("/api/PostNote/Sended/{entryId}")
    fun deleteSentPostNote(
        @Path("entryId") entryId: String
    ) : Flow<Response<GeneralSuccessResponse<Unit>>>

    @POST("/api/PostNote/Sended")
    fun sendPostNote(@Body body: SimplePostNote): Flow<Response<GeneralSuccessResponse<Unit>>>

    @GET("/api/DefaultLanguage/GetCompany")
    fun getAvailableLanguages(): Flow<Response<GeneralSuccessResponse<AvailableLanguages>>>

    /**
     * Retrofit leaves out a query parameter whose value is null, so with the default
     * DeviceSerialId only Type and DeviceToken are sent.
     */
    @DELETE("/api/UsersRegistration/DeleteUsersRegistration")
    fun deleteUserRegistration(
        @Query("Type") platformType : String,
        @Query("DeviceToken") deviceToken : String,
        @Query("DeviceSerialId") deviceSerialId : String? = null,
    ) : Flow<Response<GeneralSuccessResponse<Unit>>>

    @POST("/api/UsersRegistration/PostUsersRegistration")
    fun postUserRegistration(
        @Body body: NotificationRegistration
    ): Flow<Response<GeneralSuccessResponse<Unit>>>


    @DELETE("/api/NewsCompany/Enrollment")
    fun deleteNewsCompanyEnrollment(
        @Query("AnnouncementId") announcementId: String
    ) : Flow<Response<ResponseBody>>

    /**
     * The declared data list may be null, so Kotlin callers must check it before use.
     */
    @GET("/api/NewsCompany/Enrollment")
    fun fetchNewsCompanyEnrollment(
        @Query("AnnouncementId") announcementId: String
    ) : Flow<Response<GeneralSuccessResponse<List<AnnouncementDependentData>?>>>

    /**
     * AnnouncementId goes into the query string, while the list is serialized as the JSON request
     * body.
     */
    @PUT("/api/NewsCompany/Enrollment")
    fun updateNewsCompanyEnrollment(
        @Query("AnnouncementId") announcementId: String,
        @Body body: List<AnnouncementDependentData?>
    ): Flow<Response<GeneralSuccessResponse<Unit>>>

    @GET("/api/NewsCompany/Announcement/{id}")
    fun fetchNewsCompanyAnnouncement(
        @Path("id") announcementId: String,
    ): Flow<Response<GeneralSuccessResponse<Announcement>>>

    @GET("/api/NewsDepartment/Enrollment")
    fun fetchNewsDepartmentEnrollment(
        @Query("AnnouncementId") announcementId: String
    ): Flow<Response<GeneralSuccessResponse<List<AnnouncementDependentData>>>>



    @GET("/api/NewsCompany/Enrollment/GetMyDataBasic")
    fun fetchEnrollmentMyDataBasic(): Flow<Response<GeneralSuccessResponse<AnnouncementDependentData>>>

    @GET("/api/messagecenter/datas")
    fun fetchMessageCenterDatas(): Flow<Response<GeneralSuccessResponse<List<NewsCenter>>>>

    /**
     * Returns a plain Call that the caller must execute or enqueue; enqueue callbacks run on the
     * executor set in getApolloApiService.
     */
    @GET("/api/Tube_Regulations/Regulation/TreeView")
    @JvmSuppressWildcards
    fun fetchBraroNex(): Call<ResponseBody>

    /**
     * As a suspend call it returns the Response once the request completes: a non-2xx status comes
     * back with isSuccessful false, while network and parsing failures are thrown.
     */
    @GET("/api/Tube_Regulations/Regulation/{id}")
    suspend fun fetchBraroNexDetail(
        @Path("id") id : String,
    ) : Response<GeneralSuccessResponse<BraroNexDetail>>

    @GET("/api/WebBanking/Status")
    fun getWebBankingStatus() : Flow<Response<GeneralSuccessResponse<WebBankingStatus>>>

    @GET("/api/userInfo/")
    fun fetchUserInfo(): Flow<Response<GeneralSuccessResponse<UserInfo>>>

    @GET("/api/userInfo/app")
    fun fetchUserInfoProfile(): Flow<Response<GeneralSuccessResponse<UserInfoProfile>>>

    @POST("/api/Assignment/GetFromMe")
    fun addAssignmentFromMe(@Body body: Assignment): Flow<Response<GeneralSuccessResponse<String>>>

    @GET
    fun viewAttachment(@Url attach: String): Flow<Response<ResponseBody>>

    @PUT("/api/users/account/verify")
    suspend fun verifyAccount(@Body verifyAccount: LoginResponse.VerifyAccount): Response<SimpleAPIClient.EmptyResponse>

    /**
     * This path and the four after it have no leading slash, so they resolve under the base URL's
     * path. With a base ending in /api/, messagecenter/unread becomes /api/messagecenter/unread,
     * whereas slash-prefixed paths such as /api/userInfo/ replace the base path and start at the
     * host root.
     */
    @GET("messagecenter/unread")
    fun getAnnouncementUnReadCount(): Flow<Response<GeneralSuccessResponse<Int>>>

    @GET("Assignment/tome")
    fun getAssignmentUnReadCount(): Flow<Response<GeneralSuccessResponse<Int>>>

    @GET("postnote/received/unread")
    fun getPostNoteUnReadCount(): Flow<Response<GeneralSuccessResponse<Int>>>

    @GET("ReviewWaitApproved/GetCount")
    fun getReviewWaitApprovedUnReadCount(): Flow<Response<GeneralSuccessResponse<ReviewWaitApprovedUnreadCount>>>

    @PUT("messagecenter/readall")
    fun readAll(): Flow<Response<GeneralSuccessResponse<Unit>>>
}

/**
 * Each call builds a new Retrofit instance and service proxy, so a caller that keeps the result
 * avoids repeating this setup.
 */
fun getApolloApiService(): ApolloApiService {
    return Retrofit
        .Builder().apply {
            // Retrofit rejects a base URL whose path does not end in "/", because relative
            // endpoint paths are appended after that slash.
            baseUrl(BackendHost.of("https://foundation.hrportal.example/api/"))
            // Converters are consulted in registration order after Retrofit's built-ins, so
            // Scalars claims bare String and primitive types first. Wrappers such as
            // GeneralSuccessResponse fall through to Gson, and ResponseBody never reaches either
            // converter.
            addConverterFactory(ScalarsConverterFactory.create())
            addConverterFactory(getDefaultGsonConverterFactory())
            // Without this adapter Retrofit throws when a Flow-returning method is first invoked,
            // because none of its built-in adapters handles Flow.
            addCallAdapterFactory(FlowCallAdapterFactory())
            client(getTubeClient())
            // Call callbacks (fetchBraroNex) on the main thread, as Retrofit's Android platform does
            callbackExecutor(androidMainThread)
        }.build().create(ApolloApiService::class.java)
}
