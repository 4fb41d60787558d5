/*
 * Holds one person's contact details decoded by Gson, with each property filled from the
 * capitalised JSON key named in its SerializedName annotation. All twelve fields are declared as
 * non-null Strings.
 */
package com.syvaro.skytube.data.model

import com.google.gson.annotations.SerializedName

data class Contact(
    @SerializedName("BusinessEmail")
    val businessEmail: String,
    @SerializedName("BusinessMobileNumber")
    val businessMobileNumber: String,
    @SerializedName("ContactAddress")
    val contactAddress: String,
    @SerializedName("Emergency")
    val emergency: String,
    @SerializedName("EmergencyLandlineNumber")
    val emergencyLandlineNumber: String,
    @SerializedName("EmergencyMobileNumber")
    val emergencyMobileNumber: String,
    @SerializedName("EmergencyRelationship")
    val emergencyRelationship: String,
    @SerializedName("ExtensionNumber")
    val extensionNumber: String,
    @SerializedName("LandlineNumber")
    val landlineNumber: String,
    @SerializedName("MobileNumber")
    val mobileNumber: String,
    @SerializedName("PermanentAddress")
    val permanentAddress: String,
    @SerializedName("PersonalEmail")
    val personalEmail: String
) {
    /**
     * Gives the landline number a second name, and JvmName fixes its Java getter to
     * getContactPhone.
     */
    @get:JvmName("getContactPhone")
    val contactPhone: String
        get() = landlineNumber
}
