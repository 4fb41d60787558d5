package app.employee.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.syvaro.skytube.data.model.Language

class EmployeeListViewModel : ViewModel() {

    val isLoading = MutableLiveData(false)

    val errorMessage = MutableLiveData<String>()

    var languages: List<Language>? = null

    /**
     * Starts at -1, an index that no entry in languages has.
     */
    var selectedIndex = -1

    var callback : (() -> Unit)? = null

}
