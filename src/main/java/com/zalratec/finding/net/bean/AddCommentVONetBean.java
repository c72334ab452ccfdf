/*
 * Reply to submitting a comment. On top of the common code and message, it carries the id, name
 * and picture URL of the skill that was commented on, all as Strings.
 */
package com.zalratec.finding.net.bean;

/**
 * 评价提交结果（附被评技能，用于分享）
 */
public class AddCommentVONetBean extends DataBaseNetBean {

    private String skillId;
    private String skillName;
    private String skillPicUrl;

    public String getSkillId() {
        return skillId;
    }

    public void setSkillId(String skillId) {
        this.skillId = skillId;
    }

    public String getSkillName() {
        return skillName;
    }

    public void setSkillName(String skillName) {
        this.skillName = skillName;
    }

    public String getSkillPicUrl() {
        return skillPicUrl;
    }

    public void setSkillPicUrl(String skillPicUrl) {
        this.skillPicUrl = skillPicUrl;
    }
}
