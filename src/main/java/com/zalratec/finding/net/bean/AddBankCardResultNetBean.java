/*
 * Server reply to binding a bank card: the common code and message from DataBaseNetBean, plus the
 * bound card's details.
 */
package com.zalratec.finding.net.bean;

/**
 * 绑定银行卡结果
 */
public class AddBankCardResultNetBean extends DataBaseNetBean {

    private BankCardNetBean accountBoundBankVO;

    public BankCardNetBean getAccountBoundBankVO() {
        return accountBoundBankVO;
    }

    public void setAccountBoundBankVO(BankCardNetBean accountBoundBankVO) {
        this.accountBoundBankVO = accountBoundBankVO;
    }
}
