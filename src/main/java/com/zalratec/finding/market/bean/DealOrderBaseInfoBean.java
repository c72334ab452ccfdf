/*
 * Bundles an order's base info bean and base detail bean in one holder; both fields stay null
 * until their setters are called.
 */
package com.zalratec.finding.market.bean;

import com.zalratec.finding.net.bean.DealDetailBaseInfoNetBean;
import com.zalratec.finding.net.bean.DealDetailBaseNetBean;

/**
 * 功能描述：订单的基本信息与详情的结合体
 */
public class DealOrderBaseInfoBean {
    private DealDetailBaseInfoNetBean dealBaseInfo;
    private DealDetailBaseNetBean dealBase;
    
    /**
     * Returns null if setDealBaseInfo was never called.
     */
    public DealDetailBaseInfoNetBean getDealBaseInfo() {
        return dealBaseInfo;
    }
    public void setDealBaseInfo(DealDetailBaseInfoNetBean dealBaseInfo) {
        this.dealBaseInfo = dealBaseInfo;
    }
    public DealDetailBaseNetBean getDealBase() {
        return dealBase;
    }
    public void setDealBase(DealDetailBaseNetBean dealBase) {
        this.dealBase = dealBase;
    }
}
