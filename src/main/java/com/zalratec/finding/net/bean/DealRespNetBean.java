package com.zalratec.finding.net.bean;

/**
 * 约单/投标等操作结果（旧接口）
 */
public class DealRespNetBean extends DataBaseNetBean {

    private String planId;

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }
}
