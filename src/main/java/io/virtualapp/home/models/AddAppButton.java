/*
 * Fills AppData with empty answers, never loading and with a null name and icon, so a row bound
 * from it shows no text and no image.
 */
package io.virtualapp.home.models;

import android.graphics.drawable.Drawable;

/**
 * The launchpad entry that opens the list of apps to add; it has no app behind it.
 */
public class AddAppButton implements AppData {

    @Override
    public boolean isLoading() {
        return false;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public Drawable getIcon() {
        return null;
    }
}
