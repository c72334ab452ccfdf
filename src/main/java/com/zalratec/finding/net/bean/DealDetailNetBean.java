/*
 * Groups an order detail response into four sections, each a separate bean filled from JSON, on
 * top of DataBaseNetBean's fields. The sections are base info, service info, pay info and a list
 * of comments.
 */
package com.zalratec.finding.net.bean;

import java.util.ArrayList;

public class DealDetailNetBean extends DataBaseNetBean {

    /**
     * Getters return the section objects themselves, so changes made through them change this
     * bean.
     */
    private OrderDetailBaseNetBean orderDetailBase;
    private OrderDetailServiceInfoNetBean orderDetailServiceInfo;
    private OrderDetailPayInfoNetBean orderDetailPayInfo;
    private ArrayList<OrderDetailCommentListNetBean> orderDetailCommentList;

    public OrderDetailBaseNetBean getOrderDetailBase() {
        return orderDetailBase;
    }

    public void setOrderDetailBase(OrderDetailBaseNetBean orderDetailBase) {
        this.orderDetailBase = orderDetailBase;
    }

    public OrderDetailServiceInfoNetBean getOrderDetailServiceInfo() {
        return orderDetailServiceInfo;
    }

    public void setOrderDetailServiceInfo(OrderDetailServiceInfoNetBean orderDetailServiceInfo) {
        this.orderDetailServiceInfo = orderDetailServiceInfo;
    }

    public OrderDetailPayInfoNetBean getOrderDetailPayInfo() {
        return orderDetailPayInfo;
    }

    public void setOrderDetailPayInfo(OrderDetailPayInfoNetBean orderDetailPayInfo) {
        this.orderDetailPayInfo = orderDetailPayInfo;
    }

    public ArrayList<OrderDetailCommentListNetBean> getOrderDetailCommentList() {
        return orderDetailCommentList;
    }

    public void setOrderDetailCommentList(ArrayList<OrderDetailCommentListNetBean> orderDetailCommentList) {
        this.orderDetailCommentList = orderDetailCommentList;
    }
}
