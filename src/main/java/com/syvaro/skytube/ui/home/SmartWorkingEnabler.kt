/*
 * Forces the TAG_SMART_WORKING preference to true, the same key GlobalConfigsHandler otherwise
 * fills from server data.
 */
package com.syvaro.skytube.ui.home

import com.syvaro.skytube.ta.model.PTGlobalConfigs

internal class SmartWorkingEnabler(private val viewModel: HomeViewModel) {
    suspend operator fun invoke() {
        viewModel.preferencesHelper.putBoolean(PTGlobalConfigs.TAG_SMART_WORKING, true)
    }
}
