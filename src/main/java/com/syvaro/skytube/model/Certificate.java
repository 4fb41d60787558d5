/*
 * Certificate record read by Gson from the CertificateName, CertificateIssuingUnit,
 * CertificateIssuingDate and Notes keys, with getters that make the date and notes ready for
 * display.
 */
package com.syvaro.skytube.model;

import com.syvaro.skytube.utils.DateFormatterUtils;
import com.syvaro.skytube.utils.UIHelper;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class Certificate {

    @SerializedName("CertificateName")
    private String mName;

    @SerializedName("CertificateIssuingUnit")
    private String mUnit;

    @SerializedName("CertificateIssuingDate")
    private Date mDate;

    @SerializedName("Notes")
    private String mNotes;

    /**
     * Formats the issue date with the DATE_SLASH formatter and returns an empty string when Gson
     * found no date, so this getter never yields null.
     */
    public String getDate() {
        if (mDate == null) {
            return "";
        }
        return DateFormatterUtils.getFormattedDate(DateFormatterUtils.Formatter.DATE_SLASH, mDate);
    }

    public String getName() {
        return mName;
    }

    /**
     * Notes pass through UIHelper.getEmptyIfNull, whereas getName and getUnit return whatever Gson
     * read, null included.
     */
    public String getNotes() {
        return UIHelper.getEmptyIfNull(mNotes);
    }

    public String getUnit() {
        return mUnit;
    }


    @Override
    public String toString() {
        return "Certificate{" +
                "mName='" + mName + '\'' +
                ", mUnit='" + mUnit + '\'' +
                ", mDate='" + mDate + '\'' +
                ", mNotes='" + mNotes + '\'' +
                '}';
    }

}
