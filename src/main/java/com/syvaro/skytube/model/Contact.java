/*
 * Contact details of one person, read by Gson and stored in SQLite through SqliteDataAnnotation.
 * Most string fields use the same public constant for both their JSON key and their column name,
 * so the two names cannot drift apart. The two CityArea objects are read only from JSON and have
 * no column. Getters return the fields as read, several under names that differ from the field
 * they expose.
 */
package com.syvaro.skytube.model;

import com.syvaro.skytube.annotation.SqliteDataAnnotation;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Contact implements Serializable
{
    @SqliteDataAnnotation(columnname = LANDLINE_NUMBER)
    @SerializedName(LANDLINE_NUMBER)
    private String  mLandlineNumber;

    @SerializedName(PERMANENT_CITY_AREA)
    private CityArea mObjectPermanentCityArea;

    @SqliteDataAnnotation(columnname = PERMANENT_ADDRESS)
    @SerializedName(PERMANENT_ADDRESS)
    private String mPermanentAddress;

    @SerializedName(CONTACT_CITY_AREA)
    private CityArea mObjectContactCityArea;

    @SqliteDataAnnotation(columnname = CONTACT_ADDRESS)
    @SerializedName(CONTACT_ADDRESS)
    private String  mContactAddress;

    @SqliteDataAnnotation(columnname = BUSINESS_MOBILE_NUMBER)
    @SerializedName(BUSINESS_MOBILE_NUMBER)
    private String  mBussinessNumber;

    @SqliteDataAnnotation(columnname = BUSINESS_EMAIL)
    @SerializedName(BUSINESS_EMAIL)
    private String  mBussinessEmail;

    @SqliteDataAnnotation(columnname = PERSONAL_EMAIL)
    @SerializedName(PERSONAL_EMAIL)
    private String  mPersonalEmail;

    @SqliteDataAnnotation(columnname = EMERGENCY)
    @SerializedName(EMERGENCY)
    private String mEmergency;

    @SqliteDataAnnotation(columnname = EMERGENCY_RELATIONSHIP)
    @SerializedName(EMERGENCY_RELATIONSHIP)
    private String  mEmergencyRelationshop;

    @SqliteDataAnnotation(columnname = EMERGENCY_LANDLINE_NUMBER)
    @SerializedName(EMERGENCY_LANDLINE_NUMBER)
    private String  mEmergencyLandlineNumber;

    @SqliteDataAnnotation(columnname = EMERGENCY_MOBILE_NUMBER)
    @SerializedName(EMERGENCY_MOBILE_NUMBER)
    private String  mEmergencyMobileNumber;

    /**
     * MobileNumber and ExtensionNumber have neither annotation, so Gson matches them by field name
     * and this class gives them no SQLite column.
     */
    private String  MobileNumber;

    private String  ExtensionNumber;

    /**
     * Changing one of these constants renames both the JSON key and the column of every field that
     * uses it.
     */
    public static final String LANDLINE_NUMBER             = "LandlineNumber";
    public static final String PERMANENT_ADDRESS           = "PermanentAddress";
    public static final String CONTACT_ADDRESS             = "ContactAddress";
    public static final String BUSINESS_MOBILE_NUMBER      = "BusinessMobileNumber";
    public static final String BUSINESS_EMAIL              = "BusinessEmail";
    public static final  String PERSONAL_EMAIL              = "PersonalEmail";
    public static final String EMERGENCY                   = "Emergency";
    public static final String EMERGENCY_RELATIONSHIP      = "EmergencyRelationship";
    public static final String EMERGENCY_LANDLINE_NUMBER   = "EmergencyLandlineNumber";
    public static final String EMERGENCY_MOBILE_NUMBER     = "EmergencyMobileNumber";
    public static final String PERMANENT_CITY_AREA         = "PermanentCityArea";
    public static final String CONTACT_CITY_AREA           = "ContactCityArea";


    /**
     * Returns the instance unchanged; unlike BasicInfo.GsonSetValue it rewrites no fields.
     */
    public Contact GsonSetValue(){return this;}

    /**
     * Returns the permanent address; the contact address comes from getContactAddress.
     */
    public String getAccountAddress()
    {
        return mPermanentAddress;
    }

    /**
     * Returns the landline number, not a mobile number.
     */
    public String getContactPhone()
    {
        return mLandlineNumber;
    }

    public String getBusinessEmail()
    {
        return mBussinessEmail;
    }
    
    /**
     * The business phone is the BusinessMobileNumber value, the same field setBussinessNumber
     * writes.
     */
    public String getBusinessPhone() { return mBussinessNumber; }

    /**
     * Returns the emergency landline; the emergency mobile number comes from
     * getEmergencyCellPhone.
     */
    public String getEmergencyPhone() { return mEmergencyLandlineNumber; }

    public String getContactAddress() { return mContactAddress; }

    /**
     * Returns the relationship to the emergency contact, read from the EmergencyRelationship key.
     */
    public String getEmergencyRelative() { return mEmergencyRelationshop; }

    public String getEmergencyCellPhone() { return mEmergencyMobileNumber; }

    public String getPersonalEmail() { return mPersonalEmail; }

    public String getEmergency() { return mEmergency; }

    /**
     * Returns the unannotated MobileNumber field, which is separate from the business mobile
     * number.
     */
    public String getMobilNumber() { return MobileNumber; }

    public String getExtensionNumber() { return ExtensionNumber; }

    /**
     * Replaces the business number and returns this for chaining.
     */
    public Contact setBussinessNumber(String bunNuber)
    {
        mBussinessNumber = bunNuber;
        return this;
    }

    /**
     * The nested CityArea objects are printed through their toString, which CityArea does not
     * override, so they show as a class name and hash code.
     */
    @Override
    public String toString()
    {
        return "Contact{" +
                "mLandlineNumber='" + mLandlineNumber + '\'' +
                ", mObjectPermanentCityArea=" + mObjectPermanentCityArea +
                ", mPermanentAddress='" + mPermanentAddress + '\'' +
                ", mObjectContactCityArea=" + mObjectContactCityArea +
                ", mContactAddress='" + mContactAddress + '\'' +
                ", mBussinessNumber='" + mBussinessNumber + '\'' +
                ", mBussinessEmail='" + mBussinessEmail + '\'' +
                ", mPersonalEmail='" + mPersonalEmail + '\'' +
                ", mEmergency='" + mEmergency + '\'' +
                ", mEmergencyRelationshop='" + mEmergencyRelationshop + '\'' +
                ", mEmergencyLandlineNumber='" + mEmergencyLandlineNumber + '\'' +
                ", mEmergencyMobileNumber='" + mEmergencyMobileNumber + '\'' +
                ", MobileNumber='" + MobileNumber + '\'' +
                ", ExtensionNumber='" + ExtensionNumber + '\'' +
                '}';
    }
}
