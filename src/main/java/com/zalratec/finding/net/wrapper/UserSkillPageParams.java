/*
 * Pages through one user's skill entries by user id, skill id and page number. pageNum starts at
 * 0, not 1, unless set.
 */
package com.zalratec.finding.net.wrapper;

public class UserSkillPageParams {
    private String comUserId;
    private String skillId;
    /**
     * 页码
     */
    private int pageNum;

    public String getComUserId() {
        return comUserId;
    }

    public void setComUserId(String comUserId) {
        this.comUserId = comUserId;
    }

    public String getSkillId() {
        return skillId;
    }

    public void setSkillId(String skillId) {
        this.skillId = skillId;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }
}
