/*
 * Accepts objects of any type, and a value that is not text is empty only when it is null.
 */
package com.tordabex.utils;

/**
 * Null and empty checks: a value is empty when it is null or a text of length 0.
 */
public class StringUtils {

    public static boolean isEmpty(Object value) {
        // For example, an empty StringBuilder counts as empty and an empty list does not.
        return value == null || (value instanceof CharSequence && ((CharSequence) value).length() == 0);
    }

    public static boolean isNotEmpty(Object value) {
        return !isEmpty(value);
    }

    public static boolean isNotNull(Object value) {
        return value != null;
    }
}
