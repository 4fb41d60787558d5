/*
 * Announcement models one announcement as Gson maps it from JSON keys, and it also travels between
 * Android components as a Parcelable. getCapacity works out the places left from the registration
 * limit and the count already registered. getDeadLine and getDate turn the stored Dates into
 * display strings through DateFormatterUtils. writeToParcel and CREATOR must keep the same field
 * order, because a Parcel is read back by position, not by name.
 */
package com.syvaro.skytube.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.syvaro.skytube.utils.DateFormatterUtils
import java.util.Date

data class Announcement(
    @SerializedName("AnnouncementCategoryId")
    var announcementCategoryId: String,
    @SerializedName("AnnouncementId")
    var announcementId: String,
    @SerializedName("PublishedDate")
    val publishedDate: Date = Date(),
    @SerializedName("EffectiveDate")
    var effectiveDate: String,
    @SerializedName("Title")
    var title: String,
    @SerializedName("Registration")
    var registration: Boolean,
    @SerializedName("LimitRegistration")
    val limitRegistration: Int = 0,
    @SerializedName("LimitDependents")
    val limitDependents: Int = 0,
    @SerializedName("NeedDependentsData")
    var needDependentsData: Boolean,
    @SerializedName("RegistrationDeadline")
    val registrationDeadline: Date = Date(),
    @SerializedName("DependentsRegistration")
    var dependentsRegistration: Boolean,
    @SerializedName("Content")
    var content: String,
    @SerializedName("Display_CreaterName")
    var displayCreatorName: String = "",
    @SerializedName("RegistrationNumber")
    val registrationNumber: Int = 0,
    @SerializedName("Enrollment")
    var enrollment: AnnouncementEnrollment?,
    @SerializedName("Attachment")
    var attachment: Attachment?,
) : Parcelable {
    // A limit of -1 means registration is unlimited
    fun getCapacity(): Int {
        // The limit 50 with registrationNumber 30 gives 20. MAX_VALUE makes an unlimited event
        // compare as larger than any request. The result goes negative when registrationNumber
        // exceeds the limit.
        return if (limitRegistration == -1)
            Int.MAX_VALUE
        else limitRegistration - registrationNumber
    }

    fun getDeadLine(): String {
        // Both getters pass epoch milliseconds to the same DATE_TIME_SLASH pattern, so the
        // deadline and the published date display in the same style.
        return DateFormatterUtils.getFormattedDate(
            DateFormatterUtils.Formatter.DATE_TIME_SLASH,
            registrationDeadline.time
        )
    }

    fun getDate(): String {
        return DateFormatterUtils.getFormattedDate(
            DateFormatterUtils.Formatter.DATE_TIME_SLASH,
            publishedDate.time
        )
    }

    companion object {
        /**
         * This is the same text as the JSON key of announcementId.
         */
        const val ANNOUNCEMENT_ID = "AnnouncementId"
        const val DEPT_ANNOUNCEMENT = "deptannouncement"
        const val ANNOUNCEMENT = "announcement"

        /**
         * JvmField exposes CREATOR as a static Java field, which is where Android's Parcelable
         * machinery looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Announcement> = object : Parcelable.Creator<Announcement> {
            override fun createFromParcel(`in`: Parcel): Announcement {
                // Arguments are passed by position in exactly the order writeToParcel writes them.
                // Each readString()!! throws if a null string was written in that slot.
                return Announcement(
                    `in`.readString()!!,
                    `in`.readString()!!,
                    `in`.readSerializable() as Date,
                    `in`.readString()!!,
                    `in`.readString()!!,
                    `in`.readInt() != 0,
                    `in`.readInt(),
                    `in`.readInt(),
                    `in`.readInt() != 0,
                    `in`.readSerializable() as Date,
                    `in`.readInt() != 0,
                    `in`.readString()!!,
                    `in`.readString()!!,
                    `in`.readInt(),
                    if (`in`.readInt() != 0) {
                        // A leading int of 1 means the nested object follows in the parcel. A 0
                        // means it was null and nothing else was written for it.
                        AnnouncementEnrollment.CREATOR.createFromParcel(`in`)
                    } else {
                        null
                    },
                    if (`in`.readInt() != 0) {
                        Attachment.CREATOR.createFromParcel(`in`)
                    } else {
                        null
                    },
                )
            }

            override fun newArray(size: Int): Array<Announcement?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Returning 0 reports that the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(announcementCategoryId)
        dest.writeString(announcementId)
        // Dates go through Java serialization and come back via readSerializable with a cast to
        // Date.
        dest.writeSerializable(publishedDate)
        dest.writeString(effectiveDate)
        dest.writeString(title)
        dest.writeInt(if (registration) 1 else 0)
        dest.writeInt(limitRegistration)
        dest.writeInt(limitDependents)
        dest.writeInt(if (needDependentsData) 1 else 0)
        dest.writeSerializable(registrationDeadline)
        dest.writeInt(if (dependentsRegistration) 1 else 0)
        dest.writeString(content)
        dest.writeString(displayCreatorName)
        dest.writeInt(registrationNumber)
        // The presence flag is written before the nested object so that createFromParcel knows
        // whether to read one.
        if (enrollment != null) {
            dest.writeInt(1)
            enrollment!!.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        if (attachment != null) {
            dest.writeInt(1)
            attachment!!.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
    }
}
