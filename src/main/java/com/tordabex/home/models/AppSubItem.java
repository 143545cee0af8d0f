/*
 * Wraps an AppDisplayInfo with a user id and passes both HomeItem queries to the wrapped info, so
 * appInfo must not be null.
 */
package com.tordabex.home.models;

/**
 * A cloned app installed for another virtual user than 0.
 */
public class AppSubItem implements HomeItem {

    public AppDisplayInfo appInfo;
    public int userId;

    public AppSubItem(AppDisplayInfo appInfo, int userId) {
        this.appInfo = appInfo;
        this.userId = userId;
    }

    @Override
    public boolean isLoading() {
        return appInfo.isLoading();
    }

    @Override
    public boolean isFirstOpen() {
        return appInfo.isFirstOpen();
    }
}
