/*
 * Groups the parts of one deal's detail into a single mutable object: a demand flag, service info
 * and base info, each read and written through its own getter and setter. Nothing is validated or
 * copied, so a getter returns null, or false for the flag, until its setter has run.
 */
package com.zalratec.finding.order.bean;

import com.zalratec.finding.net.bean.OrderDetailBaseNetBean;
import com.zalratec.finding.net.bean.OrderDetailServiceInfoNetBean;

public class DealDetailHolder {
    private boolean demand;
    private OrderDetailServiceInfoNetBean serviceInfo;
    private OrderDetailBaseNetBean base;

    public boolean isDemand() {
        return demand;
    }

    public void setDemand(boolean demand) {
        this.demand = demand;
    }

    public OrderDetailServiceInfoNetBean getServiceInfo() {
        return serviceInfo;
    }

    /**
     * Stores the given reference itself, so later changes the caller makes to that object show
     * through getServiceInfo.
     */
    public void setServiceInfo(OrderDetailServiceInfoNetBean dealServiceInfo) {
        this.serviceInfo = dealServiceInfo;
    }

    public OrderDetailBaseNetBean getBase() {
        return base;
    }

    /**
     * Stores the reference as given; passing null clears it.
     */
    public void setBase(OrderDetailBaseNetBean dealBase) {
        this.base = dealBase;
    }
}
