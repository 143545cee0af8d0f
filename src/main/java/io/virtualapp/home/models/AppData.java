/*
 * LaunchpadAdapter reads only getName and getIcon from each entry.
 */
package io.virtualapp.home.models;

import android.graphics.drawable.Drawable;

/**
 * An entry of the launchpad.
 */
public interface AppData {

    boolean isLoading();

    String getName();

    Drawable getIcon();
}
