package com.syvaro.skytube.model;

import java.io.Serializable;
import java.util.UUID;

/**
 * Attachment meta data helper class.
 *
 */
public class Attachment implements Serializable {
    /**
     * Attachment unique identifier.
     */
    private UUID AttachmentId;
    /**
     * Attachment name
     */
    private String FileName;
    /**
     * Attachment file size.
     */
    private int Size_Byte;
    /**
     * Attachment file url
     */
    private String Url;

    @Override
    public String toString() {
        return "Attachment{" +
                "AttachmentId=" + AttachmentId +
                ", FileName='" + FileName + '\'' +
                ", Url='" + Url + '\'' +
                ", Size_Byte=" + Size_Byte +
                '}';
    }

    /**
     * @return The unique identifier for this attachment.
     */
    public UUID getAttachmentId() {
        return AttachmentId;
    }

    /**
     * A convenient method for display purpose.
     *
     * @return A String representation of the attachment identifier.
     */
    public String getAttachmentIdString() {
        // Throws a NullPointerException when no id was set.
        return AttachmentId.toString();
    }

    /**
     * @return The attachment file name.
     */
    public String getFileName() {
        return FileName;
    }

    /**
     * @return The attachment file size.
     */
    public float getSize_Byte() {
        return Size_Byte;
    }

    /**
     * @return The attachment file url
     */
    public String getUrl() {
        // Drops the first four characters of the stored url. It throws if Url is null or shorter
        // than four characters.
        return Url.substring(4);
    }

}
