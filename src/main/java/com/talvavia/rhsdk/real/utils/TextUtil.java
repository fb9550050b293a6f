/*
 * Tells whether a string is null, empty or only whitespace after trim.
 */
package com.talvavia.rhsdk.real.utils;

public final class TextUtil {

    public static boolean isBlank(String s) {
        return s == null
                || s.trim().isEmpty();
    }
}
