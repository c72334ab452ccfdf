/*
 * Carries an order id with a location. Longitude and latitude are stored as strings, exactly as
 * the caller passed them, and all three fields start null.
 */
package com.zalratec.finding.net.wrapper;

public class OrderLocationParams {
    private String orderId;
    /**
     * 经度
     */
    private String longitude;
    /**
     * 纬度
     */
    private String latitude;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }
}
