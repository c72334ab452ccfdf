package com.zalratec.finding.push.bean;

import java.io.Serializable;

/**
 * 通知点击时带回的推送信息，用于更新未读数
 */
public class PushCountBean implements Serializable {

    private int msgCate;
    private int pushType;
    private int busiCode;
    private int pushId;

    public int getMsgCate() {
        return msgCate;
    }

    public void setMsgCate(int msgCate) {
        this.msgCate = msgCate;
    }

    public int getPushType() {
        return pushType;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    public int getBusiCode() {
        return busiCode;
    }

    public void setBusiCode(int busiCode) {
        this.busiCode = busiCode;
    }

    public int getPushId() {
        return pushId;
    }

    public void setPushId(int pushId) {
        this.pushId = pushId;
    }
}
