// Stand-in for the virtual engine's package name helper (not available): names are taken as given.
package com.app.lib.base.utils;

/**
 * Package names the engine uses.
 */
public class PackageNameHelper {

    /** The package name as given. */
    public static String resolve(String name) {
        return name;
    }
}
