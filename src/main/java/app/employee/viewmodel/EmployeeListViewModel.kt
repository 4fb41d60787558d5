/*
 * Holds screen state for an employee list: a loading flag that starts at false, an error message,
 * an optional language list, a selected index that starts at -1, and a callback.
 */
package app.employee.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.syvaro.skytube.data.model.Language

class EmployeeListViewModel : ViewModel() {

    @JvmField val isLoading = MutableLiveData(false)

    @JvmField val errorMessage = MutableLiveData<String>()

    @JvmField var availableLanguages: List<Language>? = null

    @JvmField var selectedIndex = -1

    @JvmField var callback : (() -> Unit)? = null

}
