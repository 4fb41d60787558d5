/*
 * AnnouncementDependentData holds one dependent's details, whether Gson maps them or they are
 * rebuilt from a Parcel. Relationship is stored as an int code and exposed as a
 * DependentRelationship. The birthday is kept as received and only reformatted on read.
 */
package com.syvaro.skytube.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.syvaro.skytube.utils.DateFormatterUtils
import com.syvaro.skytube.model.ErrorLogger

data class AnnouncementDependentData(
    @SerializedName("Name")
    var name: String? = "",
    @SerializedName("IDNumber")
    var idNumber: String? = "",
    @SerializedName("Birthday")
    var birthday: String? = "",
    @SerializedName("Relationship")
    var relationship: Int = 0,
    @SerializedName("Phone")
    var phone: String? = "",
) : Parcelable {
    /**
     * The getter decodes the stored int code through DependentRelationship.fromCode on every
     * access.
     */
    val relationshipNumber: DependentRelationship
        get() = DependentRelationship.fromCode(relationship)

    fun setRelationNumber(dependentRelationship: DependentRelationship) {
        // This stores the enum's ordinal as the code that relationshipNumber later decodes.
        relationship = dependentRelationship.ordinal
    }

    // Reformats the stored birthday for display and returns it, leaving the field as stored; on
    // failure the stored value is returned
    val birthdayFormatResult: String?
        get() {
            var formatted = birthday
            try {
                try {
                    // An Exception from parsing is logged and leaves formatted as the raw
                    // birthday.
                    formatted = DateFormatterUtils.getFormattedDate(
                        DateFormatterUtils.Formatter.DATE_SLASH,
                        birthday,
                        DateFormatterUtils.Formatter.DATE_TIME_TZ_DASH
                    )
                } catch (e: Exception) {
                    ErrorLogger.log(e)
                }
            } catch (e: Throwable) {
                // This outer catch covers Throwables that are not Exceptions, such as Errors, and
                // also returns the unformatted value.
                return formatted
            }
            return formatted
        }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AnnouncementDependentData> =
            object : Parcelable.Creator<AnnouncementDependentData> {
                override fun createFromParcel(`in`: Parcel): AnnouncementDependentData {
                    // The read order matches writeToParcel. Strings stay nullable here, so a null
                    // written for a field comes back as null.
                    return AnnouncementDependentData(
                        `in`.readString(),
                        `in`.readString(),
                        `in`.readString(),
                        `in`.readInt(),
                        `in`.readString(),
                    )
                }

                override fun newArray(size: Int): Array<AnnouncementDependentData?> {
                    return arrayOfNulls(size)
                }
            }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(idNumber)
        dest.writeString(birthday)
        dest.writeInt(relationship)
        dest.writeString(phone)
    }
}
