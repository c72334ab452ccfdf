/*
 * Standalone reply bean whose code is a String, not an int. It does not extend DataBaseNetBean, so
 * it has no isSuccess check.
 */
package com.zalratec.finding.net.bean;

/**
 * 保存技能结果（旧接口）
 */
public class AddSkillVONetBean {

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
