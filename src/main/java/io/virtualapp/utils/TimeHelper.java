/*
 * Passes the seconds value and the pattern to DateUtils.format unchanged, so its unit handling and
 * time zone apply here.
 */
package io.virtualapp.utils;

import com.tordabex.utils.DateUtils;

/**
 * Times of the io half, formatted through {@link DateUtils}.
 */
public class TimeHelper {

    /**
     * A time in seconds as text in the given pattern, for example "yyyy-MM-dd HH:mm".
     */
    public static String timeToData(long seconds, String pattern) {
        return DateUtils.format(seconds, pattern);
    }
}
