/*
 * Describes a file attachment whose fields Gson maps from the JSON keys in the annotations. The
 * same object is carried between Android components as a Parcelable, written by writeToParcel and
 * rebuilt by Creator.
 */
package com.syvaro.skytube.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.util.UUID

data class Attachment (
    @SerializedName("AttachmentId") var attachmentId: UUID,
    @SerializedName("FileName") var fileName: String,
    @SerializedName("FileStream") var fileStream: String? = null,
    @SerializedName("Size_Byte") var sizeByte: Float,
    @SerializedName("Url") var url: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written as id, name, stream, size, url; createFromParcel reads them back in
     * exactly this order, so both must change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(attachmentId)
        parcel.writeString(fileName)
        parcel.writeString(fileStream)
        parcel.writeFloat(sizeByte)
        parcel.writeString(url)
    }

    /**
     * Drops the first four characters, so "abcdefg" gives "efg"; a null url gives null, and a url
     * shorter than four characters throws.
     */
    fun getSubStringUrl(): String? {
        return url?.substring(4)
    }

    class Creator : Parcelable.Creator<Attachment> {
        override fun createFromParcel(parcel: Parcel): Attachment {
            // fileName is non-null, so a null second string in the parcel throws here.
            return Attachment(
                parcel.readSerializable() as UUID,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readFloat(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Attachment?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Attachment> = Creator()
    }
}
