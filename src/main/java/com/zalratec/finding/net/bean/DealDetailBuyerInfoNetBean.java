/*
 * Holds the buyer part of a deal detail: id, avatar url, nickname, text content, and picture,
 * voice and video media, each kept as a count plus a list of urls. Every member is a plain getter
 * or setter that stores and returns values as given.
 */
package com.zalratec.finding.net.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 交易详情页面-页面网络Bean-买家信息
 */
public class DealDetailBuyerInfoNetBean implements Serializable {
	private String buyerId;
	private String buyerHeadUrl;
	private String buyerNick;
	/**内容*/
	private String buyerContent;
	
	/**
	 * Each count is stored apart from its url list and nothing here keeps them equal, so code
	 * showing media cannot assume the count equals the list size; an unset list is null while its
	 * count is 0.
	 */
	private int buyerPicCount;
	/**
	 * The getter returns this same list object, so adding to or removing from it changes the bean,
	 * and the setter keeps the caller's list without copying.
	 */
	private ArrayList<String> buyerPicUrlList;
	private int buyerVoiceCount;
	private ArrayList<String> buyerVoiceUrlList;
	private int buyerVideoCount;
	private ArrayList<String> buyerVideoUrlList;
	
	public String getBuyerContent() {
		return buyerContent;
	}
	public void setBuyerContent(String buyerContent) {
		this.buyerContent = buyerContent;
	}
	public String getBuyerHeadUrl() {
		return buyerHeadUrl;
	}
	public void setBuyerHeadUrl(String buyerHeadUrl) {
		this.buyerHeadUrl = buyerHeadUrl;
	}
	public String getBuyerId() {
		return buyerId;
	}
	public void setBuyerId(String buyerId) {
		this.buyerId = buyerId;
	}
	public String getBuyerNick() {
		return buyerNick;
	}
	public void setBuyerNick(String buyerNick) {
		this.buyerNick = buyerNick;
	}
	public int getBuyerPicCount() {
		return buyerPicCount;
	}
	public void setBuyerPicCount(int buyerPicCount) {
		this.buyerPicCount = buyerPicCount;
	}
	public ArrayList<String> getBuyerPicUrlList() {
		return buyerPicUrlList;
	}
	public void setBuyerPicUrlList(ArrayList<String> buyerPicUrlList) {
		this.buyerPicUrlList = buyerPicUrlList;
	}
	public int getBuyerVideoCount() {
		return buyerVideoCount;
	}
	public void setBuyerVideoCount(int buyerVideoCount) {
		this.buyerVideoCount = buyerVideoCount;
	}
	public ArrayList<String> getBuyerVideoUrlList() {
		return buyerVideoUrlList;
	}
	public void setBuyerVideoUrlList(ArrayList<String> buyerVideoUrlList) {
		this.buyerVideoUrlList = buyerVideoUrlList;
	}
	public int getBuyerVoiceCount() {
		return buyerVoiceCount;
	}
	public void setBuyerVoiceCount(int buyerVoiceCount) {
		this.buyerVoiceCount = buyerVoiceCount;
	}
	public ArrayList<String> getBuyerVoiceUrlList() {
		return buyerVoiceUrlList;
	}
	public void setBuyerVoiceUrlList(ArrayList<String> buyerVoiceUrlList) {
		this.buyerVoiceUrlList = buyerVoiceUrlList;
	}
	
}
