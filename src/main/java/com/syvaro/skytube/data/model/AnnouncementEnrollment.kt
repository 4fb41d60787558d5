/*
 * Holds one announcement enrollment record that Gson fills from JSON keys and that Android passes
 * between components as a Parcelable, written field by field in a fixed order.
 */
package com.syvaro.skytube.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.Date
import java.util.UUID

data class AnnouncementEnrollment(

    @SerializedName("AnnouncementEnrollmentId")
    var announcementEnrollmentId: UUID,

    @SerializedName("Display_EnrollmentNumber")
    var number: Int = 0,

    @SerializedName("Display_EnrollmentUpdateOn")
    var createOn: Date,

    ) : Parcelable {

    /**
     * Reads the ID, number and date in exactly the order writeToParcel writes them; reordering
     * either side misaligns the fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readSerializable() as UUID,
        parcel.readInt(),
        parcel.readSerializable() as Date

    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(announcementEnrollmentId)
        parcel.writeInt(number)
        parcel.writeSerializable(createOn)

    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this CREATOR to rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<AnnouncementEnrollment> {
        override fun createFromParcel(parcel: Parcel): AnnouncementEnrollment {
            return AnnouncementEnrollment(parcel)
        }

        override fun newArray(size: Int): Array<AnnouncementEnrollment?> {
            return arrayOfNulls(size)
        }
    }
}
