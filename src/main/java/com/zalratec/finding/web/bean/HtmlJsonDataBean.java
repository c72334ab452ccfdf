/*
 * Envelope of a call into the app. data stays a raw JSON string here; the per-action beans in this
 * package, such as HtmlOpenAppBean, describe what it holds for each action.
 */
package com.zalratec.finding.web.bean;

import java.io.Serializable;

/**
 * 网页/外部链接调起app时的JSON：动作、数据（JSON字符串）、回调的JS方法名
 */
public class HtmlJsonDataBean implements Serializable {

    private String action;
    private String data;
    private String callback;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }
}
