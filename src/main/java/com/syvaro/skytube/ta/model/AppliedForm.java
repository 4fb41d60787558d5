/*
 * Holds one form-type entry (order, display name and type code) and tells whether its type code
 * marks an absence form.
 */
package com.syvaro.skytube.ta.model;

public class AppliedForm {
    private static final String TYPE_ABSENCE_FORM = "AbsenceForm";

    private int Order;
    private String FormTypeName;
    private String FormType;

    public String getFormTypeName() {
        return FormTypeName;
    }

    /**
     * The constant is the receiver, so a null FormType gives false instead of throwing.
     */
    public boolean isAbsenceForm() {
        return TYPE_ABSENCE_FORM.equals(FormType);
    }

    @Override
    public String toString() {
        return "AppliedForm{" +
                "Order=" + Order +
                ", FormTypeName='" + FormTypeName + '\'' +
                ", FormType='" + FormType + '\'' +
                '}';
    }
}
