/*
 * A skill list item whose constructor fixes its type to SKILL_TYPE_ADD.
 */
package com.zalratec.finding.personal.skills.bean;

import com.zalratec.finding.personal.skills.helper.SkillType;

//新增技能
public class AddSkillBean extends SkillBaseBean{

    public AddSkillBean(){
        type=SkillType.SKILL_TYPE_ADD;
    }

}
