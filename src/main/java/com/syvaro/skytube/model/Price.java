/*
 * Price option of a product: an amount plus an optional format label, joined into one display
 * string.
 */
package com.syvaro.skytube.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.UUID;

public class Price implements Serializable {
    private UUID PriceID;
    private String Format;
    private int Price;
    private String NULL = "null";

    public String getDescription() {
        String format = getFormat();

        // For example, Format "Large" and Price 120 give "Large : 120", while an empty format
        // gives just "120".
        return (TextUtils.isEmpty(format)) ? getPrice() : format + " : " + getPrice();
    }

    public String getFormat() {
        // Treats both a missing value and the literal text "null" as no format.
        return (Format == null || NULL.equals(Format)) ? "" : Format;
    }

    public String getId() {
        return PriceID.toString();
    }

    public String getPrice() {
        return String.valueOf(Price);
    }
}
