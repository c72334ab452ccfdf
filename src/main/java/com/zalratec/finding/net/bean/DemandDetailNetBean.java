/*
 * Groups one demand's detail into a single object: a base-info bean, a service-info bean and a
 * list of bid-info beans, on top of what DataBaseNetBean carries.
 */
package com.zalratec.finding.net.bean;

import java.util.ArrayList;

public class DemandDetailNetBean extends DataBaseNetBean {
	private OrderDetailBaseNetBean orderDetailBase;
	private OrderDetailServiceInfoNetBean orderDetailServiceInfo;
	/**
	 * Null until set; the getter returns this same list, so changes a caller makes to it also show
	 * up here.
	 */
	private ArrayList<OrderDetailBidInfoListNetBean> orderDetailBidInfoList;
	public OrderDetailBaseNetBean getOrderDetailBase() {
		return orderDetailBase;
	}
	public void setOrderDetailBase(OrderDetailBaseNetBean orderDetailBase) {
		this.orderDetailBase = orderDetailBase;
	}
	public OrderDetailServiceInfoNetBean getOrderDetailServiceInfo() {
		return orderDetailServiceInfo;
	}
	public void setOrderDetailServiceInfo(
			OrderDetailServiceInfoNetBean orderDetailServiceInfo) {
		this.orderDetailServiceInfo = orderDetailServiceInfo;
	}
	public ArrayList<OrderDetailBidInfoListNetBean> getOrderDetailBidInfoList() {
		return orderDetailBidInfoList;
	}
	public void setOrderDetailBidInfoList(
			ArrayList<OrderDetailBidInfoListNetBean> orderDetailBidInfoList) {
		this.orderDetailBidInfoList = orderDetailBidInfoList;
	}
	
}
