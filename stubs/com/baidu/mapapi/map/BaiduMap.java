// Stand-in for Baidu's map SDK (not on Maven Central): keeps the info window and the camera; camera moves run the status-change listener as a map does.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

/**
 * The map of a MapView. A camera move runs the listener's start, change and finish, after the
 * caller's turn (animated moves) or as the finger moves (drags on the MapView).
 */
public class BaiduMap {

    private static final int REASON_GESTURE = 1;
    private static final int REASON_DEVELOPER_CHANGE = 3;

    private final MapView mapView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MapStatus mapStatus = new MapStatus.Builder().build();
    private OnMapStatusChangeListener listener;
    private InfoWindow infoWindow;

    public interface OnMapStatusChangeListener {

        void onMapStatusChangeStart(MapStatus mapStatus);

        void onMapStatusChangeStart(MapStatus mapStatus, int reason);

        void onMapStatusChange(MapStatus mapStatus);

        void onMapStatusChangeFinish(MapStatus mapStatus);
    }

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The camera jumps in one step, so the listener sees a single change, where the SDK reports
     * several changes as the animation glides.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        handler.post(() -> {
            startMove(REASON_DEVELOPER_CHANGE);
            move(update.status);
            finishMove();
        });
    }

    /**
     * The overlay is made but neither kept nor drawn, so clear() has nothing of it to remove; the
     * SDK draws it on the map.
     */
    public Overlay addOverlay(OverlayOptions options) {
        return options.createOverlay();
    }

    /** Removes the info window; the stand-in draws no overlays. */
    public void clear() {
        hideInfoWindow();
    }

    public void showInfoWindow(InfoWindow window) {
        hideInfoWindow();
        infoWindow = window;
        mapView.addView(window.view);
    }

    public void hideInfoWindow() {
        if (infoWindow != null) {
            mapView.removeView(infoWindow.view);
            infoWindow = null;
        }
    }

    MapStatus getStatus() {
        return mapStatus;
    }

    void startMove(int reason) {
        if (listener != null) {
            listener.onMapStatusChangeStart(mapStatus);
            listener.onMapStatusChangeStart(mapStatus, reason);
        }
    }

    void startGesture() {
        startMove(REASON_GESTURE);
    }

    void move(MapStatus status) {
        mapStatus = status;
        if (listener != null) {
            listener.onMapStatusChange(status);
        }
    }

    void finishMove() {
        if (listener != null) {
            listener.onMapStatusChangeFinish(mapStatus);
        }
    }
}
