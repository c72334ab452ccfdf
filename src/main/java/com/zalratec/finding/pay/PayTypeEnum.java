/*
 * Links a pay type number to the final-price label and tip text on the pay screen; PayActivity
 * looks it up by finalPayType first, then by payType.
 */
package com.zalratec.finding.pay;

public enum  PayTypeEnum {

    PREPAY(1 ,"" ,"示例平台代收款项，确认服务完成平台给卖家打款"),
    OFFLINE(3 ,"线上支付部分" ,"确认支付后线上支付部分将支付给卖家余款请线下支付"),
    ONLINE(4 ,"实付款" ,"确认支付后全部款项将支付给卖方"),
    NOPAY(5 ,"返还超额部分" ,"确认支付后超额支付部分将返还到您的示例钱包");

    private int type;
    private String finalText;
    private String tip;

    private PayTypeEnum(int type, String finalText, String tip) {
        this.type = type;
        this.finalText = finalText;
        this.tip = tip;
    }

    /**
     * Returns the first constant with a matching type, or null for unmatched values such as
     * payType 0.
     */
    public static PayTypeEnum getEnumByType(int type){
        for(PayTypeEnum ptp : PayTypeEnum.values()){
            if(ptp.type == type){
                return ptp;
            }
        }
        return null;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFinalText() {
        return finalText;
    }

    public void setFinalText(String finalText) {
        this.finalText = finalText;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
