/*
 * Carries the parameters for opening the review page: which order and channel it is for, who is
 * reviewing, and which user is being reviewed, shown by id, name and avatar. The class is
 * Serializable and holds only strings and an int.
 */
package com.zalratec.finding.comment.bean;

import java.io.Serializable;

/**
 * 打开评价页的参数. commentRole: 1 买家 (评价商家), 2 商家 (评价买家)
 */
public class CommentBean implements Serializable {
    private String orderId;
    private String channelId;
    private int commentRole;
    private String targetUserId;
    private String targetUserName;
    private String targetUserHead;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public int getCommentRole() {
        return commentRole;
    }

    public void setCommentRole(int commentRole) {
        this.commentRole = commentRole;
    }

    /**
     * Only the value 1 counts as the buyer side. The merchant value 2, the default 0 and any other
     * number all return false.
     */
    public boolean isBuyerRole() {
        return commentRole == 1;
    }

    public String getTargetUserId() {
        return targetUserId;
    }

    public void setTargetUserId(String targetUserId) {
        this.targetUserId = targetUserId;
    }

    public String getTargetUserName() {
        return targetUserName;
    }

    public void setTargetUserName(String targetUserName) {
        this.targetUserName = targetUserName;
    }

    public String getTargetUserHead() {
        return targetUserHead;
    }

    public void setTargetUserHead(String targetUserHead) {
        this.targetUserHead = targetUserHead;
    }
}
