/*
 * Holds one enrollment in an announcement: its id, update time, entry count and the enrolled
 * people. Announcement keeps it as JSON text and rebuilds it in onLoadFromDB.
 */
package com.syvaro.skytube.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class AnnouncementEnrollment implements Serializable {
    private UUID AnnouncementEnrollmentId;
    /**
     * Gson reads this field from the key Display_EnrollmentUpdateOn, so the field name differs
     * from the JSON.
     */
    @SerializedName(value = "Display_EnrollmentUpdateOn")
    private Date CreateOn;
    @SerializedName(value = "Display_EnrollmentNumber")
    private int Number;
    /**
     * Starts as an empty list, so an object whose JSON lacks this key still returns a list.
     */
    private List<AnnouncementDependent> AnnouncementDependent = new ArrayList<>();
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("AnnouncementEnrollment{");
        sb.append("AnnouncementEnrollmentId=").append(AnnouncementEnrollmentId);
        sb.append(", CreateOn=").append(CreateOn);
        sb.append(", Number=").append(Number);
        sb.append(", AnnouncementDependent=").append(AnnouncementDependent);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Returns the live list, so changes to it show up in this enrollment.
     */
    public List<AnnouncementDependent> getAnnouncementDependent() {
        return AnnouncementDependent;
    }

    public UUID getAnnouncementEnrollmentId() {
        return AnnouncementEnrollmentId;
    }

    public Date getCreateOn() {
        return CreateOn;
    }

    public int getNumber() {
        return Number;
    }

    /**
     * Replaces the reference rather than copying it; null is stored as given.
     */
    public AnnouncementEnrollment setAnnouncementDependent(List<AnnouncementDependent> listDependent){
        this.AnnouncementDependent = listDependent;
        return this;
    }
}
