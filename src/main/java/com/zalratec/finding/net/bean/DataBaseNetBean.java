/*
 * Common base for server replies, carrying a numeric result code, a message and a flag for whether
 * that message should be shown.
 */
package com.zalratec.finding.net.bean;

import java.io.Serializable;

/**
 * 业务返回数据的基类：code 为 0 表示成功，msg 为提示信息
 */
public class DataBaseNetBean implements Serializable {

    protected int code;
    protected String msg;
    /** 服务器要求弹出 msg 提示 */
    protected boolean notifyMsg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Zero means success, so a bean whose code was never set also reports success.
     */
    public boolean isSuccess() {
        return code == 0;
    }

    public boolean hasNotifyMsg() {
        return notifyMsg;
    }

    public void setNotifyMsg(boolean notifyMsg) {
        this.notifyMsg = notifyMsg;
    }
}
