/*
 * Extends the channel and peer message with a login role and a category name, both set after
 * construction.
 */
package com.zalratec.finding.order.bean;

/**
 * Declares no constructor, so channelId and oppUserId must be set through the inherited setters.
 */
public class DealPostInvokeBean extends DealSendMsgBean {
    private int loginRole;
    private String catName;

    public int getLoginRole() {
        return loginRole;
    }

    public void setLoginRole(int loginRole) {
        this.loginRole = loginRole;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }
}
