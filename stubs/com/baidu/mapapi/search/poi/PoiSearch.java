// Stand-in for the Baidu search SDK's PoiSearch (Baidu's search service can't be had): searchInCity
// answers on the main looper with the places of the city whose names hold the keyword (Places), or
// "not found"; after destroy() none answers.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        final List<PoiResult.PoiInfo> found = new ArrayList<>();
        for (Places.Place p : Places.search(option.keyword, option.city)) {
            PoiResult.PoiInfo info = new PoiResult.PoiInfo();
            info.name = p.name;
            info.city = p.city;
            info.address = p.fullAddress();
            info.location = p.pt;
            found.add(info);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(found.isEmpty()
                            ? new PoiResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null)
                            : new PoiResult(SearchResult.ERRORNO.NO_ERROR, found));
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
