/*
 * Static helpers supplying a fixed app key and request-parameter signatures computed by
 * ApiSignUtil.
 */
package com.zalratec.finding.common.network;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * 和http请求相关的一些操作
 */
public class HttpHeaderUtil {
    /**
     * 获取本地appkey
     *
     * @return
     */
    public static String getAppKey() {
        return "10001";
    }

    /**
     * 计算请求参数的签名
     *
     * @param paramValues
     * @return
     */
    public static String getSign(Map<String, String> paramValues) {
        return getSign(paramValues, null);
    }

    public static String getSign(Map<String, String> params, List<String> ignoreParamNames) {
        String sign = "";
        try {
            // If ApiSignUtil throws IOException, the trace is printed and "" is returned instead.
            // The one-argument form passes null for the ignored names.
            sign = ApiSignUtil.sign(params, ignoreParamNames);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sign;
    }

}
