package com.syvaro.skytube.ui.home

import com.syvaro.skytube.data.model.WebBankingStatus

internal class WebBankingStatusHandler(private val viewModel: HomeViewModel) {
    suspend operator fun invoke(response: WebBankingStatus?) {
        // Null is stored too; the grid refresh runs after storing.
        viewModel.preferencesHelper.webBankingStatus = response
        viewModel.refreshHomeGrid()
    }
}
