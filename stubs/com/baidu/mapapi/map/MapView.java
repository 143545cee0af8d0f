// Stand-in for Baidu's map SDK (not on Maven Central): a plain view holding a BaiduMap; a finger drag moves its camera.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

/**
 * Draws no tiles; shows the map's info window. Dragging moves the camera the other way by the
 * distance a pixel covers at the current zoom (360 / (256 * 2^zoom) degrees).
 */
public class MapView extends FrameLayout {

    private final BaiduMap map = new BaiduMap(this);
    private float lastX;
    private float lastY;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * Empty, as is onPause: with no tiles drawn there is nothing to resume or pause, which the
     * SDK's view does here.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    /**
     * Only one-finger drags move the camera; pinch zoom, rotation and fling, which the SDK's map
     * follows, are not handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                map.startGesture();
                return true;
            case MotionEvent.ACTION_MOVE: {
                MapStatus status = map.getStatus();
                double degreesPerPixel = 360.0 / (256 * Math.pow(2, status.zoom));
                LatLng target = new LatLng(status.target.latitude + (event.getY() - lastY) * degreesPerPixel,
                        status.target.longitude - (event.getX() - lastX) * degreesPerPixel);
                lastX = event.getX();
                lastY = event.getY();
                map.move(new MapStatus.Builder().target(target).zoom(status.zoom).build());
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                map.finishMove();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
