/*
 * Runs the login steps that follow picking a company. It trades a code for an id token and stores
 * the token and app hash in preferences. It then loads the user info, and later the profile, and
 * reports each outcome through callback properties that the screen sets. loginWithCode sets
 * currentJobInfo and userInfo, which the later methods read, so it must run first. Each request
 * runs as a flow in viewModelScope with an added error context, and each onApiFailed block calls
 * onCancelVerify.
 */
package com.syvaro.skytube.ui.login.companyChooser

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.syvaro.skytube.R
import com.syvaro.skytube.TubeApp
import com.syvaro.skytube.api.apolloApiService
import com.syvaro.skytube.api.portalApiService
import com.syvaro.skytube.data.model.GeneralSuccessResponse
import com.syvaro.skytube.data.model.MyData
import com.syvaro.skytube.data.model.UserInfo
import com.syvaro.skytube.data.model.UserInfoProfile
import com.syvaro.skytube.model.GridItem
import com.syvaro.skytube.model.JobInfo

import app.ui.login.companychooser.CompanyChooserErrorHandler
import app.ui.login.companychooser.CompanyChooserErrorNotifier
import app.ui.onApiFailed

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.plus

class CompanyChooserViewModel : ViewModel() {

    /**
     * Every callback defaults to a no-op, so one the screen never sets is silently skipped.
     */
    var wrongIp: () -> Unit = {}

    var backLogin: () -> Unit = {}

    var authError: () -> Unit = {}

    var onUserVerify: (JobInfo) -> Unit = {}

    var showProgressDialog: (Int) -> Unit = {}

    var removeUserData: () -> Unit = {}

    var useKey2EncryptDB: (String) -> Unit = {}

    var showVerifyFrag: () -> Unit = {}

    var toMainPage: () -> Unit = {}

    var showLoginSuccess: () -> Unit = {}

    var onCancelVerify: () -> Unit = {}

    /**
     * This is set only after the IP check passes. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var currentJobInfo: JobInfo

    /**
     * This is assigned in the inner user-info flow, and handleUserInfoProfile reads it, so the
     * profile must be handled after that fetch has emitted.
     */
    lateinit var userInfo: UserInfo

    fun loginWithCode(
        code: String,
        jobInfo: JobInfo,
    ) {
        // The dialog is shown before the check below, so it is also shown on the early wrongIp
        // return.
        showProgressDialog(R.string.AH_LoginWaitting)
        if (jobInfo.companyId == "IP_RESTRICT") {
            wrongIp()
            return
        }
        // This must be set before the flows start, because their lambdas read it through
        // getCurrentJobInfo.
        currentJobInfo = jobInfo
        portalApiService.fetchIdToken(code, getCurrentJobInfo().companyId).onApiFailed {
            onCancelVerify()
        }.map {
            // A null body is dropped by filterNotNull, so no callback fires for it.
            it.body()
        }.filterNotNull().onEach { idToken ->
            TubeApp.preferencesHelper.accessToken = idToken.idToken
            // The access token is already stored at this point, even when a null or empty hash
            // sends the user back to login.
            if (idToken.appHash.isNullOrEmpty()) {
                backLogin()
                authError()
            } else {
                // Signing in as a different employee (stored A, job B) clears the old user data
                // before the new hash becomes the database key.
                if (TubeApp.preferencesHelper.employeeId != getCurrentJobInfo().employeeId) {
                    removeUserData()
                }
                useKey2EncryptDB(
                    idToken.appHash,
                )
                TubeApp.preferencesHelper.appHashKey = idToken.appHash
                // This nested request starts only on the valid-hash path and uses
                // CompanyChooserErrorNotifier instead of the outer handler.
                apolloApiService.fetchUserInfo().onApiFailed {
                    onCancelVerify()
                }.map {
                    it.body()
                }.filterNotNull().onEach {
                    val data = it.data
                    // This cast throws if the list is not an ArrayList, and the error goes to
                    // FetchUserInfoErrorHandler. "BraroNex" is appended on every fetch.
                    val userModule = data.userModule as ArrayList<String>
                    userModule.add("BraroNex")
                    data.userModule = userModule
                    userInfo = data
                    // Verified users continue with the current job, and the rest are shown the
                    // verify screen.
                    if (userInfo.isVerify) {
                        showProgressDialog(R.string.SH_Load)
                        onUserVerify(getCurrentJobInfo())
                    } else {
                        showVerifyFrag()
                    }
                }.launchIn(
                    viewModelScope +
                            CompanyChooserErrorNotifier(
                                CoroutineExceptionHandler,
                                this,
                            ),
                )
            }
        }.launchIn(
            viewModelScope +
                    CompanyChooserErrorHandler(
                        CoroutineExceptionHandler,
                        this,
                    ),
        )
    }

    /**
     * Loads the profile (GET /api/userInfo/app) once the user is verified and hands it to
     * handleUserInfoProfile; a failed call cancels the verification like the calls above.
     */
    fun fetchUserInfoProfile(isOtp: Boolean) {
        apolloApiService.fetchUserInfoProfile().onApiFailed {
            onCancelVerify()
        }.map {
            it.body()
        }.filterNotNull().onEach {
            handleUserInfoProfile(it, isOtp)
        }.launchIn(
            viewModelScope +
                    CompanyChooserErrorHandler(
                        CoroutineExceptionHandler,
                        this,
                    ),
        )
    }

    fun getCurrentJobInfo(): JobInfo {
        return currentJobInfo
    }

    fun handleUserInfoProfile(
        it: GeneralSuccessResponse<UserInfoProfile>,
        isOtp: Boolean,
    ) {
        val preferencesHelper = TubeApp.preferencesHelper
        // This pairs the user info from loginWithCode with the profile just received.
        preferencesHelper.myData = MyData(
            userInfo,
            it.data,
        )
        GridItem.updateIsShow()
        if (it.data.isValidUser()) {
            // The ids are saved only with a non-empty token, and the stored employeeId is what the
            // next login compares.
            if (preferencesHelper.accessToken.isNotEmpty()) {
                preferencesHelper.companyId = getCurrentJobInfo().companyId
                preferencesHelper.employeeId = getCurrentJobInfo().employeeId
            }
            // An OTP login goes straight to the main page, and other logins show the success
            // screen.
            if (isOtp) {
                toMainPage()
            } else {
                showLoginSuccess()
            }
        } else {
            // A profile that fails isValidUser cancels the verification, the same as a failed
            // call.
            onCancelVerify()
        }
    }
}
