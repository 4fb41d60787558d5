/*
 * Maps attachment MIME types to an icon drawable and a background colour. Each constant lists the
 * MIME strings it covers. newInstance returns the first constant, in declaration order, whose list
 * holds the exact string, and returns DEFAULT when none does. TYPES_ARRAY and TYPES are built
 * once, from every list, when the enum is first loaded.
 */
package com.syvaro.skytube.model;

import android.text.TextUtils;

import com.syvaro.skytube.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The helper enum class for attachment type.
 *
 */
public enum AttachmentType {

    /**
     * DEFAULT lists no MIME types, so newInstance never matches it directly and it adds nothing to
     * TYPES_ARRAY. It shares its icon and colour with COMPRESSION.
     */
    DEFAULT(R.drawable.rectangle_5_7, R.color.color_compress),
    EXCEL(R.drawable.rectangle_5_2, R.color.color_excel,
            "application/vnd.ms-excel",
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"),
    WORD(R.drawable.rectangle_5, R.color.color_word,
            "application/msword",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document"),
    PPT(R.drawable.rectangle_5_4, R.color.color_ppt,
            "application/vnd.ms-powerpoint",
            "application/vnd.openxmlformats-officedocument.presentationml.presentation"),
    PDF(R.drawable.rectangle_5_5, R.color.color_pdf, "application/pdf"),
    IMAGE(R.drawable.rectangle_5_6, R.color.color_image,
            "image/jpeg", "image/gif", "image/png", "image/pjpeg", "image/bmp", "image/x-windows-bmp"),
    TEXT(R.drawable.rectangle_5_3, R.color.color_text,
            "text/plain", "application/rtf", "application/x-rtf", "text/richtext"),
    COMPRESSION(R.drawable.rectangle_5_7, R.color.color_compress,
            "application/zip", "application/x-rar-compressed", "application/x-7z-compressed");

    private int mIcon;
    private int mBackgroundColor;
    private List<String> mTypes;

    /**
     * The varargs become a fixed-size list. With no arguments, as for DEFAULT, the list is empty.
     */
    AttachmentType(int icon, int color, String... types) {
        mIcon = icon;
        mBackgroundColor = color;
        mTypes = Arrays.asList(types);
    }

    /**
     * @return All the supported mime-type of all types.
     */
    private static String[] getTypesArray() {
        // Entries are collected in declaration order, and within each constant in the order
        // listed.
        ArrayList<String> types = new ArrayList<>();
        for (AttachmentType type : AttachmentType.values()) {
            List<String> defaultTypes = type.mTypes;
            for (String t : defaultTypes) {
                if (!t.contains("/")) {
                    t += "/*";
                }
                types.add(t);
            }
        }
        String[] array = new String[types.size()];
        types.toArray(array);
        return array;
    }

    /**
     * @return A String representation of {@link #getTypesArray()}.
     */
    private static String getTypes() {
        // Joins with semicolons, for example
        // "application/vnd.ms-excel;application/vnd.openxmlformats-officedocument.spreadsheetml.sheet;..."
        // in declaration order.
        return TextUtils.join(";", getTypesArray());
    }

    /**
     * Supported types in array.
     */
    public static final String[] TYPES_ARRAY = getTypesArray();

    /**
     * Supported types in String.
     */
    public static final String TYPES = getTypes();

    /**
     * Factory method.
     *
     * @param type The supported mime-type.
     * @return AttachmentType.
     */
    public static AttachmentType newInstance(String type) {
        // The match is exact and case-sensitive: "image/png" gives IMAGE, while "IMAGE/PNG" or
        // null gives DEFAULT.
        for (AttachmentType attachmentType : AttachmentType.values()) {
            if (attachmentType.equals(type)) {
                return attachmentType;
            }
        }
        return AttachmentType.DEFAULT;
    }

    /**
     * This overloads equals with a String parameter and does not override Object.equals. A call
     * whose argument is typed as Object goes to the enum's own identity equals instead.
     */
    public boolean equals(String t) {
        return mTypes.contains(t);
    }

    public int getIcon() {
        return mIcon;
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

}
