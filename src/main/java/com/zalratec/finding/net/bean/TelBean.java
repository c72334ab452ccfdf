package com.zalratec.finding.net.bean;

/**
 * 拨打电话请求结果（旧接口）
 */
public class TelBean extends DataBaseNetBean {

}
