/*
 * Integer web-type codes that WebViewActivity and WebViewFragment compare with
 * WebBean.getWebType() to choose back and right-button behaviour.
 */
package com.zalratec.finding.web;

public class WebType {
    /**
     * 默认。
     */
    public static int defaultType = 0;
    /**
     * 包含预览和提交的类型
     */
    public static int previewType = 1;
    /**
     * app内处理后，直接关闭的类型
     */
    public static int finishType = 2;

}
