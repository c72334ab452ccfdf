/*
 * Holds a list item's type, which subclasses set and getSkillType returns.
 */
package com.zalratec.finding.personal.skills.bean;

public class SkillBaseBean {
    //类型，新增or我的技能
    protected int type;                 //item类型
    public int getSkillType(){
        return type;
    }
}
