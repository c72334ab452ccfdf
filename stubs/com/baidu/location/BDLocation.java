// Stand-in for the Baidu location SDK's BDLocation. Like the SDK, a failed fix has latitude and
// longitude Double.MIN_VALUE.
package com.baidu.location;

import java.util.List;

public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final String city;
    private final List<Poi> poiList;

    BDLocation(double latitude, double longitude, String city, List<Poi> poiList) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.poiList = poiList;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    public List<Poi> getPoiList() {
        return poiList;
    }
}
