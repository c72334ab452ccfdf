/*
 * Serializable bidder shown in an order's details: a channel id, plus the seller's id, nickname
 * and avatar URL, all Strings.
 */
package com.zalratec.finding.net.bean;

import java.io.Serializable;

/**
 * 需求详情中的投标人
 */
public class OrderDetailBidInfoListNetBean implements Serializable {

    /**
     * A String channel id with the same field name and type as in BidRespNetBean and
     * CheckChannelNetBean.
     */
    private String channelId;
    private String sellerId;
    private String sellerNick;
    private String sellerHeadUrl;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public String getSellerNick() {
        return sellerNick;
    }

    public void setSellerNick(String sellerNick) {
        this.sellerNick = sellerNick;
    }

    public String getSellerHeadUrl() {
        return sellerHeadUrl;
    }

    public void setSellerHeadUrl(String sellerHeadUrl) {
        this.sellerHeadUrl = sellerHeadUrl;
    }
}
