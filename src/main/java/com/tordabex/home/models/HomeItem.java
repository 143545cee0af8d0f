package com.tordabex.home.models;

/**
 * An entry of the list of cloned apps.
 */
public interface HomeItem {

    /** The app is being installed. */
    boolean isLoading();

    /** The app is installed and being made ready for its first start. */
    boolean isFirstOpen();
}
