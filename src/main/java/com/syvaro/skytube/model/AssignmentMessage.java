/*
 * Represents one message in an assignment thread. A message created locally records the current
 * user and today's date in the slash date-only format. A message parsed from the server goes
 * through GsonSetValue, which lowercases the creator, rewrites CreateOn from a dash timestamp into
 * that same slash date form, and copies attachment details into flat fields.
 * convertToNewAssignmentMessage then parses CreateOn in the slash form, so GsonSetValue or the
 * local constructor must come first.
 */
package com.syvaro.skytube.model;

import com.syvaro.skytube.annotation.KeyAnnotation;
import com.syvaro.skytube.utils.DateFormatterUtils;
import com.syvaro.skytube.utils.DateFormatterUtils.Formatter;
import com.syvaro.skytube.utils.Utils;

import com.syvaro.skytube.model.ErrorLogger;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

@Deprecated
public class AssignmentMessage extends BaseComparatorModel implements Serializable {

    @KeyAnnotation
    private String MessageId;
    @KeyAnnotation
    private String Creater;
    @KeyAnnotation
    private String CreateOn;
    /**
     * These flat attachment fields hold the values of the last attachment once GsonSetValue has
     * run.
     */
    private String Message;
    private UUID AttachmentId;
    private String FileName;
    private float Size_Byte;
    private String mUrl;

    /**
     * Never returns null: an empty list is returned when the field is null.
     */
    public List<Attachment> getAttachments() {
        return Attachments == null ? new ArrayList<Attachment>() : Attachments;
    }

    private List<Attachment> Attachments = new ArrayList<>();

    /**
     * Only the date part of the current time is kept, so two messages from the same day have equal
     * CreateOn text.
     */
    public AssignmentMessage(String message) {
        this.Message = message;
        this.Creater = Utils.getCurrentUserId();
        this.CreateOn = DateFormatterUtils.getFormattedDate(Formatter.DATE_SLASH, Calendar.getInstance().getTime());
    }

    public String getCreater() {
        return Creater;
    }

    public String getMessage() {
        return Message;
    }

    public String getDate() {
        return CreateOn;
    }

    public String getFileName() {
        return FileName;
    }

    public String getmUrl() {
        return mUrl;
    }

    public float getSize_Byte() {
        return Size_Byte;
    }

    /**
     * AttachmentId is only set by GsonSetValue, from the last attachment.
     */
    public String getAttachmentId() {
        return AttachmentId.toString();
    }

    public AssignmentMessage GsonSetValue() {
        // Lowercased so the creator value matches in a consistent case. A null creator stays null.
        Creater = Creater == null ? null : Creater.toLowerCase();
        Date date = null;
        try {
            // If parsing fails, the error is logged and CreateOn keeps its original text.
            date = DateFormatterUtils.getDate(Formatter.DATE_TIME_Tz_DASH, CreateOn);
            CreateOn = DateFormatterUtils.getFormattedDate(Formatter.DATE_SLASH, date);
        } catch (ParseException e) {
            e.printStackTrace();
            ErrorLogger.logError(e);
        }
        if (Attachments != null && !Attachments.isEmpty()) {
            // Each pass overwrites the flat fields, so with two attachments the second one's name,
            // size, URL and id remain.
            for (Attachment attachment : Attachments) {
                FileName = attachment.getFileName();
                Size_Byte = attachment.getSize_Byte();
                mUrl = attachment.getUrl();
                AttachmentId = attachment.getAttachmentId();
            }
        }
        return this;
    }

    private static final transient long serialVersionUID = 1L;


    /**
     * Returns null when CreateOn is not in DATE_SLASH form. The time of day is lost, because
     * CreateOn holds only a date by this point.
     */
    public com.syvaro.skytube.data.model.AssignmentMessage convertToNewAssignmentMessage() {
        Date date = null;
        try {
            date = DateFormatterUtils.getDate(Formatter.DATE_SLASH, CreateOn);
            return new com.syvaro.skytube.data.model.AssignmentMessage(MessageId, Message, date, Attachments);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;

    }
}
