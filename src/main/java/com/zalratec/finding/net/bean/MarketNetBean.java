/*
 * Holds the two lists of a market page response, nearby items and display categories, each stored
 * and returned as the same list reference; both are null until set.
 */
package com.zalratec.finding.net.bean;

import java.util.ArrayList;

/**
 * 市场页面网络请求数据Bean
 *
 */
public class MarketNetBean {
	private ArrayList<MarketNearbyItemNetBean> nearby;
	private ArrayList<MarketCategoryItemNetBean> dispcate;

	public ArrayList<MarketNearbyItemNetBean> getNearby() {
		return nearby;
	}

	public void setNearby(ArrayList<MarketNearbyItemNetBean> nearby) {
		this.nearby = nearby;
	}

	public ArrayList<MarketCategoryItemNetBean> getDispcate() {
		return dispcate;
	}

	public void setDispcate(ArrayList<MarketCategoryItemNetBean> dispcate) {
		this.dispcate = dispcate;
	}

}
