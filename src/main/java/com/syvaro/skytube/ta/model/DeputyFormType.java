/*
 * Wraps form-type codes and converts in both directions between plain code lists and
 * DeputyFormType lists. Either conversion returns a new empty list for null input instead of null.
 */
package com.syvaro.skytube.ta.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DeputyFormType implements Serializable {
    private int Order;
    private String FormTypeName;
    private String FormType;

    /**
     * Objects built from a code alone leave Order at 0 and FormTypeName null.
     */
    public DeputyFormType(String formType) {
        FormType = formType;
    }

    public static List<DeputyFormType> createDeputyFormTypes(List<String> formTypes) {
        List<DeputyFormType> deputyFormTypes = new ArrayList<>();

        if (formTypes == null) return deputyFormTypes;

        for (String formType : formTypes) {
            deputyFormTypes.add(new DeputyFormType(formType));
        }

        return deputyFormTypes;
    }

    /**
     * Keeps list order and carries over only the type codes; order and display name are dropped.
     */
    public static List<String> createFormTypes(List<DeputyFormType> deputyFormTypes){
        List<String> formTypes = new ArrayList<>();

        if (deputyFormTypes == null) return formTypes;

        for (DeputyFormType deputyFormType : deputyFormTypes) {
            formTypes.add(deputyFormType.getFormType());
        }

        return formTypes;
    }

    public String getFormType() {
        return FormType;
    }

    public String getFormTypeName() {
        return FormTypeName;
    }
}
