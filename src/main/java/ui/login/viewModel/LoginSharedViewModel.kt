/*
 * A view model with no state; onCleared only calls super.
 */
package ui.login.viewModel

import androidx.lifecycle.ViewModel

class LoginSharedViewModel: ViewModel() {



    override fun onCleared() {
        super.onCleared()
    }

    companion object LoginViewModelFactory {

    }
}
