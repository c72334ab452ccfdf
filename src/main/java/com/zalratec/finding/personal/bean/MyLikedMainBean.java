/*
 * Holds one page of liked-user items and a cursor whose value 1 marks that more data can be
 * loaded.
 */
package com.zalratec.finding.personal.bean;

import com.zalratec.finding.net.bean.MyLikedListNetBean;

import java.util.List;

public class MyLikedMainBean {
	private List<MyLikedListNetBean> userLikeList;
	
	private int cursor;

    public int getCursor() {
        return cursor;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }
    
    /**
     * Any cursor other than 1, including the default 0, means no more data.
     */
    public boolean hasMoreData() {
        return getCursor() == 1;
    }

    public List<MyLikedListNetBean> getUserLikeList() {
        return userLikeList;
    }

    public void setUserLikeList(List<MyLikedListNetBean> userLikeList) {
        this.userLikeList = userLikeList;
    }
    
}
