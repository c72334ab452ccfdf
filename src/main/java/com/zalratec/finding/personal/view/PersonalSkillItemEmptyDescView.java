/*
 * Shows the placeholder for a user with no skill description: either an "add skill" entry or a
 * plain "no skill" text, chosen by PersonalManager.hasSkill for the bound user id. The whole view
 * is hidden when the id is empty.
 */
package com.zalratec.finding.personal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalratec.finding.R;
import com.zalratec.finding.common.customview.ItemView;
import com.zalratec.finding.common.util.StringUtils;
import com.zalratec.finding.CallUtils;
import com.zalratec.finding.personal.PersonalManager;
import com.zalratec.finding.personal.bean.PersonalMultiItemData;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class PersonalSkillItemEmptyDescView extends LinearLayout implements ItemView {
	// 无技能描述区域
	@ViewInject(R.id.tv_no_skill)
	private TextView noSkillText;
	// 添加技能区域
	@ViewInject(R.id.ll_add_skill)
	private LinearLayout addSkillLayout;

	private Context context;
	private String userId;

	public PersonalSkillItemEmptyDescView(Context context) {
		super(context);
	}

	public PersonalSkillItemEmptyDescView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.personal_home_no_skill_view, this);
		this.context = context;
		setOrientation(LinearLayout.VERTICAL);
	}

	public PersonalSkillItemEmptyDescView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		ViewUtils.inject(this, this);
		if (isInEditMode()) return;
	}

	@Override
	public void bindData(Object data, int position) {
		if (data == null || !(data instanceof PersonalMultiItemData)) return;
		// 只需要设置用户ID
		PersonalMultiItemData skillData = (PersonalMultiItemData) data;
		// The payload itself is the user id; String.valueOf turns a null payload into the text
		// "null", which is not empty, so the view stays visible.
		userId = String.valueOf(skillData.getData());
		refreshView();
	}

	private void refreshView() {
		if (StringUtils.isEmpty(userId)) {
			setVisibility(View.GONE);
		} else {
			setVisibility(View.VISIBLE);
			// When hasSkill is true, the add entry is shown and clickable and the no-skill text is
			// hidden; otherwise the reverse.
			if (PersonalManager.getInstance(context).hasSkill(userId)) {
				addSkillLayout.setVisibility(View.VISIBLE);
				addSkillLayout.setOnClickListener(new OnClickListener() {

					public void onClick(View arg0) {
						// Tapping the add entry calls CallUtils.call with this view's context and
						// the code 4.
						CallUtils.call(context, 4);
					}
				});
				noSkillText.setVisibility(View.GONE);
			} else {
				addSkillLayout.setVisibility(View.GONE);
				noSkillText.setVisibility(View.VISIBLE);
			}
		}
	}
}
