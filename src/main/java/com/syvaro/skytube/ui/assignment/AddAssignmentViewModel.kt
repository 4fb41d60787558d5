/*
 * Holds the add-assignment form state as LiveData, plus callbacks the view assigns for dialogs,
 * navigation and toasts. addAssignmentFromMe sends an assignment and, for each non-null response
 * body, runs the success steps in viewModelScope.
 */
package com.syvaro.skytube.ui.assignment

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.assignment.ui.ErrorCallbackHandler
import app.ui.onApiFailed
import com.syvaro.skytube.api.apolloApiService
import com.syvaro.skytube.data.model.Assignment
import com.syvaro.skytube.model.Employee
import com.syvaro.skytube.utils.UIHelper
import java.util.Calendar
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.plus

class AddAssignmentViewModel(employee: Employee?) : ViewModel() {

    var employee: Employee? = employee
    /**
     * Assigned in init to the current date and time.
     */
    var calendar: Calendar

    val title = MutableLiveData<String>()
    /**
     * Empty string when no employee is given, otherwise the name from UIHelper.
     */
    val assigneeName = MutableLiveData<String>(employee?.let { UIHelper.getEmployeeNameWithLocal(it) } ?: "")
    val date = MutableLiveData<String>()
    val time = MutableLiveData<String>()
    val description = MutableLiveData<String>()

    /**
     * Callbacks default to no-ops, so calls made before the view assigns them do nothing, and the
     * offline check returns false.
     */
    var showSearchAssigneeFragment: () -> Unit = {}
    var showDatePickerDialog: () -> Unit = {}
    var showTimePickerDialog: () -> Unit = {}
    var showSuccessfullySubmittedDialog: () -> Unit = {}
    var navPopBackStack: () -> Unit = {}
    var showLoadDialog: () -> Unit = {}
    var dismissLoadDialog: () -> Unit = {}
    var showToast: (Int) -> Unit = {}
    var showNetworkFailedToastIfOffline: () -> Boolean = { false }

    var isSubmitting = false

    init {
        calendar = Calendar.getInstance()
    }

    // Shows the given warning when the text is missing and reports whether it was filled in.
    fun validateText(text: CharSequence?, errorResId: Int): Boolean {
        // Null and zero-length text fail, while whitespace such as " " passes.
        return if (text.isNullOrEmpty()) {
            showToast(errorResId)
            false
        } else {
            true
        }
    }

    /**
     * Posts the new assignment. A failed response or a thrown error runs onFailed; a result ends
     * with the success dialog (addAssignmentFromMeSuccess).
     */
    fun addAssignmentFromMe(assignment: Assignment, onFailed: () -> Unit) {
        // Nothing runs until launchIn starts collection, which is cancelled with viewModelScope
        // and has ErrorCallbackHandler in its context. A response with a null body is dropped by
        // filterNotNull and never reaches addAssignmentFromMeSuccess.
        AddAssignmentFromMeMappedFlow(
            apolloApiService.addAssignmentFromMe(assignment).onApiFailed { addAssignmentFromMeAction(onFailed) }
        ).filterNotNull()
            .onEach { addAssignmentFromMeSuccess(this) }
            .launchIn(viewModelScope + ErrorCallbackHandler(CoroutineExceptionHandler, onFailed))
    }
}
