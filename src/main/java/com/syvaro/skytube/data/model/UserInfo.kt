/*
 * Gson model of a user's company, employee, picture, module and role data.
 */
package com.syvaro.skytube.data.model

import com.google.gson.annotations.SerializedName

data class UserInfo(
    @SerializedName("CompanyId") val companyId: String,
    @SerializedName("EmployeeId") val employeeId: String,
    @SerializedName("IsSecretary") val isSecretary: Boolean = false,
    @SerializedName("IsSupervisor") val isSupervisor: Boolean = false,
    @SerializedName("PersonalPicture") val personalPicture: String,
    val companyName: String,
    val isVerify: Boolean,
    var userModule: List<String> = listOf(),
    val userName: String,
    val userRole: List<String> = listOf()
)
