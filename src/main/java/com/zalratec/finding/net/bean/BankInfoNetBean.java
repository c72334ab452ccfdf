/*
 * Pairs a bank code with the name shown for it; BankCardListNetBean holds a list of these.
 */
package com.zalratec.finding.net.bean;

public class BankInfoNetBean {
    private String bankCode;
    private String bankDispName;

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getBankDispName() {
        return bankDispName;
    }

    public void setBankDispName(String bankDispName) {
        this.bankDispName = bankDispName;
    }
}
