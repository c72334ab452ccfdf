/*
 * Serializable coupon card: its id, price and state, the category it is limited to, a String map
 * of further limits and a selection flag.
 */
package com.zalratec.finding.net.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * 红包（代金卡）
 */
public class CouponNetBean implements Serializable {

    private String cardId;
    /**
     * The price is a String, so callers must parse it before doing any arithmetic.
     */
    private String cardPrice;
    private int cardState;
    /**
     * Category id and name are held side by side; an unset id reads as 0.
     */
    private int limitCateId;
    private String limitCateName;
    /**
     * Null until set, so callers should check it before reading entries.
     */
    private Map<String,String> cardLimit;
    /**
     * Changed only through setSelected and false by default, independent of cardState.
     */
    private boolean selected;

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getCardPrice() {
        return cardPrice;
    }

    public void setCardPrice(String cardPrice) {
        this.cardPrice = cardPrice;
    }

    public int getCardState() {
        return cardState;
    }

    public void setCardState(int cardState) {
        this.cardState = cardState;
    }

    public int getLimitCateId() {
        return limitCateId;
    }

    public void setLimitCateId(int limitCateId) {
        this.limitCateId = limitCateId;
    }

    public String getLimitCateName() {
        return limitCateName;
    }

    public void setLimitCateName(String limitCateName) {
        this.limitCateName = limitCateName;
    }

    public Map<String,String> getCardLimit() {
        return cardLimit;
    }

    public void setCardLimit(Map<String,String> cardLimit) {
        this.cardLimit = cardLimit;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
