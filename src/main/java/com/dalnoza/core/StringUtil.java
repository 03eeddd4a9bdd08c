/*
 * Tells whether a string is null or has no characters.
 */
package com.dalnoza.core;

public final class StringUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }

}
