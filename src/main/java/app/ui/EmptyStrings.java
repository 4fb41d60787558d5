/*
 * Holds one shared zero-length String array for callers that need an empty array.
 */
package app.ui;

/**
 * 空字符串数组
 */
public final class EmptyStrings {
    public static final String[] EMPTY = new String[]{};
}
