// Stand-in for Baidu's search SDK (not on Maven Central): answers with a suggestion made from the keyword, at a point derived from it.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.Collections;

/**
 * The keyword's hash picks a point inside China's bounds (latitude 18-53, longitude 73-135), so a
 * keyword always leads to the same place; the place has no city or district of its own. Answers on
 * the main thread after the caller's turn.
 */
public class SuggestionSearch {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetSuggestionResultListener listener;

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        int hash = option.keyword.hashCode() & 0x7fffffff;
        LatLng point = new LatLng(18 + (hash % 35000) / 1000.0, 73 + (hash / 35000 % 62000) / 1000.0);
        SuggestionResult result = new SuggestionResult(Collections.singletonList(
                new SuggestionResult.SuggestionInfo(option.keyword, "", "", point)));
        handler.post(() -> {
            if (listener != null) {
                listener.onGetSuggestionResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
