/*
 * Carries order change info as a single OrderModifyInfoBean on top of DataBaseNetBean. The field
 * is protected, so subclasses can reach it directly.
 */
package com.zalratec.finding.net.bean;

/**
 * 获取订单变更信息返回实体
 * */
public class DealModifyNetBean extends DataBaseNetBean {

	protected OrderModifyInfoBean orderModifyInfo;

	public OrderModifyInfoBean getOrderModifyInfo() {
		return orderModifyInfo;
	}

	public void setOrderModifyInfo(OrderModifyInfoBean orderModifyInfo) {
		this.orderModifyInfo = orderModifyInfo;
	}

}
