/*
 * Reply that carries only a channel id beside the common code and message.
 */
package com.zalratec.finding.net.bean;

/**
 * 会话(channel)信息
 */
public class ChannelInfoBean extends DataBaseNetBean {

    private String channelId;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
}
