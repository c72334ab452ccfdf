package com.zalratec.finding.push.bean;

/**
 * 推送的业务码
 */
public class PushBusiCodeEnum {
    /**订单（撤单）*/
    public static final int PUSH_BUSICODE_ORDER = 1;
    /**需求（取消需求）*/
    public static final int PUSH_BUSICODE_DEMAND = 2;
}
