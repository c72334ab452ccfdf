/*
 * Shows one leave-word message: the author's avatar, name and role, the time, the content, up to
 * two replies and a "more replies" link. bindData copies a LeaveWordsBean from a
 * PersonalMultiItemData into the views. Taps on the avatar or name open the author's seller page.
 * Taps on the content, either reply or the more link go through this view's onClick, which opens
 * NoteDetailActivity for the message. Every click handler reads the leaveWord field, so it acts on
 * the most recent bind.
 */
package com.zalratec.finding.personal.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalratec.finding.R;
import com.zalratec.finding.common.customview.FrescoImageView;
import com.zalratec.finding.common.customview.ItemView;
import com.zalratec.finding.common.util.StringUtils;
import com.zalratec.finding.log.LogEnum;
import com.zalratec.finding.log.EventLogger;
import com.zalratec.finding.personal.SellerPageLauncher;
import com.zalratec.finding.personal.bean.DealSellerSkillBean;
import com.zalratec.finding.personal.bean.LeaveWordsBean;
import com.zalratec.finding.personal.bean.PersonalMultiItemData;
import com.zalratec.finding.personal.bean.ReplyBean;
import com.zalratec.finding.personal.note.NoteDetailActivity;
import com.zalratec.finding.personal.note.ReplyView;
import com.zalratec.finding.thirdBean.ImageLoader;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class PersonalSkillItemLeaveWordView extends LinearLayout implements View.OnClickListener, ItemView {
	// 留言
	@ViewInject(R.id.iv_leaveword_user_avatar)
	FrescoImageView avatar;
	@ViewInject(R.id.tv_leaveword_user_name)
	TextView nameText;
	@ViewInject(R.id.tv_leaveword_user_identity)
	TextView identityText;
	@ViewInject(R.id.tv_leaveword_time)
	TextView timeText;
	@ViewInject(R.id.leaveword_content)
	TextView contentText;
	// 两条回复
	@ViewInject(R.id.rv_1)
	ReplyView reply1;
	@ViewInject(R.id.rv_2)
	ReplyView reply2;
	@ViewInject(R.id.more_leaveword)
	TextView moreText;

	private LeaveWordsBean leaveWord;

	private Context context;

	public PersonalSkillItemLeaveWordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.personal_home_skill_leave_word_layout, this);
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
		// No null or type check: a payload other than a PersonalMultiItemData wrapping a
		// LeaveWordsBean throws.
		PersonalMultiItemData skillData = (PersonalMultiItemData) data;
		leaveWord = (LeaveWordsBean) skillData.getData();
		
		ImageLoader.getInstance().displayImage(context,leaveWord.getUserhead(),avatar);
		avatar.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SellerPageLauncher.launch(context, new DealSellerSkillBean(leaveWord.getUserid()));
				
			}
		});
				
		
		nameText.setText(leaveWord.getUsernick());
		// 点击留言者名字进入该留言者的个人中心
		nameText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the name tap is logged; the avatar tap opens the same page without a log
				// event.
				EventLogger.log(getContext(), LogEnum.LOG_SERVICE_DETAIL_NOTE_NAME);
				SellerPageLauncher.launch(context, new DealSellerSkillBean(leaveWord.getUserid()));
				
			}
		});
		// A role shows in parentheses; without one the text is cleared, so a previous bind's role
		// does not remain.
		if (!StringUtils.isEmpty(leaveWord.getRoleName())) {
			identityText.setText("(" + leaveWord.getRoleName() + ")");
		} else {
			identityText.setText("");
		}
		timeText.setText(leaveWord.getNotetime());
		contentText.setText(leaveWord.getContent());
		contentText.setOnClickListener(this);
		List<ReplyBean> list = leaveWord.getReplyList();
		// Only the first two replies are shown: a list of five fills reply1 and reply2, and an
		// empty or null list hides both.
		if (list != null && list.size() > 0) {
			reply1.setVisibility(View.VISIBLE);
			reply1.setReply(list.get(0));
			reply1.setOnClickListener(this);
		} else
			reply1.setVisibility(View.GONE);
		if (list != null && list.size() > 1) {
			reply2.setVisibility(View.VISIBLE);
			reply2.setReply(list.get(1));
			reply2.setOnClickListener(this);
		} else
			reply2.setVisibility(View.GONE);
		//more
		try {
			// getMore holds a numeric string: "3" shows 更多3条回复, while "0" or null hides the link.
			if (leaveWord.getMore() != null && Integer.parseInt(leaveWord.getMore()) > 0) {
				moreText.setVisibility(View.VISIBLE);
				moreText.setText("更多" + leaveWord.getMore() + "条回复");
				moreText.setOnClickListener(this);
			} else
				moreText.setVisibility(View.GONE);
		} catch (Exception e) {
			// A non-numeric count throws NumberFormatException, which lands here; only a log line
			// is written, so the link keeps its visibility from the previous bind.
			Log.e("PersonalSkillItemLeaveWordView", "onInitData() ERROR!!");
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Content tap: logged, then opens the message detail with true and no reply.
		case R.id.leaveword_content:
			EventLogger.log(getContext(), LogEnum.LOG_SERVICE_DETAIL_REPLY_NOTE);
			Intent intent = NoteDetailActivity.createIntent(getContext(), leaveWord.getNoteid(), true, leaveWord.getUsernick(), null);
			getContext().startActivity(intent);
			break;
		// Reply taps pass the reply at the same index as the tapped view.
		case R.id.rv_1:
			EventLogger.log(getContext(), LogEnum.LOG_SERVICE_DETAIL_REPLY_NOTE);
			Intent intent2 = NoteDetailActivity.createIntent(getContext(), leaveWord.getNoteid(), true, leaveWord.getUsernick(), leaveWord.getReplyList().get(0));
			getContext().startActivity(intent2);
			break;
		case R.id.rv_2:
			EventLogger.log(getContext(), LogEnum.LOG_SERVICE_DETAIL_REPLY_NOTE);
			Intent intent3 = NoteDetailActivity.createIntent(getContext(), leaveWord.getNoteid(), true, leaveWord.getUsernick(), leaveWord.getReplyList().get(1));
			getContext().startActivity(intent3);
			break;
		// The more link is not logged, and it is the only case that passes false.
		case R.id.more_leaveword:
			Intent intent4 = NoteDetailActivity.createIntent(getContext(), leaveWord.getNoteid(), false, leaveWord.getUsernick(), null);
			getContext().startActivity(intent4);
			break;
		}

	}

}
