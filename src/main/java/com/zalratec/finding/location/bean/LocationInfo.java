/*
 * Plain serializable holder for one place, covering its name, detail address, coordinates, city
 * and district. There is no validation or derived state.
 */
package com.zalratec.finding.location.bean;

import java.io.Serializable;

/**
 * 地点: 名称, 详细地址, 经纬度, 城市和区县. 地址历史以 Java 序列化保存.
 */
public class LocationInfo implements Serializable {

    /**
     * A fixed version lets saved history stay readable while the field layout stays compatible.
     * Changing it makes earlier serialized entries fail to load.
     */
    private static final long serialVersionUID = 1L;

    private String location;
    private String addressDatail;
    private double longitude;
    private double latitude;
    private String city;
    private String district;

    /**
     * Leaves all strings null and both coordinates at 0.0 until the setters are used.
     */
    public LocationInfo() {
    }

    /**
     * Fills name, addressDatail and coordinates. city and district stay null.
     */
    public LocationInfo(String location, String addressDatail, double longitude, double latitude) {
        this.location = location;
        this.addressDatail = addressDatail;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    /**
     * Fills name, coordinates, city and district. addressDatail stays null, so which constructor
     * was used decides which fields are present.
     */
    public LocationInfo(String location, double longitude, double latitude, String city, String district) {
        this.location = location;
        this.longitude = longitude;
        this.latitude = latitude;
        this.city = city;
        this.district = district;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getAddressDatail() {
        return addressDatail;
    }

    public void setAddressDatail(String addressDatail) {
        this.addressDatail = addressDatail;
    }

    /**
     * Stored as a plain double with no range check. It stays 0.0 when never set.
     */
    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Also unchecked, and 0.0 when never set.
     */
    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }
}
