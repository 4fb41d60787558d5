/*
 * Wraps a user's basic info, contacts and modules, and judges validity by employee status.
 */
package com.syvaro.skytube.data.model

import com.google.gson.annotations.SerializedName

data class UserInfoProfile(
    @SerializedName("BasicInfo") val basicInfo: BasicInfo,
    @SerializedName("Contact") val contact: Contact,
    val userModule: List<String>
) {
    /**
     * A user is valid unless employeeStatus matches either code below, case-insensitively; every
     * other status passes.
     */
    fun isValidUser(): Boolean =
        !EMPLOYEE_STATUS_LEAVE_WITHOUT_PAY.equals(basicInfo.employeeStatus, ignoreCase = true)
                && !EMPLOYEE_STATUS_RESIGNED.equals(basicInfo.employeeStatus, ignoreCase = true)

    companion object {
        private const val EMPLOYEE_STATUS_LEAVE_WITHOUT_PAY = "A13"
        private const val EMPLOYEE_STATUS_RESIGNED = "A14"
    }
}
