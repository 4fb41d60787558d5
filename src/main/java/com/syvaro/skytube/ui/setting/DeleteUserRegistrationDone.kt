/*
 * Turns the push notification preference off, then ends the view model's loading state.
 */
package com.syvaro.skytube.ui.setting

import app.employee.viewmodel.EmployeeListViewModel
import com.syvaro.skytube.TubeApp

fun EmployeeListViewModel.finishDeleteRegistration() {
    TubeApp.preferencesHelper.isPushNotification = false

    isLoading.value = false
}
