/*
 * Hands the not-empty check for any CharSequence to StringUtils unchanged.
 */
package io.virtualapp.utils;

import com.tordabex.utils.StringUtils;

/**
 * Small checks of the io half.
 */
public class Helper {

    public static boolean isNotEmpty(CharSequence value) {
        return StringUtils.isNotEmpty(value);
    }
}
