/*
 * Returns the raw Build constants without formatting; both values stay fixed while the system
 * runs.
 */
package io.virtualapp.utils;

import android.os.Build;

/**
 * Facts about the device, sent along with feedback.
 */
public class DeviceHelper {

    /** The system build's incremental version. */
    public static String getSDKIncremental() {
        return Build.VERSION.INCREMENTAL;
    }

    /** The device's model name. */
    public static String getSystemModel() {
        return Build.MODEL;
    }
}
