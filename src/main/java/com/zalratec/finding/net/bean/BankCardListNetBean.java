/*
 * Holds the bank card list response on top of DataBaseNetBean. It carries the authenticated name
 * and flag, the cards already bound, and the banks on offer, each bank given as a code and a
 * display name.
 */
package com.zalratec.finding.net.bean;

import java.util.ArrayList;

public class BankCardListNetBean extends DataBaseNetBean {
    private String authenName;        //姓名
    /**
     * The count is kept as text, and nothing here ties it to the size of boundBankInfo.
     */
    private String boundBankCount;
    private String isAuthen;        //是否已经认证信息
    private ArrayList<BankCardNetBean> boundBankInfo;
    /**
     * Banks available to choose from, as opposed to the cards already bound in boundBankInfo.
     */
    private ArrayList<BankInfoNetBean> bankInfo;


    public String getAuthenName() {
        return authenName;
    }

    public void setAuthenName(String authenName) {
        this.authenName = authenName;
    }

    public String getBoundBankCount() {
        return boundBankCount;
    }

    public void setBoundBankCount(String boundBankCount) {
        this.boundBankCount = boundBankCount;
    }

    public ArrayList<BankCardNetBean> getBoundBankInfo() {
        return boundBankInfo;
    }

    public void setBoundBankInfo(ArrayList<BankCardNetBean> boundBankInfo) {
        this.boundBankInfo = boundBankInfo;
    }

    public String getIsAuthen() {
        return isAuthen;
    }

    public void setIsAuthen(String isAuthen) {
        this.isAuthen = isAuthen;
    }

    public ArrayList<BankInfoNetBean> getBankInfo() {
        return bankInfo;
    }

    public void setBankInfo(ArrayList<BankInfoNetBean> bankInfo) {
        this.bankInfo = bankInfo;
    }
}
