/*
 * Carries two long creation times, one for the latest buyer-side and one for the latest
 * seller-side re-review, each exposed through its own getter and setter; both stay 0 until set.
 */
package com.zalratec.finding.net.bean;

public class CommentVO {

	/** 平台评买家中， 获取上一次买家发起的复评信息的创建时间（最新的一条） */
	long lastBuyerCreateTime;
	/** 平台评卖家中， 获取上一次卖家发起的复评信息的创建时间（最新的一条） */
	long lastSellerCreateTime;

	public long getLastBuyerCreateTime() {
		return lastBuyerCreateTime;
	}

	public void setLastBuyerCreateTime(long lastBuyerCreateTime) {
		this.lastBuyerCreateTime = lastBuyerCreateTime;
	}

	public long getLastSellerCreateTime() {
		return lastSellerCreateTime;
	}

	public void setLastSellerCreateTime(long lastSellerCreateTime) {
		this.lastSellerCreateTime = lastSellerCreateTime;
	}

}
