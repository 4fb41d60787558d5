/*
 * Ends the loading state without storing or selecting any languages, unlike applyLanguages, which
 * also ends it.
 */
package com.syvaro.skytube.ui.setting

import app.employee.viewmodel.EmployeeListViewModel

fun EmployeeListViewModel.stopRefreshLoading() {
    isLoading.value = false
}
