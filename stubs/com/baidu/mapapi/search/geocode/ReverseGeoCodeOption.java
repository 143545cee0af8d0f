// Stand-in for Baidu's search SDK (not on Maven Central): the point of a reverse geocode.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {

    LatLng location;

    public ReverseGeoCodeOption location(LatLng location) {
        this.location = location;
        return this;
    }

    /**
     * Ignored here; the SDK uses the radius to pick the nearby places of its answer.
     */
    public ReverseGeoCodeOption radius(int radius) {
        return this;
    }
}
