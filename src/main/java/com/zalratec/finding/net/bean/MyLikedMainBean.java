/*
 * Holds a list of liked users and an int cursor that hasMoreData treats as a flag: 1 means more
 * data, and any other value means none.
 */
package com.zalratec.finding.net.bean;

import java.util.List;

public class MyLikedMainBean {
	private int cursor;
	private List<MyLikedListNetBean> userLikeList;

	public int getCursor() {
		return cursor;
	}

	public void setCursor(int cursor) {
		this.cursor = cursor;
	}
	
	public boolean hasMoreData() {
		return (getCursor() == 1);
	}

	public List<MyLikedListNetBean> getUserLikeList() {
		return userLikeList;
	}

	public void setUserLikeList(List<MyLikedListNetBean> userLikeList) {
		this.userLikeList = userLikeList;
	}

}
