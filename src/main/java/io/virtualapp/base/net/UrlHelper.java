/*
 * Rebuilds a URL through Uri so that the added parameter is encoded properly.
 */
package io.virtualapp.base.net;

import android.net.Uri;

import io.virtualapp.utils.AppHelper;

/**
 * Completes request URLs with what the server needs to answer them.
 */
public class UrlHelper {

    /**
     * The URL with the app's version added as the "version" parameter; the update endpoint
     * answers a newer version only.
     */
    public static String getLastUrl(String url) {
        // appendQueryParameter keeps the existing parameters and adds ? or & as needed; for
        // example, a URL ending in ?a=1 gains &version= followed by the version name.
        return Uri.parse(url).buildUpon().appendQueryParameter("version", AppHelper.getAppVersionName()).build().toString();
    }
}
