/*
 * Produces request signatures and the common headers that create attaches to each HttpRequest. The
 * sign overloads fill in defaults and all end in the four-argument form, which delegates to
 * SignUtil. buildHeaders reads device, location, account and logging state on each call. It also
 * consumes the pending log event and the log count, so each of these is reported in one set of
 * headers only.
 */
package com.zalratec.finding.common.http;

import android.os.Build;

import com.zalratec.finding.App;
import com.zalratec.finding.AppPrefs;
import com.zalratec.finding.common.util.DeviceInfo;
import com.zalratec.finding.log.AppLogger;
import com.zalratec.finding.log.DeviceIdProvider;
import com.zalratec.finding.personal.PersonalPrefs;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RequestSigner {

    public static String getAppId() {
        return "10151";
    }

    public static String sign(Map<String, String> paramsMap) {
        // Passing null selects the List overload, so ignoreParams is null and isNullSign is false.
        return sign(paramsMap, null);
    }

    public static String sign(Map<String, String> paramsMap, boolean isNullSign) {
        return sign(paramsMap, null, isNullSign);
    }

    public static String sign(Map<String, String> paramsMap, List<String> ignoreParams) {
        return sign(paramsMap, ignoreParams, false);
    }

    public static String sign(Map<String, String> paramsMap, List<String> ignoreParams, boolean isNullSign) {
        String sign = null;
        try {
            sign = SignUtil.sign(paramsMap, ignoreParams, isNullSign);
        } catch (IOException e) {
            e.printStackTrace();
            // On IOException the result is the empty string rather than a signature.
            sign = "";
        }
        return sign;
    }

    public static Map<String, String> buildHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Connection", "close");
        headers.put("ca", DeviceInfo.getImei(App.getAppContext()));
        headers.put("cb", DeviceInfo.getAndroidId(App.getAppContext()));
        headers.put("cc", "android");
        headers.put("cd", Build.VERSION.RELEASE);
        headers.put("cf", AppPrefs.getInstance().getLon());
        headers.put("cg", AppPrefs.getInstance().getLat());
        headers.put("ci", DeviceIdProvider.getDeviceId(App.getAppContext()));
        headers.put("cl", Build.MODEL);
        headers.put("cm", NetworkInfo.getInstance().getNetworkType());
        headers.put("cn", PersonalPrefs.getInstance().getMobile());
        // Milliseconds since the epoch at the moment the headers are built.
        headers.put("cq", "" + System.currentTimeMillis());
        headers.put("cv", AppPrefs.getInstance().getCid());

        // The event is read and then cleared, so its code goes into only the next set of headers
        // built.
        if (AppLogger.getCurrentEvent() != null) {
            headers.put("co", AppLogger.getCurrentEvent().getCode());
            AppLogger.clearCurrentEvent();
        }
        // A nonzero log count is sent and then reset to zero. A zero count sends no cp header.
        if (AppLogger.getLogCount() != 0) {
            headers.put("cp", "" + AppLogger.getLogCount());
            AppLogger.resetLogCount();
        }
        return headers;
    }
}
