/*
 * Shared constants for the skill screens: list item types, verify states, the extra key for
 * passing a skill, publish-or-modify mode and open or closed state.
 */
package com.zalratec.finding.personal.skills.helper;

/**
 * 类描述：skill模块需要用到的item类型
 *
 */
public interface SkillType {
    int SKILL_TYPE_ADD =0;                  //类型：新增技能
    int SKILL_TYPE_MINE =1;                 //类型：我的技能
    /**
     * Equals the number of item type values above, which are 0 and 1.
     */
    int TYPE_COUNT =2;                      //item类型数量，从0开始

    int MY_SKILL_VERIFYING=0;           //类型：审核中
    int MY_SKILL_VERIFY_PASS=1;         //类型：审核通过
    int MY_SKILL_VERIFY_REJECT=2;       //类型：审核失败

    String SKILL_BEAN="skill_bean";    //SkillBean传递

    String KEY_SKILL_DETAILS_STATUS="skill_details_status";
    int SKILL_DETAILS_PUBLISH = 1;     //skill发布
    int SKILL_DETAILS_MODIFY = 2;      //skill修改

    int MY_SKILL_OPEN = 1;             //我的技能开启状态
    int MY_SKILL_CLOSE = 2;            //我的技能关闭状态
}
