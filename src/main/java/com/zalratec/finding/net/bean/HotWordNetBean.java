/*
 * Plain holder for one hot word entry: the word text, an int hot value and a category id, with no
 * base class and no logic.
 */
package com.zalratec.finding.net.bean;

public class HotWordNetBean {

	private int hot;
	private String word;

	private int cateid;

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
