/*
 * Filters an order list query by type, buyer, seller, skill and source.
 */
package com.zalratec.finding.net.wrapper;

/**
 * 查询订单列表参数
 *
 */
public class OrderQueryParams {
    /**
     * 订单类型，默认1
     */
    int type = 1;
    /**
     * 买入方用户ID
     */
    String buyerId;
    /**
     * 卖出方ID
     */
    String sellerId;
    /**
     * 技能ID
     */
    String skillId;
    /**
     * 来源
     */
    int source;

    /**
     * type has a getter but no setter here. It starts at 1, and only code in this package can
     * change the field directly.
     */
    public int getType() {
        return type;
    }
    public String getBuyerId() {
        return buyerId;
    }

    public void setBuyerId(String buyerId) {
        this.buyerId = buyerId;
    }

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public String getSkillId() {
        return skillId;
    }

    public void setSkillId(String skillId) {
        this.skillId = skillId;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

}
