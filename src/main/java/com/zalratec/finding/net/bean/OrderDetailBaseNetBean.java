/*
 * Holds the core of an order detail: order and channel ids, category name, bid count, buyer and
 * seller ids, nicks and heads, order state, source, login role, a skill-match flag and audit
 * fields. isCanBid turns the skill-match flag into a boolean, and everything else is a plain
 * accessor. The class implements Serializable, so instances can be written with Java
 * serialization.
 */
package com.zalratec.finding.net.bean;

import java.io.Serializable;

public class OrderDetailBaseNetBean implements Serializable{
	/**
	 * These constants match the 0, 1 and 2 values noted on auditState. They are static but not
	 * final, so any code can reassign them, and no method here compares auditState with them.
	 */
	public static int ORDER_AUDITSTATE_NOT_AUDIT=0;//待审核
	public static int ORDER_AUDITSTATE_PASS=1;//已审核
	public static int ORDER_AUDITSTATE_REFUSE=2;//审核未通过
	
	
	private String channelId;
	private int bidCount;
	private String cateName;
	private String buyerId;
	private int orderState;
	private String orderId;
	private String sellerId;
	private int source;
	private String sellerNick;
	private String buyerNick;
	private String sellerHead;
	private String buyerHead;
	private int loginRole;
	private int isSkillMatch; // 技能是否匹配，1：匹配
	private int auditState; // 审核状态   0：待审核 1：已审核,2：审核未通过
	/**
	 * Refusal reason text. The class does not tie it to auditState, so it can be set whatever the
	 * state is.
	 */
	private String auditRefuse;//未通过的原因
	
	public int getBidCount() {
		return bidCount;
	}
	public void setBidCount(int bidCount) {
		this.bidCount = bidCount;
	}
	public String getCateName() {
		return cateName;
	}
	public void setCateName(String cateName) {
		this.cateName = cateName;
	}
	public String getBuyerNick() {
		return buyerNick;
	}
	public void setBuyerNick(String buyerNick) {
		this.buyerNick = buyerNick;
	}
	public String getBuyerHead() {
		return buyerHead;
	}
	public void setBuyerHead(String buyerHead) {
		this.buyerHead = buyerHead;
	}
	public String getSellerNick() {
		return sellerNick;
	}
	public void setSellerNick(String sellerNick) {
		this.sellerNick = sellerNick;
	}
	public String getSellerHead() {
		return sellerHead;
	}
	public void setSellerHead(String sellerHead) {
		this.sellerHead = sellerHead;
	}
	
	public int getIsSkillMatch() {
		return isSkillMatch;
	}
	public void setIsSkillMatch(int isSkillMatch) {
		this.isSkillMatch = isSkillMatch;
	}
	
	/**
	 * Returns true only when isSkillMatch is 1. For example, 1 gives true, while 0, 2 or -1 give
	 * false, so an unset field (0) reads as cannot bid.
	 */
	public boolean isCanBid() {
		Boolean flag = false;
		if(isSkillMatch == 1)
			flag = true;
		return flag; 
	}
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public String getBuyerId() {
		return buyerId;
	}
	public void setBuyerId(String buyerId) {
		this.buyerId = buyerId;
	}
	public String getChannelId() {
		return channelId;
	}
	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}
	public int getLoginRole() {
		return loginRole;
	}
	public void setLoginRole(int loginRole) {
		this.loginRole = loginRole;
	}
	public int getOrderState() {
		return orderState;
	}
	public void setOrderState(int orderState) {
		this.orderState = orderState;
	}
	public String getSellerId() {
		return sellerId;
	}
	public void setSellerId(String sellerId) {
		this.sellerId = sellerId;
	}
	public int getSource() {
		return source;
	}
	public void setSource(int source) {
		this.source = source;
	}
	public int getAuditState() {
		return auditState;
	}
	public void setAuditState(int auditState) {
		this.auditState = auditState;
	}
	public String getAuditRefuse() {
		return auditRefuse;
	}
	public void setAuditRefuse(String auditRefuse) {
		this.auditRefuse = auditRefuse;
	}
	
}
