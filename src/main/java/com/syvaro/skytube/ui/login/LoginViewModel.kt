/*
 * Sends a signed login request and reports the outcome through two replaceable lambdas, and holds
 * a user-verified flag as LiveData. The flow routes API errors to loginFailed and passes non-null
 * bodies to loginSuccess. It is launched in viewModelScope, so it is cancelled together with the
 * ViewModel.
 */
package com.syvaro.skytube.ui.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import net.rentarex.RequestSigner
import app.ui.launchInWithDefaultErrorHandler
import com.syvaro.skytube.api.getAuthApiService
import com.syvaro.skytube.extension.onLoginApiFailed
import com.syvaro.skytube.model.LoginResponse
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

class LoginViewModel : ViewModel() {
    /**
     * The defaults do nothing, so results are lost unless the caller sets these before calling
     * login.
     */
    var loginSuccess: (LoginResponse) -> Unit = { }
    var loginFailed: (String) -> Unit = { _ -> }


    private val _isUserVerify = MutableLiveData(false)
    val isUserVerify: LiveData<Boolean> = _isUserVerify

    fun login(secret: String, account: String, password: String) {
        // Seconds since the epoch; the same value is both signed and sent, so the two match.
        val timestamp = System.currentTimeMillis() / 1000L;
        val signature = RequestSigner.sign("POST", "/Token", timestamp, secret)
        val flowLogin = getAuthApiService().login(timestamp, signature, account, password, "password")
            .onLoginApiFailed(doOnApiFailed = {
                loginFailed.invoke(it.errorDescription)
            })
            .map {
                it.body()
            }
            .filterNotNull()
            .onEach {
                loginSuccess.invoke(it)
            }
        flowLogin.launchInWithDefaultErrorHandler(viewModelScope)
    }

    fun verifyUser() {
        // Uses setValue, so this must be called on the main thread.
        _isUserVerify.value = true
    }
}
