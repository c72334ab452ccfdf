/*
 * Represents one row of an order list and implements Serializable, so instances can go through
 * Java object serialization. Order states are string codes, such as "5" for closed and "4" for
 * finished, so orderState must be compared with equals against these constants. The role constants
 * come in two sets with crossed values: LOGIN_ROLE_BUYER is 1 and LOGIN_ROLE_SELLER is 2, while
 * TARGET_ROLE_BUYER is 2 and TARGET_ROLE_SELLER is 1. The sets must not be mixed: a targetRole of
 * 2 means the other party is the buyer, while 2 as a login role means seller.
 */
package com.zalratec.finding.net.bean;

import java.io.Serializable;

/**
 * 订单列表项
 */
public class DealItemNetBean implements Serializable {

    //订单-->对方未托管
    public static final String UNCONFIRM_BUYER_UNSELLER = "11";
    //订单进行中-->对方未托管
    public static final String UNCONFIRM_SELLER_UNBUYER = "12";
    //订单关闭
    public static final String CLOSE = "5";
    //本方确认托管，对方未确认托管（买方）
    public static final String UNCONFIRM_BUYER_NEED_SELLER_UN = "13";
    //对方请求继续，本方未操作确认支付（卖方）
    public static final String UNCONFIRM_SELLER_SEND_BUYER_UN = "14";
    //需求已拒绝
    public static final String DEMAND_REJECT = "17";
    //卖家取消竞标
    public static final String SELLER_CANCEL_BID = "18";
    //订单未竞标
    public static final String NOT_BIDDING = "6";
    //订单未被服务
    public static final String UNSERVICE = "2";
    //订单已完成
    public static final String FINISH = "4";
    //订单已完成，未评价
    public static final String UNCOMMENT = "3";
    /**
     * 登录这身份-买家
     */
    public static final int LOGIN_ROLE_BUYER = 1;
    /**
     * 登录这身份-卖家
     */
    public static final int LOGIN_ROLE_SELLER = 2;

    /**
     * 登录者不知道对方信息
     */
    public static final int LOGIN_ROLE_UNKNOWN = 3;
    /**
     * 目标用户角色-买家
     */
    public static final int TARGET_ROLE_BUYER = 2;

    /**
     * 目标用户角色-卖家
     */
    public static final int TARGET_ROLE_SELLER = 1;
    //卖家ID
    private String sellerId;
    //订单状态
    private String orderState;
    //服务时间
    private String servDateStr;
    //服务地址
    private String servAddr;
    //类目
    private String cate;
    //昵称
    private String nick;
    //头像
    private String head;
    //创建时间
    private String createDate;
    //买方ID
    private String buyerId;
    //目标代表买家或卖家，标识该订单对立项
    //TARGET_ROLE_BUYER：买家；TARGET_ROLE_SELLER：卖家
    private int targetRole;
    //目标用户ID
    private String targetUserId;
    private String orderId;
    private String planId;

    public String getBuyerId() {
        return buyerId;
    }

    public void setBuyerId(String buyerId) {
        this.buyerId = buyerId;
    }

    public String getCate() {
        return cate;
    }

    public void setCate(String cate) {
        this.cate = cate;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    /**
     * Holds one of the string codes above, such as "11" or "17". Compare it with equals, since ==
     * on strings checks identity.
     */
    public String getOrderState() {
        return orderState;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public String getServAddr() {
        return servAddr;
    }

    public void setServAddr(String servAddr) {
        this.servAddr = servAddr;
    }

    public String getServDateStr() {
        return servDateStr;
    }

    public void setServDateStr(String servDateStr) {
        this.servDateStr = servDateStr;
    }

    /**
     * Compare against TARGET_ROLE_BUYER (2) or TARGET_ROLE_SELLER (1), not against the LOGIN_ROLE
     * values.
     */
    public int getTargetRole() {
        return targetRole;
    }

    public void setTargetRole(int targetRole) {
        this.targetRole = targetRole;
    }

    /**
     * Id of the user on the other side of the order, the one targetRole describes.
     */
    public String getTargetUserId() {
        return targetUserId;
    }

    public void setTargetUserId(String targetUserId) {
        this.targetUserId = targetUserId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    /**
     * Lists every field. targetRole is an int but is printed inside quotes like the strings, for
     * example targetRole='2'.
     */
    @Override
    public String toString() {
        return "DealItemNetBean{" +
                "buyerId='" + buyerId + '\'' +
                ", cate='" + cate + '\'' +
                ", createDate='" + createDate + '\'' +
                ", head='" + head + '\'' +
                ", nick='" + nick + '\'' +
                ", orderState='" + orderState + '\'' +
                ", sellerId='" + sellerId + '\'' +
                ", servAddr='" + servAddr + '\'' +
                ", servDateStr='" + servDateStr + '\'' +
                ", targetRole='" + targetRole + '\'' +
                ", targetUserId='" + targetUserId + '\'' +
                ", orderId='" + orderId + '\'' +
                ", planId='" + planId + '\'' +
                '}';
    }
}
