/*
 * Callback that receives the skill title's length after each edit.
 */
package com.zalratec.finding.personal.skills.view;

public interface ModifySkillView {
    /*
    *标题字数变化回调
     */
    void onSkillTitleChange(int length);
}
