/*
 * Builds server addresses by appending fixed paths to domains stored in AppPrefs; each call reads
 * the current domain, so a domain saved later applies to the next call.
 */
package com.zalratec.finding.net;

import com.zalratec.finding.AppConfig;
import com.zalratec.finding.AppPrefs;

/**
 * 服务器API地址
 */

public class ApiUrls {

    /**
     * Read once when the class loads, unlike the getters below.
     */
    public static final String baseUrl = AppConfig.getBaseUrl();

    public static String getUserApiUrl() {
        return AppPrefs.getInstance().getApiDomain() + "api/user";
    }

    public static String getDealApiUrl() {
        return AppPrefs.getInstance().getApiDomain() + "api/deal";
    }

    public static String getUploadApiUrl() {
        return AppPrefs.getInstance().getApiDomain() + "api/upload";
    }

    public static String getSystemApiUrl() {
        return AppPrefs.getInstance().getApiDomain() + "api/system";
    }

    /**
     * 日志上传（log.upload）
     */
    public static String getLogApiUrl() {
        // Log uploads use the same address as file uploads.
        return getUploadApiUrl();
    }

    public static String getCallApiUrl() {
        return AppPrefs.getInstance().getApiDomain() + "api/call";
    }

    /**
     * 获取用户协议协议的服务器链接
     */
    public static String getUseProtocolUrl() {
        // Protocol and help pages are built on getMDomain rather than the API domain.
        return AppPrefs.getInstance().getMDomain() + "protocol/use";
    }

    /**
     * 获取发红包协议的服务器链接
     */
    public static String getRedPacketProtocolUrl() {
        return AppPrefs.getInstance().getMDomain() + "protocol/redpacket";
    }

    /**
     * 获取APP常见问题的服务器链接
     */
    public static String getQaAppUrl() {
        return AppPrefs.getInstance().getMDomain() + "qa/app";
    }


}
