/*
 * Runs third-party login requests against the auth API on main-thread coroutines tied to this view
 * model's lifetime, and reports results through callbacks rather than observable state.
 * fetchExternalAccount takes its outcome callbacks per call. loginThirdCompany reports through the
 * settable onLoginThirdCompany property, so that property must be assigned before the call.
 */
package com.syvaro.skytube.ui.login.thirdCompany

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.syvaro.skytube.api.authApiService
import com.syvaro.skytube.api.errorHandler.defaultCoroutineExceptionHandler
import com.syvaro.skytube.model.ExternalAccount
import com.syvaro.skytube.model.ThirdCompany
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ThirdLoginViewModel : ViewModel() {
    /**
     * Defaults to a no-op, so a login result arriving before assignment is dropped.
     */
    var onLoginThirdCompany: (String, ThirdCompany) -> Unit = { _, _ -> }

    fun fetchExternalAccount(
        companyId: String,
        accessToken: String,
        onFailure: () -> Unit,
        onSuccess: (ExternalAccount) -> Unit
    ) {
        // Any exception thrown during the request is routed to onFailure by the handler.
        viewModelScope.launch(Dispatchers.Main + defaultCoroutineExceptionHandler { onFailure() }) {
            val response = authApiService.fetchExternalAccount(companyId, accessToken)
            response.body()?.apply {
                // An account without a url counts as a failure
                if (data.url.isNullOrEmpty()) {
                    onFailure.invoke()
                } else {
                    onSuccess(data)
                }
            }
            // A successful response whose body is null triggers neither callback.
            response.errorBody()?.let { onFailure.invoke() }
        }
    }

    fun loginThirdCompany(companyId: String) {
        // The empty handler swallows exceptions, and error responses reach no callback.
        viewModelScope.launch(Dispatchers.Main + defaultCoroutineExceptionHandler { }) {
            authApiService.loginThirdCompany(companyId).body()?.apply {
                onLoginThirdCompany(companyId, data)
            }
        }
    }
}
