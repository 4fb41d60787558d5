package com.syvaro.skytube.ui.home

import com.syvaro.skytube.data.model.WebBankingStatus

internal class WebBankingStatusHandler(private val viewModel: HomeViewModel) {
    suspend operator fun invoke(response: WebBankingStatus?) {
        // Null is stored too; the grid refresh runs after storing.
        viewModel.preferencesHelper.webBankingStatus = response ?: WebBankingStatus()  // the property is non-null; its getter reads a stored null back as WebBankingStatus() too
        viewModel.refreshHomeGrid()
    }
}
