package com.syvaro.skytube.ui.postNote

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.syvaro.skytube.data.model.EmployeeList
import com.syvaro.skytube.model.Employee

class AddPostNoteViewModel(employee: Employee?) : ViewModel() {
    var employee = employee
    val toastMessage = MutableLiveData<String>()
    var isSubmitting = false
    /**
     * A non-null employee starts as the sole entry; otherwise the list starts empty.
     */
    val employees = if(employee != null){
        MutableLiveData(EmployeeList(arrayListOf(employee)))
    } else {
        MutableLiveData(EmployeeList(arrayListOf()))
    }
    /**
     * No-op defaults keep these calls harmless until a view assigns them.
     */
    var navPopBackStack : () -> Unit = {}
    var showLoadDialog : () -> Unit = {}
    var dismissLoadDialog : () -> Unit = {}
    var showNetworkFailedToastIfOffline : () -> Boolean = { false }
    var showToast : ( resourceId: Int ) -> Unit = { }
    var showSuccessfullySubmittedDialog : () ->Unit = {}
}
