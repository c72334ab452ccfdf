/*
 * Reports the current connection as a short label (wifi, 2g, 3g, 4g, mobile or none) for the cm
 * request header. A single eagerly created instance reads the application context's
 * ConnectivityManager fresh on every call, so the result reflects the network at the moment of the
 * call.
 */
package com.zalratec.finding.common.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import com.zalratec.finding.App;

/**
 * 当前网络类型（请求头 cm）
 */
public class NetworkInfo {

    private static NetworkInfo instance = new NetworkInfo();

    private NetworkInfo() {
    }

    public static NetworkInfo getInstance() {
        return instance;
    }

    /**
     * @return wifi、2g、3g、4g、mobile，无网络时为 none
     */
    public String getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) App.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        // No connectivity service, no active network, or a network that is not connected all give
        // "none".
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // The subtype decides the generation only for the listed radio types. Any other subtype,
        // such as HSPA or EVDO revision A, falls to "mobile".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            default:
                return "mobile";
        }
    }
}
