/*
 * Header bar of the leave-word section: it shows the message count, forwards taps on the post
 * button to a LeaveWordClickListener, and shows an empty hint when there are no messages. bindData
 * expects a PersonalMultiItemData wrapping a NoteBean; a null or any other payload throws.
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
import com.zalratec.finding.personal.bean.NoteBean;
import com.zalratec.finding.personal.bean.PersonalMultiItemData;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class PersonalSkillItemLeaveWordBarView extends LinearLayout implements ItemView {

	@ViewInject(R.id.tv_leaveword)
	TextView countText;
	@ViewInject(R.id.tv_leaveword_post)
	TextView postText;
	@ViewInject(R.id.tv_no_leaveword)
	TextView emptyText;

	/**
	 * Read at click time, so it can be set before or after bindData.
	 */
	LeaveWordClickListener listener;

	private Context context;

	public PersonalSkillItemLeaveWordBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.personal_home_skill_leave_word_bar_layout, this);
		this.context = context;
		setOrientation(LinearLayout.VERTICAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		ViewUtils.inject(this, this);
		if (isInEditMode()) return;
	}

	@Override
	public void bindData(Object data, int position) {
		PersonalMultiItemData skillData = (PersonalMultiItemData) data;
		NoteBean bean = (NoteBean) skillData.getData();
		// A count of 3 gives the label 留言区(3).
		countText.setText("留言区(" + bean.getCount() + ")");
		postText.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				if (listener != null) {
					listener.onLeaveWordClick();
				}
			}
		});
		// A count of zero or below shows the empty hint.
		if (bean.getCount() > 0) {
			emptyText.setVisibility(View.GONE);
		} else {
			emptyText.setVisibility(View.VISIBLE);
		}
	}

	public LeaveWordClickListener getListener() {
		return listener;
	}

	public void setListener(LeaveWordClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Callback for the post button; it takes no arguments.
	 */
	public interface LeaveWordClickListener {
		public void onLeaveWordClick();
	}
}
