/*
 * Gson model pairing a feature type with a time amount and its unit.
 */
package com.syvaro.skytube.data.model

import com.google.gson.annotations.SerializedName

data class TimeScale(
    @SerializedName("Features") val type: String,
    @SerializedName("Time") val scale: Int = INVALID_SCALE,
    @SerializedName("Unit") val unit: String
)
