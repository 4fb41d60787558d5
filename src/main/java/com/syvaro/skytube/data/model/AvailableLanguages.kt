/*
 * Carries the offered languages and the default one, filled by Gson from the annotated JSON keys.
 */
package com.syvaro.skytube.data.model

import com.google.gson.annotations.SerializedName

data class AvailableLanguages (
    @SerializedName("AvailableLanguages") val availableLanguages: List<Language>,
    @SerializedName("DefaultLanguage") val defaultLanguage: Language
)
