/*
 * Plain data record for a device registration; Type defaults to TYPE_FCM.
 */
package com.syvaro.skytube.data.model

data class NotificationRegistration (
    val Type: String = TYPE_FCM,
    val CompanyId: String,
    val EmployeeId: String,
    val DeviceToken: String,
    val DeviceLanguage: String,
    val DeviceSerialId: String? = null,
)
