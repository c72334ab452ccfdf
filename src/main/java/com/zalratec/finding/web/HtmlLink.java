/*
 * Holds string constants for web links: three action names (share, open app, send feedback), a
 * scheme and host pair, and a data key name.
 */
package com.zalratec.finding.web;

public class HtmlLink {
    //事件
    public static final String ACTION_APP_SHARE = "appShare";//app分享（通用）
    public static final String ACTION_OPEN_APP = "openApp";//打开app（通用）
    public static final String ACTION_SEND_FEEDBACK = "sendFeedback";//发送反馈

    public static final String HOST = "cn.bangbang";
    public static final String SCHEME = "sherlock-bb";

    public static final String JSON_DATA = "json-data";
}
