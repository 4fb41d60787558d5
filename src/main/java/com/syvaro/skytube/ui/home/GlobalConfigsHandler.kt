/*
 * Writes the response's GlobalConfigs.isSmartWorking into preferences under
 * PTGlobalConfigs.TAG_SMART_WORKING; the cast throws if data is null or not a GlobalConfigs.
 */
package com.syvaro.skytube.ui.home

import com.syvaro.skytube.data.model.GeneralSuccessResponse
import com.syvaro.skytube.data.model.GlobalConfigs
import com.syvaro.skytube.ta.model.PTGlobalConfigs

internal class GlobalConfigsHandler(private val viewModel: HomeViewModel) {
    suspend operator fun invoke(response: GeneralSuccessResponse<*>) {
        viewModel.preferencesHelper.putBoolean(
            PTGlobalConfigs.TAG_SMART_WORKING,
            (response.data as GlobalConfigs).isSmartWorking
        )
    }
}
