/*
 * Holds a coupon list response on top of DataBaseNetBean: the CouponNetBean items under the
 * accountCardList key, an int reminder, and a lastCardId string as received.
 */
package com.zalratec.finding.net.bean;

import java.util.List;

public class CouponListNetBean extends DataBaseNetBean {
    private List<CouponNetBean> accountCardList;
    private int remindCard;
    private String lastCardId;

    public List<CouponNetBean> getAccountCardList() {
        return accountCardList;
    }

    public void setAccountCardList(List<CouponNetBean> accountCardList) {
        this.accountCardList = accountCardList;
    }

    public int getRemindCard() {
        return remindCard;
    }

    public void setRemindCard(int remindCard) {
        this.remindCard = remindCard;
    }

    public String getLastCardId() {
        return lastCardId;
    }

    public void setLastCardId(String lastCardId) {
        this.lastCardId = lastCardId;
    }
}
