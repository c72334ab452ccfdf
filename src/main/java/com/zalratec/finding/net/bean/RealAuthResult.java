package com.zalratec.finding.net.bean;

/**
 * 实名认证结果（旧接口）
 */
public class RealAuthResult extends DataBaseNetBean {

}
