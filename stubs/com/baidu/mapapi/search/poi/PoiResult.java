// Stand-in for the Baidu search SDK's PoiResult (the app only names the type).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiResult extends SearchResult {

    PoiResult(ERRORNO error) {
        super(error);
    }
}
