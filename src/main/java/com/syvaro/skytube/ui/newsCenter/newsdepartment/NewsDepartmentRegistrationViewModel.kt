/*
 * Holds the state of a registration form for one announcement: the chosen dependents, the person
 * being enrolled, a loading flag and whether registering is allowed, each exposed as read-only
 * LiveData over a mutable holder. fetchEnrollmentMyDataBasic loads the person's data through small
 * Flow wrappers that unwrap each Retrofit response to its body and then to its data, and falls
 * back to the stored profile when the call fails. updateNewsCompanyEnrollment sends the filled
 * forms and reports the outcome through the caller's callbacks. Both requests set loading to true
 * first, and their success and failure paths set it back to false.
 */
package com.syvaro.skytube.ui.newsCenter.newsdepartment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.syvaro.skytube.TubeApp
import com.syvaro.skytube.data.model.Announcement
import com.syvaro.skytube.data.model.AnnouncementDependentData
import com.syvaro.skytube.data.model.DependentRelationship
import com.syvaro.skytube.data.model.GeneralErrorResponse
import com.syvaro.skytube.data.model.GeneralSuccessResponse
import com.syvaro.skytube.utils.LanguageManager
import androidx.lifecycle.viewModelScope
import app.news.department.RegistrationErrorHandler
import app.news.department.RegistrationErrorHandlerSecond
import app.ui.onApiFailed
import com.syvaro.skytube.api.apolloApiService
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.plus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect
import retrofit2.Response as w
import kotlin.math.min

class NewsDepartmentRegistrationViewModel(mAnnouncement: Announcement,mDependents: Array<AnnouncementDependentData> ) : ViewModel() {

    val announcement : Announcement = mAnnouncement
    val dependents : Array<AnnouncementDependentData> = mDependents
    val announcementId : String = mAnnouncement.announcementId
    val mutableDependent = MutableLiveData<AnnouncementDependentData>()
    val dependent : LiveData<AnnouncementDependentData> = mutableDependent
    /**
     * Starts at the number of passed dependents, or 1 when the array is empty, so
     * updateRegisterEnabled always has at least one selected item to count.
     */
    @JvmField val mutableSelectedItems = MutableLiveData<Int>().apply {
            value = if(dependents.isNotEmpty()){ dependents.size }else{1}
    }
    val selectedItems : LiveData<Int> = mutableSelectedItems
    @JvmField var agreeClick: () -> Unit = {}
    @JvmField var cancelClick: () -> Unit = {}
    @JvmField var addFamilyClick: () -> Unit = {}
    val mutableLoading = MutableLiveData(false)
    private val mutableRegisterEnabled = MutableLiveData(false)
    /**
     * Assigned limitDependents + 1 inside updateRegisterEnabled just before it is compared, so it
     * only holds a meaningful value after that method has run.
     */
    private var maxDependents = 0

    val loading : LiveData<Boolean> = mutableLoading
    @JvmField val registerEnabled : LiveData<Boolean> = mutableRegisterEnabled

    /**
     * Maps each success response to its data field, the last step before values reach the
     * dependent LiveData.
     */
    private class FetchDataFlow(private val flowSource: Flow<GeneralSuccessResponse<AnnouncementDependentData>>) : Flow<AnnouncementDependentData> {
        @InternalCoroutinesApi
        override suspend fun collect(collector: FlowCollector<AnnouncementDependentData>) {
            flowSource.collect { value: GeneralSuccessResponse<AnnouncementDependentData> ->
                collector.emit(value.data)
            }
        }
    }

    // Emits the body of each response
    private class FetchDependentFlow(private val flowSource: Flow<w<GeneralSuccessResponse<AnnouncementDependentData>>>) : Flow<GeneralSuccessResponse<AnnouncementDependentData>?> {
        @InternalCoroutinesApi
        override suspend fun collect(collector: FlowCollector<GeneralSuccessResponse<AnnouncementDependentData>?>) {
            flowSource.collect { value: w<GeneralSuccessResponse<AnnouncementDependentData>> ->
                collector.emit(value.body())
            }
        }
    }

    // Emits the body of each response
    private class UpdateEnrollmentFlow(private val flowSource: Flow<w<GeneralSuccessResponse<Unit>>>) : Flow<GeneralSuccessResponse<Unit>?> {
        @InternalCoroutinesApi
        override suspend fun collect(collector: FlowCollector<GeneralSuccessResponse<Unit>?>) {
            flowSource.collect { value: w<GeneralSuccessResponse<Unit>> ->
                collector.emit(value.body())
            }
        }
    }

    // Registration stays enabled while fewer than limitDependents + 1 items are selected
    fun updateRegisterEnabled() {
        // A missing value counts as zero selected items.
        val selectedItems = selectedItems.value ?: 0
        // Enabled only when dependent registration is on and the selection has not reached both
        // the cap min(dependents + capacity, limitDependents + 1) and limitDependents + 1.
        // Example: 2 dependents, capacity 3 and limit 4 give min(5, 5) = 5, so 4 selected stays
        // enabled and 5 disables it. With 0 dependents, capacity 1 and limit 4 the cap is 1, but 1
        // selected is still below 5, so it stays enabled.
        mutableRegisterEnabled.value = if(announcement.dependentsRegistration &&
            !(selectedItems >= min(dependents.toList().run { if(isEmpty()){ 0 }else{ size } } + announcement.getCapacity(),
                (announcement.limitDependents + 1).also { maxDependents = it }) &&
                (selectedItems) >= maxDependents)) {true}else{false}
    }



    private fun loadSelfDependent(){
        // Only fills the form when nothing has been loaded, so a dependent already set by the
        // fetch is not replaced.
        if(dependent.value == null) {
            mutableDependent.value = AnnouncementDependentData(
                TubeApp.preferencesHelper.myData.getNameWithCode(LanguageManager.getInstance().currentLanguage.code),
                TubeApp.preferencesHelper.myData.userInfoProfile.basicInfo.idNumber,
                TubeApp.preferencesHelper.myData.userInfoProfile.basicInfo.birthDay,
                0,
                TubeApp.preferencesHelper.myData.userInfoProfile.contact.mobileNumber
            )
            dependent.value?.setRelationNumber(DependentRelationship.SELF)
        }
        // Clears loading whether or not the form was filled, so the fallback path also ends the
        // loading state.
        mutableLoading.value = false
    }



    // GET /api/NewsCompany/Enrollment/GetMyDataBasic prefills the first form; when the call
    // fails the form is filled from the stored profile (loadSelfDependent).
    fun fetchEnrollmentMyDataBasic() {
        mutableLoading.value = true
        // FetchDependentFlow yields each body (possibly null), filterNotNull drops null bodies,
        // and FetchDataFlow yields the data; onApiFailed gets loadSelfDependent as the fallback.
        // Collection runs in viewModelScope, so it stops when the ViewModel is cleared.
        FetchDataFlow(FetchDependentFlow(apolloApiService.fetchEnrollmentMyDataBasic().onApiFailed { loadSelfDependent() }).filterNotNull())
            .onEach {
                // Each non-null data value replaces the current dependent and ends loading.
                mutableDependent.value = it
                clearLoading()
            }
            .launchIn(viewModelScope + RegistrationErrorHandler(CoroutineExceptionHandler, this))
    }

    // PUT /api/NewsCompany/Enrollment?AnnouncementId= with the filled forms.
    fun updateNewsCompanyEnrollment(data: List<AnnouncementDependentData>, success: () -> Unit, error: (GeneralErrorResponse) -> Unit) {
        mutableLoading.value = true
        // Only a non-null response body counts as success and triggers finishUpdate; a failed call
        // is routed to handleUpdateError with its error response.
        UpdateEnrollmentFlow(apolloApiService.updateNewsCompanyEnrollment(announcementId, data).onApiFailed { handleUpdateError(it, error) })
            .filterNotNull()
            .onEach { finishUpdate(success) }
            .launchIn(viewModelScope + RegistrationErrorHandlerSecond(CoroutineExceptionHandler, this))
    }

    private fun clearLoading(){
        mutableLoading.value = false
    }

    private fun handleUpdateError(err: GeneralErrorResponse,error: (GeneralErrorResponse) -> Unit){
        // The caller's error callback runs before loading is cleared, so observers still see
        // loading as true while it runs.
        error(err)
        mutableLoading.value = false
    }

    private fun finishUpdate(success: () -> Unit){
        // The success callback likewise runs while loading is still true.
        success()
        mutableLoading.value = false
    }
}
