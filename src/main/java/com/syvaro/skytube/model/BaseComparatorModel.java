/*
 * Gives subclasses reflection-based value equality. equals compares every field declared directly
 * on the runtime class, and hashCode sums the hashes of the fields marked with KeyAnnotation.
 */
package com.syvaro.skytube.model;

import com.syvaro.skytube.annotation.KeyAnnotation;

import com.syvaro.skytube.model.ErrorLogger;

import java.lang.reflect.Field;

public class BaseComparatorModel {

    @Override
    public boolean equals(Object obj) {
        if (super.equals(obj)) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        // getDeclaredFields covers only the subclass's own fields, statics included, and not
        // inherited ones. Two nulls count as equal and a single null as unequal.
        Field[] fields = getClass().getDeclaredFields();
        for (Field f : fields) {
            f.setAccessible(true);
            Object o1 = null;
            Object o2 = null;
            try {
                o1 = f.get(this);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                ErrorLogger.logError(e);
            }
            try {
                o2 = f.get(obj);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                ErrorLogger.logError(e);
            }

            if (o1 == null && o2 == null)
                continue;
            if (o1 == null || o2 == null)
                return false;

            if (!o1.equals(o2)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int code = 0;
        // Only key fields feed the hash; for BaseNews that is Type plus Id. A null key field
        // throws inside the try, and that failure is logged and skipped.
        for (Field f : getClass().getDeclaredFields()) {
            try {
                KeyAnnotation key = f.getAnnotation(KeyAnnotation.class);
                if (key != null) {
                    f.setAccessible(true);
                    Object object = f.get(this);
                    code += object.hashCode();
                }
            } catch (Exception e) {
                e.printStackTrace();
                ErrorLogger.logError(e);
            }
        }
        // A zero sum, including a class with no key fields, falls back to the identity hash.
        if (code == 0)
            code = super.hashCode();

        return code;
    }
}
