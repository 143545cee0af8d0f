/*
 * Turns epoch seconds into milliseconds for Date. A new SimpleDateFormat is made on each call, so
 * threads never share one.
 */
package com.tordabex.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as text.
 */
public class DateUtils {

    /**
     * A time in seconds (as the backend sends etm and atm) in the given pattern, in the device's
     * time zone.
     */
    public static String format(long seconds, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(seconds * 1000L));
    }
}
