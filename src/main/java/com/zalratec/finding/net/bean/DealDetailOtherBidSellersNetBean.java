/*
 * Holds the avatar url and nickname of another seller who bid on the same deal, with plain
 * accessors; both fields stay null until set.
 */
package com.zalratec.finding.net.bean;

import java.io.Serializable;

/**
 * 交易详情页面-页面网络Bean-其他卖家
 */
public class DealDetailOtherBidSellersNetBean implements Serializable {
	
	 /**卖家头像*/
    private String sellerHeadUrl;
    /**卖家昵称*/
    private String sellerNick;
	
    public String getSellerHeadUrl() {
		return sellerHeadUrl;
	}
	public void setSellerHeadUrl(String sellerHeadUrl) {
		this.sellerHeadUrl = sellerHeadUrl;
	}
	public String getSellerNick() {
		return sellerNick;
	}
	public void setSellerNick(String sellerNick) {
		this.sellerNick = sellerNick;
	}

}
