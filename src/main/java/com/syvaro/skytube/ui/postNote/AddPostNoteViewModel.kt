/*
 * Holds the state of the add-post-note screen and sends a note. The host screen assigns the
 * function fields for dialogs, toasts and navigation. sendPostNote turns the API response into its
 * body and drops null bodies. Each remaining result goes to SendPostNoteSuccess, which hides the
 * loading dialog, clears isSubmitting and shows the success dialog.
 */
package com.syvaro.skytube.ui.postNote

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ui.onApiFailed
import com.syvaro.skytube.api.apolloApiService
import com.syvaro.skytube.api.errorHandler.defaultCoroutineExceptionHandler
import com.syvaro.skytube.data.model.SimplePostNote
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.plus
import com.syvaro.skytube.data.model.EmployeeList
import com.syvaro.skytube.model.Employee

class AddPostNoteViewModel(employee: Employee?) : ViewModel() {
    var employee = employee
    val toastMessage = MutableLiveData<String>()
    /** The note text, bound both ways to the message field. */
    @JvmField
    val addPostNoteMessage = MutableLiveData<String>()
    /**
     * Cleared by SendPostNoteSuccess and SendPostNoteOnFailed once a send has finished.
     */
    var isSubmitting = false
    /**
     * Starts as a one-item list when an employee is given, and as an empty list otherwise.
     */
    val employees = if(employee != null){
        MutableLiveData(EmployeeList(arrayListOf(employee)))
    } else {
        MutableLiveData(EmployeeList(arrayListOf()))
    }
    /**
     * These default to no-ops until the host assigns them. Until then
     * showNetworkFailedToastIfOffline returns false.
     */
    var navPopBackStack : () -> Unit = {}
    var showLoadDialog : () -> Unit = {}
    var dismissLoadDialog : () -> Unit = {}
    var showNetworkFailedToastIfOffline : () -> Boolean = { false }
    var showToast : ( resourceId: Int ) -> Unit = { }
    var showSuccessfullySubmittedDialog : () ->Unit = {}

    /**
     * Sends the note. A failed response or a thrown error runs onFailed; a result ends with the
     * success dialog (SendPostNoteSuccess).
     */
    fun sendPostNote(note: SimplePostNote, onFailed: () -> Unit) {
        // Wrapped so that the exception handler added to viewModelScope below can run onFailed
        // when the flow throws.
        val onError = SendPostNoteCallback(onFailed)
        // A response with a null body is filtered out. Such a send finishes without the success
        // dialog and without clearing isSubmitting.
        SendPostNoteMapFlow(apolloApiService.sendPostNote(note).onApiFailed { onFailed() })
            .filterNotNull()
            .onEach { SendPostNoteSuccess(this)() }
            .launchIn(viewModelScope + defaultCoroutineExceptionHandler { onError() })
    }
}
