/*
 * Describes one entry in an order list: order id and state, category, service time, the other
 * party's id, nick, avatar and type, unread count, newest message, address, picture, price, update
 * time and source. The fields have package access, so code in the same package can read or write
 * them directly without the getters and setters. Nothing is validated or derived; each setter only
 * stores its argument.
 */
package com.zalratec.finding.net.bean;

public class OrderItemNetBean {
    String orderId;//订单ID
    String orderStateStr;//订单状态文字字符串
    String cateName;//类目名称
    /**
     * Plan id text, stored with no check against orderId.
     */
    String planId;
    String serviceDate;//服务时间
    /**
     * Channel id text; OrdersNetBean holds these items in its channelUnitVOList.
     */
    String channelId;
    String oppoUserHeadUrl;//对方的大头像
    String oppoUserId;//对方的userid
    String oppoUserNick;//对方的昵称
    /**
     * Int code for the other party's type; this class gives no meaning to its values.
     */
    int oppoUserType;//对方的用户类型

    /**
     * The numeric state and orderStateStr are set independently, so nothing keeps the text in step
     * with the number.
     */
    int orderState;//订单状态
    /**
     * Stays 0 when never set.
     */
    int unReadCount;//未读条数
    String newestMessage;//最新的消息
    /**
     * Nick paired with newestMessage, but set separately, so either may be null while the other is
     * not.
     */
    String newestMessageNick;
    String address;//地址
    String picUrl;//图片地址
    /**
     * Price as text, so no arithmetic is done here.
     */
    String servicePrice;//服务价格

    String updateDate;//更新时间
    /**
     * Int source code stored as received.
     */
    int source;//订单来源
    public String getUpdateDate() {
        return updateDate;
    }
    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }
    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getServicePrice() {
        return servicePrice;
    }

    public void setServicePrice(String servicePrice) {
        this.servicePrice = servicePrice;
    }

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }



    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderStateStr() {
        return orderStateStr;
    }

    public void setOrderStateStr(String orderStateStr) {
        this.orderStateStr = orderStateStr;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getServiceDate() {
        return serviceDate;
    }

    public void setServiceDate(String serviceDate) {
        this.serviceDate = serviceDate;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getOppoUserHeadUrl() {
        return oppoUserHeadUrl;
    }

    public void setOppoUserHeadUrl(String oppoUserHeadUrl) {
        this.oppoUserHeadUrl = oppoUserHeadUrl;
    }

    public String getOppoUserId() {
        return oppoUserId;
    }

    public void setOppoUserId(String oppoUserId) {
        this.oppoUserId = oppoUserId;
    }

    public String getOppoUserNick() {
        return oppoUserNick;
    }

    public void setOppoUserNick(String oppoUserNick) {
        this.oppoUserNick = oppoUserNick;
    }

    public int getOppoUserType() {
        return oppoUserType;
    }

    public void setOppoUserType(int oppoUserType) {
        this.oppoUserType = oppoUserType;
    }

    public int getOrderState() {
        return orderState;
    }

    public void setOrderState(int orderState) {
        this.orderState = orderState;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public String getNewestMessage() {
        return newestMessage;
    }

    public void setNewestMessage(String newestMessage) {
        this.newestMessage = newestMessage;
    }

    public String getNewestMessageNick() {
        return newestMessageNick;
    }

    public void setNewestMessageNick(String newestMessageNick) {
        this.newestMessageNick = newestMessageNick;
    }
}
