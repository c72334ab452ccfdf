package com.zalratec.finding.push.bean;

/**
 * 推送data字段的公共部分
 */
public class PushDataBaseBean {

    private String detail;
    private String message;
    private String title;

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
