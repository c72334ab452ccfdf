/*
 * Builds a request signature from a parameter map. The method drops the "sign" key, null keys and
 * any ignored names, and it drops empty values unless isNullSign is set. It sorts the rest by
 * name, joins them as key=value with no separator, and returns the lowercase hex MD5 of the UTF-8
 * bytes.
 */
package com.zalratec.finding.common.http;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求参数签名：按参数名排序，拼接 key=value，取 MD5
 */
public class SignUtil {

    /**
     * @param params       参数
     * @param ignoreParams 不参与签名的参数名
     * @param isNullSign   空值是否参与签名
     */
    public static String sign(Map<String, String> params, List<String> ignoreParams, boolean isNullSign) throws IOException {
        // TreeMap orders keys by String.compareTo, which is case-sensitive, so uppercase names
        // sort before lowercase ones.
        TreeMap<String, String> sorted = new TreeMap<String, String>();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (key == null || "sign".equals(key) || (ignoreParams != null && ignoreParams.contains(key))) {
                    continue;
                }
                // Null and empty values are treated alike. When they are kept, both sign as an
                // empty value.
                if (value == null || value.length() == 0) {
                    if (!isNullSign) {
                        continue;
                    }
                    value = "";
                }
                sorted.put(key, value);
            }
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            // For example, {b=2, a=1, c=""} signs "a=1b=2" when isNullSign is false and "a=1b=2c="
            // when it is true.
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps negative bytes as two hex digits, so the result is
                // always 32 lowercase characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // Algorithm and encoding failures are rethrown as IOException, so callers handle just
            // one checked exception type.
            throw new IOException(e);
        }
    }
}
