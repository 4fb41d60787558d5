package com.syvaro.skytube.model;

import com.syvaro.skytube.utils.DateFormatterUtils;
import com.syvaro.skytube.utils.UIHelper;

import e.e.c.p.b;

import java.util.Date;

public class Certificate {

    @b("CertificateName")
    private String mName;

    @b("CertificateIssuingUnit")
    private String mUnit;

    @b("CertificateIssuingDate")
    private Date mDate;

    @b("Notes")
    private String mNotes;

    /**
     * Empty string when no issuing date was given, otherwise the date in DATE_SLASH form.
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
     * Notes go through UIHelper.getEmptyIfNull; name and unit are returned as they are and may be
     * null.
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
