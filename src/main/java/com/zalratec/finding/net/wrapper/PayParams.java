package com.zalratec.finding.net.wrapper;

/**
 * Describes a payment: an int pay type, a total price kept as a string, and the channel and card
 * ids. payType is 0 and the strings are null until set.
 */
public class PayParams {
    /**
     * 支付方式
     */
    private int payType;
    /**
     * 支付总金额
     */
    private String price;
    private String channelId;
    private String cardId;

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }
}
