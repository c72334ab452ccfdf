/*
 * Holds an order's payment timeline and text: order id, creation, pay and finish dates, a
 * remaining-time value, and a pay info title and body.
 */
package com.zalratec.finding.net.bean;

import java.io.Serializable;

/**
 * Every field is a String, dates and remainTime included, so the class does no parsing, arithmetic
 * or time-zone handling, and values come back exactly as they were set.
 */
public class OrderDetailPayInfoNetBean implements Serializable{
	private String remainTime; 
	private String orderCreateDate;
	private String orderId;
	private String orderFinishDate;
	private String orderPayDate;
	private String payInfo;
	private String payInfoTitle;
	
	
	public String getOrderCreateDate() {
		return orderCreateDate;
	}
	public void setOrderCreateDate(String orderCreateDate) {
		this.orderCreateDate = orderCreateDate;
	}
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public String getOrderFinishDate() {
		return orderFinishDate;
	}
	public void setOrderFinishDate(String orderFinishDate) {
		this.orderFinishDate = orderFinishDate;
	}
	public String getOrderPayDate() {
		return orderPayDate;
	}
	public void setOrderPayDate(String orderPayDate) {
		this.orderPayDate = orderPayDate;
	}
	public String getPayInfo() {
		return payInfo;
	}
	public void setPayInfo(String payInfo) {
		this.payInfo = payInfo;
	}
	public String getPayInfoTitle() {
		return payInfoTitle;
	}
	public void setPayInfoTitle(String payInfoTitle) {
		this.payInfoTitle = payInfoTitle;
	}
	public String getRemainTime() {
		return remainTime;
	}
	public void setRemainTime(String remainTime) {
		this.remainTime = remainTime;
	}
}
