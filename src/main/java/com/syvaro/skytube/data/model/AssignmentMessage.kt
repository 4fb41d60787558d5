package com.syvaro.skytube.data.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.syvaro.skytube.model.Attachment
import kotlinx.parcelize.Parcelize
import java.util.Date

/**
 * Entity representing a comment in an assignment.
 * @param messageId ID of the comment.
 * @param message content of the comment.
 * @param createdDate date when the comment is created.
 * @param attachments attachments of the comment.
 */
@Parcelize
data class AssignmentMessage (
    @SerializedName("MessageId")
    val messageId: String,

    @SerializedName("Message")
    val message: String,

    @SerializedName("CreateOn")
    val createdDate: Date,

    @SerializedName("Attachments")
    val attachments: List<Attachment>?
) : Parcelable {
    /**
     * Constructor for a new comment. The ID is left empty, there are no attachments, and the
     * creation date is the device's current time.
     */
    constructor(message: String): this(
        messageId = "",
        message = message,
        createdDate = Date(),
        attachments = null
    )
}
