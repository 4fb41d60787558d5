/*
 * Order line item whose fields hold strings as received, and which builds a one-line summary. A
 * null, empty or literal "null" value counts as empty.
 */
package com.syvaro.skytube.model;

import android.text.TextUtils;

import java.io.Serializable;

public class OrderItem implements Serializable {

    private static final String NULL = "null";

    private String Quantity, Note, Name, Format;

    private boolean isEmpty(String string) {
        // Catches the literal text "null" as well as null and "".
        return TextUtils.isEmpty(string) || NULL.equals(string);
    }

    private int getQuantity(){
        // An empty quantity counts as 0, while a non-numeric one makes Integer.parseInt throw
        // NumberFormatException.
        return isEmpty(Quantity)? 0 : Integer.parseInt(Quantity);
    }

    public String getDetails() {
        // Without a format only the name is shown. Otherwise name, format and quantity are joined,
        // for example "Tea", "Large", "2" gives "TeaLargex2".
        if(isEmpty(Format))
            return getName();
        else
            return String.format("%s%sx%d", Name, Format, getQuantity());
    }

    public String getName() {
        return Name;
    }

    @Override
    public String toString() {
        // Calls getDetails, so a malformed Quantity also makes toString throw when Format is set.
        return new StringBuilder("OrderItem{")
                .append("Quantity='").append(Quantity).append('\'')
                .append(", Note='").append(Note).append('\'')
                .append(", Name='").append(Name).append('\'')
                .append(", Format='").append(Format)
                .append('\'')
                .append(", Details='")
                .append(getDetails())
                .append('\'')
                .append('}')
                .toString();
    }
}
