/*
 * Holds paging and search inputs for a list query, reachable both as public fields and through
 * setters.
 */
package com.zalratec.finding.net.wrapper;

public class ListQueryParams {
    /**
     * page: 页码
     * pageSize: 数量
     * key: 搜索关键词
     * extra: 搜索输入附加信息
     * lat: 纬度，缺省值0.0
     * lon: 经度，缺省值0.0
     * keySource: 搜索来源
     */
    public int page = 1;
    /**
     * pageSize and cateId stay 0 until set. page starts at 1, and key and extra start as the empty
     * string.
     */
    public int pageSize;
    public int cateId;
    public String key = "";
    public String extra = "";

    /**
     * Coordinates are strings, and "0.0" is the unset value for both lat and lon.
     */
    public String lat = "0.0";

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String lon = "0.0";
    /**
     * Search source, 0 until setKeySource is called.
     */
    public int keySource = 0;


    public int getKeySource() {
        return keySource;
    }

    public void setKeySource(int keySource) {
        this.keySource = keySource;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setCateId(int cateId) {
        this.cateId = cateId;
    }
}
