/*
 * Holds the basic data of a deal detail: order id, the viewer's role, the order state, the deal
 * source and the number of bidding sellers. The int fields line up by name with the constant
 * groups declared here (DEAL_SOURCE_*, LOGIN_ROLE_*, DEAL_STATE_*). Every member is a plain getter
 * or setter with no checks, so any int is stored.
 */
package com.zalratec.finding.net.bean;

import java.io.Serializable;

/**
 * 交易详情页面-页面网络Bean-基本数据
 */
public class DealDetailBaseNetBean implements Serializable {
	/**来源 - 市场*/
	public static final int DEAL_SOURCE_MARKET = 1;
	/**来源 - 定制*/
	public static final int DEAL_SOURCE_CUSTOM = 2;
	
	/**角色 -买家*/
	public static final int LOGIN_ROLE_BUYER = 1;
	/**角色 -卖家*/
	public static final int LOGIN_ROLE_SELLER = 2;
	/**角色 -未知*/
	public static final int LOGIN_ROLE_UNKNOWN = 3;
	
	/**默认状态*/
	public static final int DEAL_STATE_DEFAULT = 0;
	/**已支付未服务*/
	public static final int DEAL_STATE_UNSERVICE = 2;
	/**已服务未评价*/
	public static final int DEAL_STATE_UNEVALUATE = 3;
	/**已完结订单*/
	public static final int DEAL_STATE_FINISHED = 4;
	/**已关闭订单*/
	public static final int DEAL_STATE_CLOSED = 5;
	/**没选中待接单*/
	public static final int DEAL_STATE_FAIL_TOBE_CHOSEN = 6;
	/**未支付(详情见后)：订单开始*/
	public static final int DEAL_STATE_UNCONFIRM_START = 11;
	/**未支付(详情见后)：订单结束*/
	public static final int DEAL_STATE_UNCONFIRM_END = 18;
	/**未支付-修改待确认*/
	public static final int DEAL_STATE_UNCONFIRM_MODIFIED_UNCONFIRM = 12;
	/**未支付-卖家未出价*/
	public static final int DEAL_STATE_UNCONFIRM_SELLER_UNBID = 13;
	/**未支付-买家未选择*/
	public static final int DEAL_STATE_UNCONFIRM_BUYER_UNSELECT = 14;
	/**未支付-竞买结束*/
	public static final int DEAL_STATE_UNCONFIRM_SELLER_FULLBID = 15;
	/**未支付-待审核*/
	public static final int DEAL_STATE_UNCONFIRM_DEMAND_WAIT_REVIEW = 16;
	/**未支付-详情未通过 */
	public static final int DEAL_STATE_UNCONFIRM_DEMAND_NOT_PASS = 17;
	/**未支付-卖家撤销竞标 */
	public static final int DEAL_STATE_UNCONFIRM_DEMAND_SELLER_REVOCATION_BID = 18;
	/**未支付-卖家未响应*/
	public static final int DEAL_STATE_UNCONFIRM_SELLER_UNRESPOND = 11;
	
	/**
	 * Null until set.
	 */
	private String orderId;
	/**
	 * Defaults to 0, which matches none of buyer (1), seller (2) or unknown (3), so an unset role
	 * differs from an explicit unknown.
	 */
	private int loginRole;
	/**
	 * Defaults to 0, equal to DEAL_STATE_DEFAULT. The unpaid sub-states 12 to 17 lie between
	 * UNCONFIRM_START (11) and UNCONFIRM_END (18), and those bounds share their values with
	 * SELLER_UNRESPOND and SELLER_REVOCATION_BID, so a test such as 11 <= state <= 18 includes
	 * both.
	 */
	private int orderState;
	/**
	 * Defaults to 0, which is neither market (1) nor custom (2).
	 */
	private int source;
	/** 需求竞标中的卖家个数*/
	private int bidCount;

	public int getSource() {
		return source;
	}

	public void setSource(int source) {
		this.source = source;
	}

	public int getBidCount() {
		return bidCount;
	}

	public void setBidCount(int bidCount) {
		this.bidCount = bidCount;
	}

	public int getLoginRole() {
		return loginRole;
	}

	public void setLoginRole(int loginRole) {
		this.loginRole = loginRole;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public int getOrderState() {
		return orderState;
	}

	public void setOrderState(int orderState) {
		this.orderState = orderState;
	}

}
