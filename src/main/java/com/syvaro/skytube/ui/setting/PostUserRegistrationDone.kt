/*
 * Turns the push notification preference on, then ends the view model's loading state.
 */
package com.syvaro.skytube.ui.setting

import app.employee.viewmodel.EmployeeListViewModel
import com.syvaro.skytube.TubeApp

fun EmployeeListViewModel.finishPostRegistration() {
    TubeApp.preferencesHelper.isPushNotification = true

    isLoading.value = false
}
