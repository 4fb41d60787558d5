package com.syvaro.skytube.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName as b

import java.util.Date

/**
 * <div>
 *      1. This class is used for communication between receiver and sender.
 * <div>
 *
 * @param postNoteId Message ID
 * @param sentPostNoteId Message ID sent from receiver
 * @param senderName Sender's name
 * @param receiverName Receiver's name
 * @param message Message
 * @param createdDate Creation date and time
 * @param status Reading status
 */
data class PostNote(@b("PostNoteId") val postNoteId: String,
                    @b("PostNoteToId") val sentPostNoteId: String?,
                    @b("From") val senderName: String?,
                    @b("To") val receiverName: String?,
                    @b("Message") val message: String,
                    @b("CreateOn") val createdDate: Date,
                    @b("Status") var status: String?) : Parcelable {

    /**
     * Get the ID of a message. If message is sent from receiver sent message ID otherwise received message ID.
     *
     * @return message ID string
     */
    fun getId(): String = sentPostNoteId ?: postNoteId

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written in constructor order, and createFromParcel reads them in that same order.
     * Reordering either side shifts every later field. createdDate is written with
     * writeSerializable so it reads back as a Date.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(postNoteId)
            writeString(sentPostNoteId)
            writeString(senderName)
            writeString(receiverName)
            writeString(message)
            writeSerializable(createdDate)
            writeString(status)
        }
    }

    companion object {

        /**
         * Status value that marks a note as read.
         */
        const val READ_STATUS_HAVE_READ = "Read"

        const val READ_STATUS_UNREAD = ""

        @JvmField
        val CREATOR: Parcelable.Creator<PostNote> = object : Parcelable.Creator<PostNote> {
            // Reads must follow the write order exactly. createdDate is cast to a non-null Date,
            // which matches writeToParcel always writing one.
            override fun createFromParcel(source: Parcel): PostNote {
                return PostNote(
                    postNoteId = source.readString(),
                    sentPostNoteId = source.readString(),
                    senderName = source.readString(),
                    receiverName = source.readString(),
                    message = source.readString(),
                    createdDate = source.readSerializable() as Date,
                    status = source.readString()
                )
            }

            override fun newArray(size: Int): Array<PostNote?> {
                return arrayOfNulls(size)
            }
        }
    }
}
