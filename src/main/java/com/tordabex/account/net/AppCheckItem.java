/*
 * Pairs a package name with an on/off flag; both public fields can be changed freely.
 */
package com.tordabex.account.net;

/**
 * A cloned app and whether its switch is on.
 */
public class AppCheckItem {
    public String packageName;
    public boolean checked;

    public AppCheckItem(String packageName, boolean checked) {
        this.packageName = packageName;
        this.checked = checked;
    }
}
