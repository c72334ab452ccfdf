package com.zalratec.finding.net.bean;

/**
 * 订单相关的聊天信息（旧接口）
 */
public class OrderIMRelatedBean {

}
