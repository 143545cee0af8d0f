// Stand-in for Baidu's search SDK (not on Maven Central): a reverse geocode answers with the asked point and an address made from its coordinates.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.Locale;

/**
 * Answers on the main thread after the caller's turn, as the SDK's network answer would arrive.
 */
public class GeoCoder {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        LatLng point = option.location;
        String address = String.format(Locale.ROOT, "北纬%.6f 东经%.6f", point.latitude, point.longitude);
        handler.post(() -> {
            if (listener != null) {
                listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(address, point));
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
