/*
 * Sends an account verification request from the view model's coroutine scope and reports the
 * outcome through two replaceable callbacks, which do nothing until assigned.
 */
package com.syvaro.skytube.ui.login.verifyAccount

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.syvaro.skytube.api.apolloApiService
import com.syvaro.skytube.controller.SimpleAPIClient
import com.syvaro.skytube.model.LoginResponse
import kotlinx.coroutines.launch

class VerifyAccountViewModel : ViewModel() {
    var onSuccess: (SimpleAPIClient.EmptyResponse) -> Unit = {}
    var onFailed: (String) -> Unit = {}

    fun verifyAccount(verifyAccount: LoginResponse.VerifyAccount) {
        viewModelScope.launch {
            val response = apolloApiService.verifyAccount(verifyAccount)
            response.body()?.let { onSuccess(it) }
            // Body and error body are checked separately, so a response carrying neither fires no
            // callback.
            response.errorBody()?.let {
                onFailed(response.message())
            }
        }
    }
}
