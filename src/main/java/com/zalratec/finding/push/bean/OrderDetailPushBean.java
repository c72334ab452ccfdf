package com.zalratec.finding.push.bean;

/**
 * 306 订单详情
 */
public class OrderDetailPushBean extends PushDataBaseBean {

    private String channelId;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
}
