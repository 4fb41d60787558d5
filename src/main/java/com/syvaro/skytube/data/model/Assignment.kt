package com.syvaro.skytube.data.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.syvaro.skytube.model.Attachment
import kotlinx.parcelize.Parcelize
import java.util.Date

/**
 * Entity representing an assignment.
 * @param assignmentId ID of the assignment.
 * @param title title of the assignment.
 * @param status status of the assignment as string.
 * @param deadline deadline of the assignment.
 * @param senderId ID of the assignment creator.
 * @param receiverId ID of the receiver of the assignment.
 * @param sender name of the assignment creator.
 * @param receiver name of the receiver of the assignment.
 * @param createdDate date when the assignment is created.
 * @param description description of the assignment.
 * @param receiverIdFromAddAssignment used to store receiver ID when creating an assignment.
 * @param attachment the attachments of the assignment.
 * @param assignmentMessage the messages of the assignment.
 */
@Parcelize
data class Assignment(
    @SerializedName("AssignmentId")
    val assignmentId: String,

    @SerializedName("Title")
    val title: String,

    @SerializedName("Status")
    var status: String,

    @SerializedName("Deadline")
    val deadline: Date,

    @SerializedName("Display_Creater")
    val senderId: String?,

    @SerializedName("Display_To")
    val receiverId: String?,

    @SerializedName("SendedName")
    val sender: String?,

    @SerializedName("ReceivedName")
    val receiver: String?,

    @SerializedName("CreateOn")
    val createdDate: Date?,

    @SerializedName("Description")
    val description: String?,

    @SerializedName("To")
    val receiverIdFromAddAssignment: String?,

    @SerializedName("Attachment")
    val attachment: List<Attachment>?,

    @SerializedName("AssignmentMessage")
    val assignmentMessage: List<AssignmentMessage>
) : Parcelable {

    /**
     * Constructor for creating a new assignment.
     * @param title title of the assignment.
     * @param deadline deadline of the assignment.
     * @param description description of the assignment.
     * @param receiverIdFromAddAssignment receiver ID of the assignment.
     */
    constructor(title: String, deadline: Date, description: String?, receiverIdFromAddAssignment: String): this(
        assignmentId = "",
        title = title,
        status = "",
        deadline = deadline,
        senderId = null,
        receiverId = null,
        sender = null,
        receiver = null,
        createdDate = null,
        description = description,
        receiverIdFromAddAssignment = receiverIdFromAddAssignment,
        attachment = null,
        assignmentMessage = listOf()
    )
}
