/*
 * Models a news entry that Gson fills from JSON keys such as "Id" and "IsRead", and that can be
 * passed between Android components as a Parcelable. writeToParcel and CREATOR.createFromParcel
 * must handle the fields in the same order: id, type, title, startDate, then isRead.
 */
package com.syvaro.skytube.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.Date
import java.util.UUID

data class NewsCenter (
    @SerializedName("Id")
    val id: UUID? = null,

    @SerializedName("Type")
    val type: String = "",

    @SerializedName("Title")
    val title: String = "",

    @SerializedName("StartDate")
    val startDate: Date? = null,

    @SerializedName("IsRead")
    var isRead: Boolean = false,
) : Parcelable {

    fun setIsRead(isRead: Boolean) { this.isRead = isRead }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(this.id)
        dest.writeString(this.type)
        dest.writeString(this.title)
        dest.writeSerializable(this.startDate)
        // The Boolean travels as an int, 1 or 0; the reader treats any nonzero value as true.
        dest.writeInt(if (this.isRead) 1 else 0)
    }

    companion object CREATOR: Parcelable.Creator<NewsCenter> {
        override fun createFromParcel(src: Parcel) : NewsCenter {
            return NewsCenter(
                id = src.readSerializable() as UUID?,
                type = src.readString()!!,
                title = src.readString()!!,
                startDate = src.readSerializable() as Date?,
                isRead = src.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<NewsCenter?> {
            return arrayOfNulls(size)
        }
    }
}
