package com.syvaro.skytube.ui.setting

import app.employee.viewmodel.EmployeeListViewModel
import com.syvaro.skytube.data.model.AvailableLanguages
import com.syvaro.skytube.data.model.GeneralSuccessResponse
import com.syvaro.skytube.utils.LanguageManager

fun EmployeeListViewModel.applyLanguages(response: GeneralSuccessResponse<AvailableLanguages>) {
    availableLanguages = response.data.availableLanguages

    val current = availableLanguages?.find {
        LanguageManager.getInstance().getCurrentLanguage().code.equals(it.code)
    }

    // If no code matches, selection and message stay unchanged; the loading ends either way.
    current?.let {
        // Uses the entry's id, not its position in the list.
        selectedIndex = it.id
        errorMessage.value = it.name
    }
    isLoading.value = false
}
