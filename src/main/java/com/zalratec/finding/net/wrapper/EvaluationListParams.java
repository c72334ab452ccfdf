package com.zalratec.finding.net.wrapper;

/**
 * 评价列表的参数（旧接口）
 */
public class EvaluationListParams {

    private String userId;
    private int pageSize;
    private long lastBuyerCreateTime;
    private long lastSellerCreateTime;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public long getLastBuyerCreateTime() {
        return lastBuyerCreateTime;
    }

    public void setLastBuyerCreateTime(long lastBuyerCreateTime) {
        this.lastBuyerCreateTime = lastBuyerCreateTime;
    }

    public long getLastSellerCreateTime() {
        return lastSellerCreateTime;
    }

    public void setLastSellerCreateTime(long lastSellerCreateTime) {
        this.lastSellerCreateTime = lastSellerCreateTime;
    }
}
