/*
 * Holds one server reply as parsed for HttpRequest: a status code, a message, a data payload kept
 * as a raw string for later parsing, plus the other, version and error-code fields.
 */
package com.zalratec.finding.common.http;

/**
 * 通信对象
 */
public class NetBean {
    private int status;
    private String msg;
    private String data;
    private String other;
    private String version;// 版本号
    private String errCode;// 错误代码

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    /**
     * Only status 0 counts as success. status defaults to 0, so a NetBean whose status was never
     * set also reports success.
     */
    public boolean isSuccess(){
        return this.status == 0 ;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setOther(String other) {
        this.other = other;
    }

    @Override
    public String toString() {
        return "NetBean{" +
                "status=" + status +
                ", msg='" + msg + '\'' +
                ", data='" + data + '\'' +
                ", other='" + other + '\'' +
                ", version='" + version + '\'' +
                ", errCode='" + errCode + '\'' +
                '}';
    }
}
