/*
 * Presenter for the user's own skill list that sends list loading and skill status changes to
 * ServerApi with the stored request config, and opens other screens through the held Context. Call
 * setParams before loadSkillList or updateSkill, because both pass the params field, which starts
 * as null. The view is stored but none of these methods calls it.
 */
package com.zalratec.finding.personal.skills;

import android.content.Context;
import android.content.Intent;

import com.zalratec.finding.Navigator;
import com.zalratec.finding.common.http.RequestConfig;
import com.zalratec.finding.common.listener.EventListener;
import com.zalratec.finding.net.ServerApi;
import com.zalratec.finding.net.bean.MySkillListItemNetBean;
import com.zalratec.finding.personal.skills.helper.SkillType;
import com.zalratec.finding.personal.skills.view.MySkillListView;

import java.util.List;

public class MySkillListPresenter {
	
	private MySkillListView view;
	
	private Context context;
	private RequestConfig params;

	public MySkillListPresenter(Context context,MySkillListView skillView) {
		this.context = context;
		this.view = skillView;
	}
	
	public void setParams(RequestConfig params) {
		this.params = params;
	}

	public void loadSkillList(EventListener eventListener) {

		ServerApi.loadMySkills(params, eventListener);
	}

	//add skill
	public void openAddSkill(MySkillListItemNetBean bean) {
		Navigator.openAddSkill(context);
	}
	
	//update skill state
	public void updateSkill(MySkillListItemNetBean item, EventListener eventListener){
		ServerApi.changeSkillStatus(params, item, eventListener);
	}
	
	//open preview activity
	public void openPreview(MySkillListItemNetBean bean) {
		Intent intent = ServicePreviewActivity.createIntent(context, 1, bean);
		context.startActivity(intent);
	}
	
	/**
	 * Walks the list in order and stops at the first item whose state equals
	 * SkillType.MY_SKILL_CLOSE; an empty list runs no iterations.
	 */
	public void scanSkillStates(List<MySkillListItemNetBean> skillList){
		for(int index = 0, count = skillList.size(); index < count; index++){
			MySkillListItemNetBean item = skillList.get(index);
			int state = item.getSkillState();
			if(state == SkillType.MY_SKILL_CLOSE){
				break;
			}
		}
	}
	
}
