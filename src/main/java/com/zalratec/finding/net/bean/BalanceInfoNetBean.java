/*
 * Holds a balance response: the balance as text, a list of TradeRecordNetBean entries and an int
 * reminder value, built from JSON by parse.
 */
package com.zalratec.finding.net.bean;

import com.zalratec.finding.common.util.JsonUtil;
import com.zalratec.finding.common.util.StringUtil;

import java.util.ArrayList;

/**
 *  余额信息网络包
 * */
public class BalanceInfoNetBean {

    private String balance;        //余额
    private ArrayList<TradeRecordNetBean> changeList;
    private int remindChange;    //提示信息

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public ArrayList<TradeRecordNetBean> getChangeList() {
        return changeList;
    }

    public void setChangeList(ArrayList<TradeRecordNetBean> changeList) {
        this.changeList = changeList;
    }

    public int getRemindChange() {
        return remindChange;
    }

    public void setRemindChange(int remindChange) {
        this.remindChange = remindChange;
    }

    /**
     * Returns null for blank JSON; otherwise it returns whatever JsonUtil.parseObject gives for
     * this class.
     */
    public static BalanceInfoNetBean parse(String json) {
        if (StringUtil.isBlank(json))
            return null;

        return JsonUtil.parseObject(json, BalanceInfoNetBean.class);
    }
}
