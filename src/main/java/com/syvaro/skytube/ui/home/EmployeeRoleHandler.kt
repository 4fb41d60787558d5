/*
 * Saves the response data as the employee role in preferences, then refreshes the home grid so it
 * reflects that saved role.
 */
package com.syvaro.skytube.ui.home

import com.syvaro.skytube.data.model.GeneralSuccessResponse
import com.syvaro.skytube.data.model.TAEmployeeRole

internal class EmployeeRoleHandler(private val viewModel: HomeViewModel) {
    suspend operator fun invoke(response: GeneralSuccessResponse<*>) {
        viewModel.preferencesHelper.employeeRole = response.data as TAEmployeeRole
        viewModel.refreshHomeGrid()
    }
}
