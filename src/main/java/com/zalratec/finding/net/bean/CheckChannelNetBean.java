/*
 * Reply to setting up a channel: the common code and message, the channel id and a reply string,
 * with the same fields as BidRespNetBean.
 */
package com.zalratec.finding.net.bean;

/**
 * 建立会话结果
 */
public class CheckChannelNetBean extends DataBaseNetBean {

    private String channelId;
    private String reply;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }
}
