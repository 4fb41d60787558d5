/*
 * Holds the screen state for one announcement identified by uuId, with each mutable LiveData field
 * exposed through a read-only alias. Each fetch or action method sends one request through
 * apolloApiService, passes API failures to the caller's onFailed, and writes the result into those
 * fields as the flow is collected in viewModelScope, each with its own error handler. The
 * announcement fetch, delete and attachment methods set loading true first. The callback fields
 * let the view hook its actions.
 */
package com.syvaro.skytube.ui.newsCenter.newsdepartment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.news.department.NewsDepartmentErrorHandler
import app.news.department.NewsDepartmentErrorHandlerFifth
import app.news.department.NewsDepartmentErrorHandlerFourth
import app.news.department.NewsDepartmentErrorHandlerSecond
import app.news.department.NewsDepartmentErrorHandlerThird
import app.ui.onApiFailed
import com.syvaro.skytube.api.apolloApiService
import com.syvaro.skytube.data.model.GeneralErrorResponse
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.plus
import okhttp3.ResponseBody
import java.util.Date

import com.syvaro.skytube.data.model.Announcement
import com.syvaro.skytube.data.model.AnnouncementDependentData

class NewsDepartmentViewModel(
    private val uuId : String,
    type: String
) : ViewModel() {

    val type = MutableLiveData<String>(type)
    /**
     * this.type names the property rather than the constructor parameter of the same name, so this
     * alias follows the MutableLiveData seeded with the initial type.
     */
    @JvmField val typeLiveData : LiveData<String> = this.type

    /**
     * Starts false and is changed only by an announcement fetch that returns a body.
     */
    private val registrationOpen = MutableLiveData<Boolean>(false)
    @JvmField val registrationOpenLiveData: LiveData<Boolean> = registrationOpen

    val loading = MutableLiveData<Boolean>(false)
    val loadingLiveData: LiveData<Boolean> = loading

    private val canJoin = MutableLiveData<Boolean>(true)
    @JvmField val canJoinLiveData: LiveData<Boolean> = canJoin

    val announcement = MutableLiveData<Announcement>()
    @JvmField val announcementLiveData: LiveData<Announcement> = announcement

    private val announcementDependentData = MutableLiveData<List<AnnouncementDependentData>>()
    val announcementDependentDataLiveData: LiveData<List<AnnouncementDependentData>> = announcementDependentData

    private val deptAnnouncementDependentData = MutableLiveData<List<AnnouncementDependentData>>()
    val deptAnnouncementDependentDataLiveData: LiveData<List<AnnouncementDependentData>> = deptAnnouncementDependentData

    /**
     * These start as no-op lambdas, so invoking one before the view assigns it does nothing.
     */
    @JvmField var onNewsDepartmentJoin : (announcementId: String) -> Unit = {}
    @JvmField var onDepartmentCancelRegistration : () -> Unit = {}
    @JvmField var onDepartmentRegistrationInfo: (announcement: Announcement, uuid: String, canJoin: Boolean) -> Unit = { _, _, _ -> }
    @JvmField var onTxtContentFile : (announcement: Announcement) -> Unit = {}

    /**
     * "announcement" picks the company enrollment list and "deptannouncement" the department one.
     * Any other string or null gives null, and so does a list whose fetch has not yet stored a
     * value.
     */
    fun getDependentDataByType(type:String?) : List<AnnouncementDependentData>? {
        return when(type) {
            "announcement" -> {
                announcementDependentDataLiveData.value
            }
            "deptannouncement" -> {
                deptAnnouncementDependentDataLiveData.value
            }
            else -> {
                null
            }
        }
    }

    // The enrollment of this announcement is addressed by the announcement id (AnnouncementId=).
    val enrollmentId: String get() = uuId

    // The bodies below call the announcement endpoints; each failure path clears
    // loading through its NewsDepartmentErrorHandler*.
    fun fetchNewsCompanyAnnouncement(onFailed: (GeneralErrorResponse) -> Unit) {
        loading.value = true
        // filterNotNull drops responses with a null body, so onEach runs only for actual bodies.
        // Collection starts at launchIn and ends when viewModelScope is cancelled.
        apolloApiService.fetchNewsCompanyAnnouncement(uuId)
            .onApiFailed { onFailed(it) }
            .map { it.body() }
            .filterNotNull()
            .onEach {
                // The announcement is stored before registrationOpen is updated. For example,
                // registration true with a deadline one hour past gives registrationOpen false,
                // while the same flag with a deadline tomorrow gives true.
                announcement.value = it.data
                // The registration stays open (its form may be fixed) until the deadline passes.
                registrationOpen.value = it.data.registration && Date().before(it.data.registrationDeadline)
                loading.value = false
            }
            .launchIn(viewModelScope + NewsDepartmentErrorHandler(CoroutineExceptionHandler, this))
    }

    fun fetchNewsCompanyEnrollment(onFailed: (GeneralErrorResponse) -> Unit) {
        // A null data list is stored as an empty list, so once this fetch delivers,
        // getDependentDataByType("announcement") returns an empty list instead of null.
        apolloApiService.fetchNewsCompanyEnrollment(uuId)
            .onApiFailed { onFailed(it) }
            .map { it.body() }
            .filterNotNull()
            .onEach { announcementDependentData.value = it.data ?: emptyList() }
            .launchIn(viewModelScope + NewsDepartmentErrorHandlerSecond(CoroutineExceptionHandler, this))
    }

    fun fetchNewsDepartmentEnrollment(onFailed: (GeneralErrorResponse) -> Unit) {
        apolloApiService.fetchNewsDepartmentEnrollment(uuId)
            .onApiFailed { onFailed(it) }
            .map { it.body() }
            .filterNotNull()
            .onEach { deptAnnouncementDependentData.value = it.data }
            .launchIn(viewModelScope + NewsDepartmentErrorHandlerThird(CoroutineExceptionHandler, this))
    }

    fun deleteRegistration(onSuccess: () -> Unit, onFailed: (GeneralErrorResponse) -> Unit) {
        loading.value = true
        // enrollmentId returns uuId, so the delete uses the same id as the fetches. loading is
        // cleared on both the failure and success paths before the caller's callback runs.
        apolloApiService.deleteNewsCompanyEnrollment(enrollmentId)
            .onApiFailed {
                loading.value = false
                onFailed(it)
            }
            .map { it.body() }
            .filterNotNull()
            .onEach {
                loading.value = false
                onSuccess()
            }
            .launchIn(viewModelScope + NewsDepartmentErrorHandlerFourth(CoroutineExceptionHandler, this))
    }

    fun viewAttachment(url: String, onSuccess: (ResponseBody) -> Unit, onFailed: (GeneralErrorResponse) -> Unit) {
        loading.value = true
        apolloApiService.viewAttachment(url)
            .onApiFailed {
                loading.value = false
                onFailed(it)
            }
            .map { it.body() }
            .filterNotNull()
            .onEach {
                // onSuccess runs before loading is cleared, so observers of loading still see true
                // while the body is handled.
                onSuccess(it)
                loading.value = false
            }
            .launchIn(viewModelScope + NewsDepartmentErrorHandlerFifth(CoroutineExceptionHandler, this))
    }
}
