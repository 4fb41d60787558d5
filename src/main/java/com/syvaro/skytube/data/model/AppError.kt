package com.syvaro.skytube.data.model

import com.google.gson.annotations.SerializedName

/**
 * Entity representing app error in a readable way.
 * @param status status of app error.
 * @param title title of app error.
 * @param detail detail of app error.
 */
data class AppError (
    @SerializedName("Status") val status: String = "",
    @SerializedName("Title") val title: String = "",
    @SerializedName("Detail") val detail: String = ""
)
