/*
 * Emergency contact details from a user profile.
 */
package com.syvaro.skytube.model;

import java.io.Serializable;

public class ProfileContact implements Serializable {
    /**
     * Fixed at 1 so that Java serialization treats stored instances as compatible with this class
     * shape.
     */
    private static final transient long serialVersionUID = 1L;

    private String EmergencyMobileNumber;
    private String Emergency;
    private String EmergencyRelationship;

    public String getEmergencyMobileNumber() {
        return EmergencyMobileNumber;
    }

    /**
     * Reads the Emergency field, which holds the contact's name.
     */
    public String getEmergencyName() {
        return Emergency;
    }

    public String getEmergencyRelationship() {
        return EmergencyRelationship;
    }
}
