/*
 * Holds one page of the order list: OrderItemNetBean entries plus a page number and a reminder
 * value, on top of whatever DataBaseNetBean carries.
 */
package com.zalratec.finding.net.bean;

import java.util.ArrayList;

/**
 * 订单列表, 继承DataBase
 */
public class OrdersNetBean extends DataBaseNetBean {
    /**
     * Order items; null until set, and the getter returns the stored list itself.
     */
    private ArrayList<OrderItemNetBean> channelUnitVOList;
    /**
     * Page number as received; no bound is checked.
     */
    private int pageNum;
    private int remindChannel;//提醒
    public int getPageNum() {
        return pageNum;
    }
    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getRemindChannel() {
        return remindChannel;
    }

    public void setRemindChannel(int remindChannel) {
        this.remindChannel = remindChannel;
    }

    public ArrayList<OrderItemNetBean> getChannelUnitVOList() {
        return channelUnitVOList;
    }

    public void setChannelUnitVOList(ArrayList<OrderItemNetBean> channelUnitVOList) {
        this.channelUnitVOList = channelUnitVOList;
    }
}
