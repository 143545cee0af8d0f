// Stand-in for the virtual engine's install result (not available).
package com.app.remote;

/**
 * The outcome of an install into the virtual space.
 */
public class RemoteInstallResult {
    public boolean success;
    public String message;

    public RemoteInstallResult(boolean success, String message) {
        this.success = success;
        this.message = message;
    }
}
