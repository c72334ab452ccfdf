// Stand-in for the Baidu search SDK's GeoCoder (Baidu's search service can't be had). It answers on
// the main looper from the place list (Places): geocode gives the first place of the city whose name
// holds the given name, reverseGeoCode the address of the place nearest to the position; with no
// place, "not found".
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class GeoCoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean geocode(GeoCodeOption option) {
        List<Places.Place> found = Places.search(option.address, option.city);
        final GeoCodeResult result = found.isEmpty()
                ? new GeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null, null)
                : new GeoCodeResult(SearchResult.ERRORNO.NO_ERROR, found.get(0).pt, found.get(0).fullAddress());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetGeoCodeResult(result);
                }
            }
        });
        // This stub always returns true, while in the SDK false means the request was not sent.
        return true;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        List<Places.Place> near = option.location == null ? null : Places.byDistance(option.location);
        final ReverseGeoCodeResult result = near == null || near.isEmpty()
                ? new ReverseGeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null)
                : new ReverseGeoCodeResult(SearchResult.ERRORNO.NO_ERROR, near.get(0).fullAddress());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }
}
