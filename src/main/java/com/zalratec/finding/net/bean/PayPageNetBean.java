/*
 * Holds the data for the payment page: card use state, the account card, balance, whether the card
 * may pay for this order, and several amounts as text, along with the fields inherited from
 * DataBaseNetBean. Because the amounts are strings, any comparison or sum must parse them outside
 * this class.
 */
package com.zalratec.finding.net.bean;

/**
 * 支付信息页
 */
public class PayPageNetBean extends DataBaseNetBean{

    /**
     * Int state code; this class does not interpret it.
     */
    private  int cardUseState;//卡使用状态
    /**
     * Nested card bean; null until set.
     */
    private AccountCardNetBean accountCard;
    private  String balance;//余额
    /**
     * Int flag rather than a boolean, so callers compare it to a code themselves.
     */
    private  int canCard;//此订单能否使用卡支付
    private  String cardPrice;//卡余额
    private  String orderPrice;//订单支付剩余金额
    /**
     * Amounts kept as separate texts; nothing here checks that they add up.
     */
    private  String prePayPrice;//预付款
    private  String remainPrice;//剩余

    public AccountCardNetBean getAccountCard() {
        return accountCard;
    }

    public void setAccountCard(AccountCardNetBean accountCard) {
        this.accountCard = accountCard;
    }

    public int getCardUseState() {
        return cardUseState;
    }

    public void setCardUseState(int cardUseState) {
        this.cardUseState = cardUseState;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public int getCanCard() {
        return canCard;
    }

    public void setCanCard(int canCard) {
        this.canCard = canCard;
    }

    public String getCardPrice() {
        return cardPrice;
    }

    public void setCardPrice(String cardPrice) {
        this.cardPrice = cardPrice;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(String orderPrice) {
        this.orderPrice = orderPrice;
    }


    public String getPrePayPrice() {
        return prePayPrice;
    }

    public void setPrePayPrice(String prePayPrice) {
        this.prePayPrice = prePayPrice;
    }

    public String getRemainPrice() {
        return remainPrice;
    }

    public void setRemainPrice(String remainPrice) {
        this.remainPrice = remainPrice;
    }
}
