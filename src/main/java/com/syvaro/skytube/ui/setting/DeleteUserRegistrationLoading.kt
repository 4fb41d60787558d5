/*
 * Ends the view model's loading state without touching any stored preference.
 */
package com.syvaro.skytube.ui.setting

import app.employee.viewmodel.EmployeeListViewModel

fun EmployeeListViewModel.stopDeleteLoading() {
    isLoading.value = false
}
