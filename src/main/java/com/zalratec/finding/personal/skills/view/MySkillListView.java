/*
 * Empty view contract for the skill list, held by MySkillListPresenter.
 */
package com.zalratec.finding.personal.skills.view;

public interface MySkillListView {


}
