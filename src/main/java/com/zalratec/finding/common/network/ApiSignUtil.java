/*
 * Signs request parameters for the older network layer by calling SignUtil with empty and null
 * values always left out of the signature.
 */
package com.zalratec.finding.common.network;

import com.zalratec.finding.common.http.SignUtil;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * 请求参数签名（旧版网络层），算法同 SignUtil，空值不参与签名
 */
public class ApiSignUtil {

    public static String sign(Map<String, String> params, List<String> ignoreParams) throws IOException {
        return SignUtil.sign(params, ignoreParams, false);
    }
}
