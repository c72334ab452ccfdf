/*
 * Serializable holder for one bound bank card: its binding id, account number, bank code and bank
 * name, all kept as Strings.
 */
package com.zalratec.finding.net.bean;

import java.io.Serializable;

/**
 * 已绑定的银行卡
 */
public class BankCardNetBean implements Serializable {

    /**
     * The binding id is kept apart from the account number, and both are Strings, so no numeric
     * parsing or rounding touches them.
     */
    private String accountBindId;
    private String bankAccountNumber;
    private String bankCode;
    private String bankName;

    public String getAccountBindId() {
        return accountBindId;
    }

    public void setAccountBindId(String accountBindId) {
        this.accountBindId = accountBindId;
    }

    public String getBankAccountNumber() {
        return bankAccountNumber;
    }

    public void setBankAccountNumber(String bankAccountNumber) {
        this.bankAccountNumber = bankAccountNumber;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }
}
