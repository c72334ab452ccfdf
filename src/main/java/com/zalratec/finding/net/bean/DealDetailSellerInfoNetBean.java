/*
 * Holds the current seller's part of a deal detail: plan id, seller id, avatar, mobile number,
 * nickname, text content with a modify flag, and picture, voice and video media as counts plus url
 * lists. Every member is a plain getter or setter that stores and returns values as given, without
 * checks or copies.
 */
package com.zalratec.finding.net.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 交易详情页面-页面网络Bean-当前卖家信息
 */
public class DealDetailSellerInfoNetBean implements Serializable {
	
	private String sellerPlanId;
	private String sellerId;
	/**卖家头像*/
    private String sellerHeadUrl;
    /**卖家电话*/
    private String sellerMobile;
    /**卖家昵称*/
    private String sellerNick;
    /** 卖家内容 */
    private String sellerContent;
    /**卖家内容是否修改*/
    private int sellerContentIsModify;
	
    /**
     * Counts are kept apart from their url lists and no code here syncs them, so a count can
     * disagree with the list size, and an unset list is null while its count is 0.
     */
    private int sellerPicCount;
	/**
	 * The getter hands back the stored list itself, so callers that edit it change the bean's
	 * state.
	 */
	private ArrayList<String> sellerPicUrlList;
	private int sellerVoiceCount;
	private ArrayList<String> sellerVoiceUrlList;
	private int sellerVideoCount;
	private ArrayList<String> sellerVideoUrlList;
	
	public String getSellerPlanId() {
		return sellerPlanId;
	}
	public void setSellerPlanId(String sellerPlanId) {
		this.sellerPlanId = sellerPlanId;
	}
	public String getSellerContent() {
		return sellerContent;
	}
	public void setSellerContent(String sellerContent) {
		this.sellerContent = sellerContent;
	}
	/**
	 * The modify flag is an int with no named values here; any int is stored, and it is 0 until
	 * set.
	 */
	public int getSellerContentIsModify() {
		return sellerContentIsModify;
	}
	public void setSellerContentIsModify(int sellerContentIsModify) {
		this.sellerContentIsModify = sellerContentIsModify;
	}
	public String getSellerHeadUrl() {
		return sellerHeadUrl;
	}
	public void setSellerHeadUrl(String sellerHeadUrl) {
		this.sellerHeadUrl = sellerHeadUrl;
	}
	public String getSellerId() {
		return sellerId;
	}
	public void setSellerId(String sellerId) {
		this.sellerId = sellerId;
	}
	/**
	 * The mobile number is stored as a String with no format check.
	 */
	public String getSellerMobile() {
		return sellerMobile;
	}
	public void setSellerMobile(String sellerMobile) {
		this.sellerMobile = sellerMobile;
	}
	public String getSellerNick() {
		return sellerNick;
	}
	public void setSellerNick(String sellerNick) {
		this.sellerNick = sellerNick;
	}
	public int getSellerPicCount() {
		return sellerPicCount;
	}
	public void setSellerPicCount(int sellerPicCount) {
		this.sellerPicCount = sellerPicCount;
	}
	public ArrayList<String> getSellerPicUrlList() {
		return sellerPicUrlList;
	}
	public void setSellerPicUrlList(ArrayList<String> sellerPicUrlList) {
		this.sellerPicUrlList = sellerPicUrlList;
	}
	public int getSellerVideoCount() {
		return sellerVideoCount;
	}
	public void setSellerVideoCount(int sellerVideoCount) {
		this.sellerVideoCount = sellerVideoCount;
	}
	public ArrayList<String> getSellerVideoUrlList() {
		return sellerVideoUrlList;
	}
	public void setSellerVideoUrlList(ArrayList<String> sellerVideoUrlList) {
		this.sellerVideoUrlList = sellerVideoUrlList;
	}
	public int getSellerVoiceCount() {
		return sellerVoiceCount;
	}
	public void setSellerVoiceCount(int sellerVoiceCount) {
		this.sellerVoiceCount = sellerVoiceCount;
	}
	public ArrayList<String> getSellerVoiceUrlList() {
		return sellerVoiceUrlList;
	}
	public void setSellerVoiceUrlList(ArrayList<String> sellerVoiceUrlList) {
		this.sellerVoiceUrlList = sellerVoiceUrlList;
	}
	
}
