/*
 * Shows the newest comment on a skill, together with a "more comments" row whose count is
 * highlighted in red. bindData takes the SkillDetailNetBean from a PersonalMultiItemData.
 * refreshView hides the whole section when there is no skill, or when the latest comment lacks a
 * commenter id or nickname. Otherwise it builds the count text and copies the comment into an
 * EvaluationItemNetBean for the embedded EvaluateItemCommentView. Taps on the more row go to the
 * SkillClickListener.
 */
package com.zalratec.finding.personal.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalratec.finding.App;
import com.zalratec.finding.R;
import com.zalratec.finding.comment.view.EvaluateItemCommentView;
import com.zalratec.finding.common.customview.ItemView;
import com.zalratec.finding.common.util.StringUtils;
import com.zalratec.finding.net.bean.EvaluationItemNetBean;
import com.zalratec.finding.net.bean.SkillDetailNetBean;
import com.zalratec.finding.net.bean.UserFullInfoCommentVONetBean;
import com.zalratec.finding.personal.adapter.SkillClickListener;
import com.zalratec.finding.personal.bean.PersonalMultiItemData;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class PersonalSkillItemEvaluateView extends LinearLayout implements ItemView {
	// 评价区域
	@ViewInject(R.id.ll_evaluate_layout)
	private View evaluateLayout;
	// 单个评论
	@ViewInject(R.id.v_evaluate_comment)
	private EvaluateItemCommentView commentView;
	// 显示更多
	@ViewInject(R.id.ll_more_evaluate)
	private View moreLayout;
	@ViewInject(R.id.tv_more_evaluate)
	private TextView moreText;
	private SkillClickListener listener;

	private SkillDetailNetBean skill;
	private Context context;

	public PersonalSkillItemEvaluateView(Context context) {
		super(context);
	}

	public PersonalSkillItemEvaluateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.personal_home_skill_evaluate_layout, this);
		this.context = context;
		setOrientation(LinearLayout.VERTICAL);
	}

	public PersonalSkillItemEvaluateView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		ViewUtils.inject(this, this);
		if (isInEditMode()) return;
	}

	public void setMoreEvaluateClickListener(SkillClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void bindData(Object data, int position) {
		if (data == null || !(data instanceof PersonalMultiItemData)) return;
		PersonalMultiItemData skillData = (PersonalMultiItemData) data;
		// Another payload type throws ClassCastException; null leaves skill null and hides the
		// section.
		skill = (SkillDetailNetBean) skillData.getData();
		refreshView();
	}

	private void refreshView() {
		if (skill == null) {
			evaluateLayout.setVisibility(View.GONE);
		} else {
			evaluateLayout.setVisibility(View.VISIBLE);
			// Listener and skill are read when the tap happens, so the latest bind and setter
			// apply.
			moreLayout.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					if (listener != null) {
						listener.onSkillClick(skill);
					}
				}
			});
			UserFullInfoCommentVONetBean commentBean = skill.getLatestComment();
			if (isCommentEmpty(commentBean)) {
				evaluateLayout.setVisibility(View.GONE);
			} else {
				String text = App.getInstance().getString(R.string.more_evaluate_count);
				// Position of the placeholder in the unreplaced text; it stays valid after
				// replacement because the text before it does not change.
				int startIndex = text.indexOf("$1%d");
				if (startIndex != -1) {
					text = text.replace("$1%d", String.valueOf(skill.getCommentCount()));

					int length = String.valueOf(skill.getCommentCount()).length();
					ForegroundColorSpan redSpan = new ForegroundColorSpan(App.getInstance().getResources().getColor(R.color.red));
					SpannableStringBuilder spanStr = new SpannableStringBuilder(text);
					// Colours only the digits: if the placeholder starts at index 4 and the count
					// is 15, the span covers 4 to 6. INCLUSIVE_INCLUSIVE also colours text
					// inserted later at either edge.
					spanStr.setSpan(redSpan, startIndex, startIndex + length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
					moreText.setText(spanStr);
				} else {
					// Without the placeholder, the resource text is shown unchanged and
					// uncoloured.
					moreText.setText(text);
				}
				showLatestComment(commentBean);
			}
		}
	}

	/**
	 * 评论为空或缺少评论者ID、昵称时返回true
	 */
	private boolean isCommentEmpty(UserFullInfoCommentVONetBean commentBean) {
		return (commentBean == null || StringUtils.isEmpty(commentBean.getCommentUserId()) || StringUtils.isEmpty(commentBean
				.getCommentUserNick()));
	}

	/**
	 * 将最近一条评论转换为评价数据并显示
	 */
	private void showLatestComment(UserFullInfoCommentVONetBean commentBean) {

		// A null comment is skipped, and commentView keeps showing its previous data.
		if (commentBean != null) {
			// Copies the comment field by field into the bean that EvaluateItemCommentView binds;
			// the location goes into address, and the comment type is fixed at 1.
			EvaluationItemNetBean evaluateBean = new EvaluationItemNetBean();
			evaluateBean.setComContent(commentBean.getComContent());
			evaluateBean.setCommentDate(commentBean.getCommentDate());
			evaluateBean.setCommentHeadUrl(commentBean.getCommentHeadUrl());
			evaluateBean.setAddress(commentBean.getCommentLocation());
			evaluateBean.setCommentLevel(commentBean.getCommentLevel());
			evaluateBean.setCommentType(1);
			evaluateBean.setComPicUrlList(commentBean.getComPicUrlList());
			evaluateBean.setCommentUserId(commentBean.getCommentUserId());
			evaluateBean.setCommentUserNick(commentBean.getCommentUserNick());
			evaluateBean.setCommentUserType(commentBean.getCommentUserType());
			// Bound as position 0, since only one comment is shown.
			commentView.bindData(evaluateBean, 0);
		}
	}

}
