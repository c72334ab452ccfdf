/*
 * Callback handing a selected personal skill detail to its receiver.
 */
package com.zalratec.finding.home.adapter;

import com.zalratec.finding.net.bean.PersonalSkillDetailNetBean;

public interface OnSkillSelectedListener {

    void onSkillSelected(PersonalSkillDetailNetBean skill);

}
