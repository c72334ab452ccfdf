// Stand-in for the Baidu search SDK's SuggestionSearch (Baidu's search service can't be had): a request
// answers on the main looper with the places of the city whose names hold the keyword (Places), or
// "not found" with no list when none does; after destroy() none answers.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetSuggestionResultListener listener;

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public void requestSuggestion(SuggestionSearchOption option) {
        final List<SuggestionResult.SuggestionInfo> found = new ArrayList<>();
        for (Places.Place p : Places.search(option.keyword, option.city)) {
            SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
            info.key = p.name;
            info.city = p.city;
            info.district = p.district;
            info.pt = p.pt;
            found.add(info);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetSuggestionResult(found.isEmpty()
                            ? new SuggestionResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null)
                            : new SuggestionResult(SearchResult.ERRORNO.NO_ERROR, found));
                }
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
