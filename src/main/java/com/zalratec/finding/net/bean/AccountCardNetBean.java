/*
 * Holds one card entry as four string fields with plain getters and setters. Count and pay price
 * are kept as text, so any arithmetic on them needs parsing by the caller.
 */
package com.zalratec.finding.net.bean;

/**
 * 获取卡的网络包
 * */
public class AccountCardNetBean {
    private String cardCount;
    private String cardDesc;
    private String cardId;
    private String cardPayPrice;

    public String getCardCount() {
        return cardCount;
    }

    public void setCardCount(String cardCount) {
        this.cardCount = cardCount;
    }

    public String getCardDesc() {
        return cardDesc;
    }

    public void setCardDesc(String cardDesc) {
        this.cardDesc = cardDesc;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    /**
     * The price stays a string as received, and no numeric format is checked here.
     */
    public String getCardPayPrice() {
        return cardPayPrice;
    }

    public void setCardPayPrice(String cardPayPrice) {
        this.cardPayPrice = cardPayPrice;
    }
}
