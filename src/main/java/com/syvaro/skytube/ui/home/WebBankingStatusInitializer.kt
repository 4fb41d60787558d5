/*
 * Its invoke operator has an empty body, so calls change no state.
 */
package com.syvaro.skytube.ui.home

internal class WebBankingStatusInitializer {
    suspend operator fun invoke() {
    }
}
