/*
 * Holds one service-order chat message as a mutable bean: a conversation id and message text, plus
 * order fields for type, time, price, address, remark, reply and status. The two-argument
 * constructor fills only the conversation id and message, and every other field keeps its default
 * until a setter runs. Nothing in this class assigns extraInfo, title or status, because they have
 * getters only, so here they stay null.
 */
package com.zalratec.finding.message.domain;

/**
 * 服务消息实体
 *
 */
public class ServiceMessage  {
    /**
     * 订单类型
     */
    private int storeType;

    /**
     * Has a getter but no setter, so no method in this class changes it from null.
     */
    private String extraInfo;

    /**
     * Read through getTitle, but this class offers no way to set it.
     */
    private String title;

    /**
     * 订单时间
     */
    private String serviceData;

    /**
     * 订单详细价格
     */
    private String servicePrice;

    /**
     * 订单地址
     */
    private String serviceAddress;

    /**
     * 订单备注
     */
    private String serviceRemark;

    /**
     * 订单回复
     */
    private String reply;

    /**
     * 订单状态
     *
     */
    private String status;

    /**
     * 会话id
     */
    private String conversationId;

    /**
     * 消息
     */
    private String message;


    /**
     * 构造函数
     */
    public ServiceMessage() {}

    /**
     * 构造函数
     * @param cid
     *  会话id
     * @param msg
     *  发送的消息
     */
    public ServiceMessage(String cid, String msg) {
        // Only these two fields are filled here, so storeType starts at 0 and all other String
        // fields start as null.
        conversationId = cid;
        message = msg;
    }

    /**
     * Returns 0 when setStoreType was never called, because the field is a primitive int.
     */
    public int getStoreType() {
        return storeType;
    }

    public void setStoreType(int storeType) {
        this.storeType = storeType;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    /**
     * 获取会话id
     * @return
     *  会话id
     */
    public String getConversationId() {
        return conversationId;
    }

    /**
     * 设置会话id
     * @param cid
     *  会话id
     */
    public void setConversationId(String cid) {
        conversationId = cid;
    }

    /**
     * 获取订单标题
     * @return
     *  订单标题
     */
    public String getTitle() {
        return title;
    }


    /**
     * 获取消息
     * @return
     *  消息
     */
    public String getMessage() {
        return message;
    }

    /**
     * 设置消息
     * @param msg
     *  消息
     */
    public void setMessage(String msg) {
        message = msg;
    }

    /**
     * The field holds the order time (see its comment), even though the getter name says data.
     */
    public String getServiceData() {
        return serviceData;
    }

    public void setServiceData(String serviceData) {
        this.serviceData = serviceData;
    }

    public String getServicePrice() {
        return servicePrice;
    }

    public void setServicePrice(String servicePrice) {
        this.servicePrice = servicePrice;
    }

    public String getServiceAddress() {
        return serviceAddress;
    }

    public void setServiceAddress(String serviceAddress) {
        this.serviceAddress = serviceAddress;
    }

    public String getServiceRemark() {
        return serviceRemark;
    }

    public void setServiceRemark(String serviceRemark) {
        this.serviceRemark = serviceRemark;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    /**
     * This is read-only from this class, so it returns null unless the field is filled without
     * using a method of this class.
     */
    public String getStatus() {
        return status;
    }


}
