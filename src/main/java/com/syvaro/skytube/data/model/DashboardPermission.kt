/*
 * Carries one flag decoded by Gson from the JSON key IsUseDashboard.
 */
package com.syvaro.skytube.data.model

import com.google.gson.annotations.SerializedName

data class DashboardPermission(
    @SerializedName("IsUseDashboard")
    val isUseDashboard: Boolean
)
