/*
 * Renders one note with its author, time, text, up to two replies and a link to more replies. bind
 * expects a SkillItemData wrapping a NoteItemNetBean and keeps it in noteItem. The click handlers,
 * including onClick shared by the content, reply and more views, read that field. Avatar and name
 * open the author's seller page; the content, reply and more views open the note detail screen
 * with reply settings chosen by which view was tapped.
 */
package com.zalratec.finding.personal.home.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalratec.finding.Navigator;
import com.zalratec.finding.R;
import com.zalratec.finding.common.customview.FrescoImageView;
import com.zalratec.finding.common.customview.ItemBindable;
import com.zalratec.finding.common.util.StringUtil;
import com.zalratec.finding.log.AppLogger;
import com.zalratec.finding.log.LogEnum;
import com.zalratec.finding.net.bean.NoteItemNetBean;
import com.zalratec.finding.net.bean.NoteReplyItemNetBean;
import com.zalratec.finding.personal.home.DealSellerSkillBean;
import com.zalratec.finding.personal.home.SkillItemData;
import com.zalratec.finding.personal.note.NoteDetailActivity;
import com.zalratec.finding.personal.note.ReplyView;
import com.zalratec.finding.thirdBean.FrescoImageLoader;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class PersonalSkillItemLeaveWordView extends LinearLayout implements View.OnClickListener, ItemBindable{

	@ViewInject(R.id.iv_leaveword_user_avatar)
	FrescoImageView avatarView;
	
	@ViewInject(R.id.tv_leaveword_user_name)
	TextView nameView;
	
	@ViewInject(R.id.tv_leaveword_user_identity)
	TextView identityView;
	
	@ViewInject(R.id.tv_leaveword_time)
	TextView timeView;
	
	@ViewInject(R.id.leaveword_content)
	TextView contentView;

	@ViewInject(R.id.rv_1)
	ReplyView replyView1;

	@ViewInject(R.id.rv_2)
	ReplyView replyView2;
	
	@ViewInject(R.id.more_leaveword)
	TextView moreView;
	
	private Context context;
	/**
	 * Note from the last bind; every click handler reads this field, so taps act on the currently
	 * bound note.
	 */
	private NoteItemNetBean noteItem;

	public PersonalSkillItemLeaveWordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.personal_home_skill_leave_word_layout, this);
		this.context = context;
		this.setOrientation(VERTICAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		ViewUtils.inject(this, this);
		if (isInEditMode())
			return;
	}

	
	@Override
	public void bind(Object data, int position) {
		// Null data, or a payload that is not a NoteItemNetBean, throws here.
		noteItem = (NoteItemNetBean) ((SkillItemData) data).getData();
		FrescoImageLoader.getInstance().loadAvatar(context, noteItem.getUserhead(), avatarView);
		avatarView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Navigator.openSellerSkill(context, new DealSellerSkillBean(noteItem.getUserid()));
			}
		});
		nameView.setText(noteItem.getUsernick());
		nameView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The name tap logs an event before navigating; the avatar tap navigates without
				// logging.
				AppLogger.logEvent(getContext(), LogEnum.LOG_SERVICE_DETAIL_NOTE_NAME);
				Navigator.openSellerSkill(context, new DealSellerSkillBean(noteItem.getUserid()));
			}
		});
		if (!StringUtil.isBlank(noteItem.getRoleName())) {
			identityView.setText("(" + noteItem.getRoleName() + ")");
		} else {
			// The identity text is cleared when there is no role, so a reused view never keeps an
			// old role.
			identityView.setText("");
		}
		timeView.setText(noteItem.getNotetime());

		contentView.setText(noteItem.getContent());
		contentView.setOnClickListener(this);

		List<NoteReplyItemNetBean> list = noteItem.getReplyList();
		// Only the first two replies are shown, each in its own fixed view; reply views past the
		// list's size are hidden.
		if (list != null && list.size() > 0) {
			replyView1.setVisibility(View.VISIBLE);
			replyView1.bind(list.get(0));
			replyView1.setOnClickListener(this);
		} else {
			replyView1.setVisibility(View.GONE);
		}

		if (list != null && list.size() > 1) {
			replyView2.setVisibility(View.VISIBLE);
			replyView2.bind(list.get(1));
			replyView2.setOnClickListener(this);
		} else {
			replyView2.setVisibility(View.GONE);
		}
		
		try {
			// The more count comes as a string and is parsed; e.g. "3" shows the link with that
			// number, while "0" or null hides it.
			if (noteItem.getMore() != null && Integer.parseInt(noteItem.getMore()) > 0) {
				moreView.setVisibility(View.VISIBLE);
				moreView.setText("更多" + noteItem.getMore() + "条回复");
				moreView.setOnClickListener(this);
			} else {
				moreView.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			Log.e("PersonalSkillItemLeaveWordView", "onInitData() ERROR!!");
		}
		
	}

	
	@Override
	public void onClick(View v) {
		Intent intent = null;
	    // Dispatches on the id of the tapped view, since one listener serves the content, both
	    // reply views and the more link.
	    switch (v.getId()) {
		case R.id.leaveword_content:
			AppLogger.logEvent(getContext(), LogEnum.LOG_SERVICE_DETAIL_REPLY_NOTE);
			// Tapping the content opens the detail screen with true and no target reply.
			intent = NoteDetailActivity.createReplyIntent(getContext(), noteItem.getNoteid(), true, noteItem.getUsernick(), null);
			getContext().startActivity(intent);
			break;
		case R.id.rv_1:
			AppLogger.logEvent(getContext(), LogEnum.LOG_SERVICE_DETAIL_REPLY_NOTE);
			// A reply tap passes that reply as the target; this handler is only attached when the
			// list has at least that many replies.
			intent = NoteDetailActivity.createReplyIntent(getContext(), noteItem.getNoteid(), true, noteItem.getUsernick(), noteItem.getReplyList().get(0));
			getContext().startActivity(intent);
			break;
		case R.id.rv_2:
			AppLogger.logEvent(getContext(), LogEnum.LOG_SERVICE_DETAIL_REPLY_NOTE);
			intent = NoteDetailActivity.createReplyIntent(getContext(), noteItem.getNoteid(), true, noteItem.getUsernick(), noteItem.getReplyList().get(1));
			getContext().startActivity(intent);
			break;
		case R.id.more_leaveword:
			// The more link passes false with no target and, unlike the other taps, logs no event.
			intent = NoteDetailActivity.createReplyIntent(getContext(), noteItem.getNoteid(), false, noteItem.getUsernick(), null);
			getContext().startActivity(intent);
			break;
		default:
			break;
		}
	}

}
