/*
 * Carries the six text fields of one page request for a list of orders. The constructor copies
 * each argument into the public field in the same order. The page size is kept as text, not as a
 * number.
 */
package com.zalratec.finding.net.wrapper;

/**
 * 描述：我的约会列表接口参数
 */

public class DealParams {
    public String state;//约会状态
    public String userId;//用户id
    public String loginTocken;//登陆时产生的凭证
    public String lastOrderId;//列表中最后一张订单的id
    public String pageSize;//每次加载列表的条数
    public String lastPlanId;//约会Id

    public DealParams(String state, String userId, String loginTocken, String lastOrderId, String pageSize,String lastPlanId) {
        this.state = state;
        this.userId = userId;
        this.loginTocken = loginTocken;
        this.lastOrderId = lastOrderId;
        this.pageSize = pageSize;
        this.lastPlanId = lastPlanId;
    }
}
