// Stand-in for Baidu's map SDK (not on Maven Central): a view shown over the map at a point.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {

    final View view;

    /**
     * The position and offset are ignored: the view sits at the MapView's top-left corner, not
     * above the point as in the SDK.
     */
    public InfoWindow(View view, LatLng position, int yOffset) {
        this.view = view;
    }
}
