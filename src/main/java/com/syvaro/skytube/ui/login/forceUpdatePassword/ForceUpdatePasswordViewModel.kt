/*
 * Holds the password rules and sends the password update request, reporting the outcome through
 * two replaceable callbacks that do nothing by default. A caller sets updateSuccess and
 * updateFailed, then calls updatePassword, which signs the request and runs it in viewModelScope
 * on the main dispatcher.
 */
package com.syvaro.skytube.ui.login.forceUpdatePassword

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.syvaro.skytube.api.authApiService
import com.syvaro.skytube.api.errorHandler.defaultCoroutineExceptionHandler
import net.rentarex.RequestSigner
import app.ui.login.forceupdate.UpdatePasswordData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ForceUpdatePasswordViewModel: ViewModel() {

    var updateSuccess = {}

    var updateFailed = {}

    companion object {
        /**
         * Requires a digit, a lowercase and an uppercase letter, no whitespace, and eight or more
         * characters: "Abcdefg1" matches, "Abcdef1" is too short.
         */
        const val PASSWORD_REQUIREMENTS_PATTERN = "^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=\\S+$).{8,}$"
    }

    fun isPasswordValid(password: String): Boolean {
        val passwordPattern = Regex(PASSWORD_REQUIREMENTS_PATTERN)
        return passwordPattern.matches(password)
    }

    fun isDifferentPassword(pw: String, confirm: String): Boolean {
        return pw != confirm
    }

    fun updatePassword(
        secret: String,
        password:String,
        updateCode: String,
        token: String
    ) {
        // Seconds since the epoch; the signer and the request receive the same value.
        val t = System.currentTimeMillis() / 1_000L
        val securityToken = RequestSigner.sign("POST",
            "/api/accountapi/ActiveHRM",
            t, secret)

        // An exception from the call goes to the handler and is reported through updateFailed, as
        // is a non-successful response.
        viewModelScope.launch(Dispatchers.Main + defaultCoroutineExceptionHandler { updateFailed() }) {
            val response = authApiService.updatePassword(t,
                securityToken,
                UpdatePasswordData(password, code = updateCode),
                "Bearer  $token")
            if (response.isSuccessful) {
                updateSuccess()
            } else {
                updateFailed()
            }
        }
    }

}
