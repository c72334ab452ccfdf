/*
 * Plain, non-serializable list item for choosing a skill, holding the skill and category ids and
 * names as Strings.
 */
package com.zalratec.finding.net.bean;

/**
 * 选择技能列表项（旧）
 */
public class DealSkillSelectItemNetBean {

    private String skillId;
    private String skillName;
    /**
     * The category id is a String here, while CategoryNetBean and MySkillListItemNetBean use int,
     * so convert before comparing.
     */
    private String cateId;
    private String cateName;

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

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }
}
