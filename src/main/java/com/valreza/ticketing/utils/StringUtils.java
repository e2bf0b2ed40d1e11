/*
 * True for null or zero-length text; text of only whitespace is not empty.
 */
package com.valreza.ticketing.utils;

public class StringUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
