// Stand-in for the Baidu search SDK's PoiSearch (Baidu's search service can't be had): the app makes one,
// sets its listener and destroys it; it starts no search, so none answers.
package com.baidu.mapapi.search.poi;

public class PoiSearch {
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        listener = null;
    }
}
