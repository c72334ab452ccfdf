package com.zalratec.finding.net.wrapper;

/**
 * 下单/修改订单的参数（旧接口）
 */
public class DealSubmitParams extends DemandModifyParams {

    private String skillId;
    private String buyerId;
    private String sellerId;
    private int loginRole;

    public String getSkillId() {
        return skillId;
    }

    public void setSkillId(String skillId) {
        this.skillId = skillId;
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

    public int getLoginRole() {
        return loginRole;
    }

    public void setLoginRole(int loginRole) {
        this.loginRole = loginRole;
    }
}
