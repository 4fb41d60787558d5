/*
 * Maps an employee's role flags and behalf form types from JSON keys via Gson; isBehalf checks
 * both the flag and the list.
 */
package com.syvaro.skytube.data.model

import com.google.gson.annotations.SerializedName

data class TAEmployeeRole(
    @SerializedName("IsDeptSupervisor") val isDeptSupervisor: Boolean = false,
    @SerializedName("IsSupervisor") val isSupervisor: Boolean = false,
    @SerializedName("IsTAModuleAdmin") val isTAModuleAdmin: Boolean = false,
    @SerializedName("IsTAAdmin") val isTAAdmin: Boolean = false,
    @SerializedName("IsSchedulingAdmin") val isSchedulingAdmin: Boolean = false,
    @SerializedName("IsBehalfApplication") val isBehalfApplication: Boolean = false,
    @SerializedName("IsTAPunchClockAdmin") val isTAPunchClockAdmin: Boolean = false,
    @SerializedName("IsHavePunchingMachine") val isHavePunchingMachine: Boolean = false,

    @SerializedName("BehalfFormTypes") val behalfFormTypes: List<String> = emptyList()
) {

    /**
     * The flag gates the list: with behalfFormTypes ["X"], isBehalf("X") is true only if
     * isBehalfApplication is set, and a null type never matches.
     */
    fun isBehalf(type: String?): Boolean =
        if (isBehalfApplication) {
            behalfFormTypes.contains(type)
        } else {
            false
        }

}
