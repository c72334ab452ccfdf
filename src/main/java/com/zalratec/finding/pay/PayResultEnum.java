/*
 * Maps the numeric result code of a pay order response to a named outcome and message; PayActivity
 * treats only SUCCESS, code 0, as success.
 */
package com.zalratec.finding.pay;

public enum  PayResultEnum {

    SUCCESS(0 ,"支付成功"),
    WRONG(1 ,"订单状态异常"),
    FALURE_OWN(11 ,"不能预约自己的服务"),
    FALURE_ZERO(12 ,"支付金额不能为空"),
    FALURE_BALANCE(13 ,"余额不足");

    private int result;
    private String msg;

    private PayResultEnum(int result ,String msg){
        this.result = result;
        this.msg = msg;
    }

    /**
     * Linear search over the constants; an unknown code returns null.
     */
    public static PayResultEnum getEnumByState(int result){
        for(PayResultEnum pre : PayResultEnum.values()){
            if(pre.result == result){
                return pre;
            }
        }
        return null;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
