/*
 * Plain mutable holder that pairs a word with an integer hot value and an integer category id,
 * each read and written through its own getter and setter.
 */
package com.zalratec.finding.market.bean;

public class HotWord {
	private int cateid;
	private int hot;
	private String word;
	public int getCateid() {
		return cateid;
	}
	public void setCateid(int cateid) {
		this.cateid = cateid;
	}
	public int getHot() {
		return hot;
	}
	public void setHot(int hot) {
		this.hot = hot;
	}
	public String getWord() {
		return word;
	}
	public void setWord(String word) {
		this.word = word;
	}
	
}
