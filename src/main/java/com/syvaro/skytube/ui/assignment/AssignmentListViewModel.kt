/*
 * Loads the assignment list for one direction, chosen by assignmentType, and exposes it as
 * LiveData along with loading, refreshing and network-failure flags. fetchAssignment checks the
 * injected isOnline callback, then collects the matching API flow into mutableAssignments within
 * viewModelScope. Every failure path (offline, an API failure, or an uncaught exception in that
 * collection) runs the same responseFailure block. The host must assign isOnline and
 * noticeNetWorkFailure before fetching.
 */
package com.syvaro.skytube.ui.assignment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ui.onApiFailed
import app.ui.onEveryEachToLiveData
import com.syvaro.skytube.api.apolloApiService
import com.syvaro.skytube.data.model.Assignment
import com.syvaro.skytube.data.model.AssignmentType
import com.syvaro.skytube.data.model.GeneralSuccessResponse
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.plus

class AssignmentListViewModel(
    val assignmentType: AssignmentType
) : ViewModel() {
    var hasLoaded = false
    private val mutableAssignments = MutableLiveData<GeneralSuccessResponse<List<Assignment>>?>()
    private val mutableRefreshing = MutableLiveData<Boolean>(false)
    val isRefreshing: LiveData<Boolean> = mutableRefreshing
    private val mutableLoading = MutableLiveData<Boolean>(false)
    val isLoading: LiveData<Boolean> = mutableLoading
    private val mutableNetworkFailed = MutableLiveData(false)
    val networkFailed: LiveData<Boolean> = mutableNetworkFailed
    /** The network state the host last reported. */
    var hasNetwork: Boolean = true
    val assignments: LiveData<GeneralSuccessResponse<List<Assignment>>?> = mutableAssignments
    /**
     * Defaults to false, so until the host replaces it, every fetch goes straight to the failure
     * path and sends no request.
     */
    var isOnline: () -> Boolean = { false }
    var noticeNetWorkFailure: () -> Unit = {}
    var showAssignmentDetailFragment: (Assignment) -> Unit = {}

    fun fetchAssignment() {
        mutableLoading.value = true
        mutableNetworkFailed.value = false

        // The shared failure block tells the host, raises networkFailed and ends loading, but it
        // leaves isRefreshing untouched.
        val responseFailure = {
            noticeNetWorkFailure()
            mutableNetworkFailed.value = true
            mutableLoading.value = false
        }

        when {
            isOnline() -> {
                when (assignmentType) {
                    AssignmentType.TYPE_TO_ME -> apolloApiService.getAssignmentsToMe()
                    AssignmentType.TYPE_FROM_ME -> apolloApiService.getAssignmentsFromMe()
                }.onApiFailed {
                    responseFailure()
                }.map {
                    it.body()
                }.filterNotNull().onEveryEachToLiveData(mutableAssignments) {
                    mutableLoading.value = false
                    mutableRefreshing.value = false
                }.launchIn(
                    viewModelScope + FailureHandler(CoroutineExceptionHandler, responseFailure)
                )
            }
            else -> {
                responseFailure()
            }
        }
    }
}
