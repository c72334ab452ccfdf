package com.zalratec.finding.order.bean;

import java.io.Serializable;

/**
 * Implements Serializable, which subclasses inherit along with the two fields.
 */
public class DealSendMsgBean implements Serializable {
    /**
     * Protected rather than private so subclasses can read and write these fields directly.
     */
    protected String channelId;
    protected String oppUserId;
    /**
     * Leaves both fields null until their setters are called.
     */
    public DealSendMsgBean(){}

    /**
     * Both arguments are Strings, so swapping them compiles but stores each value in the other
     * field.
     */
    public DealSendMsgBean(String channelId, String oppUserId) {
        this.channelId = channelId;
        this.oppUserId = oppUserId;
    }

    public String getOppUserId() {
        return oppUserId;
    }

    public void setOppUserId(String oppUserId) {
        this.oppUserId = oppUserId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
}
