/*
 * Shows the latest comment on a skill together with a "more comments" link whose count is drawn in
 * red. bind expects a SkillItemData wrapping a PersonalSkillDetailNetBean. updateView hides the
 * whole evaluate block when there is no skill or no usable latest comment. Otherwise it builds the
 * count label and copies the comment into an EvaluationItemNetBean for the embedded
 * EvaluateItemCommentView. Taps on the more link go to the outside OnSkillSelectedListener with
 * the bound skill.
 */
package com.zalratec.finding.personal.home.view;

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
import com.zalratec.finding.common.customview.ItemBindable;
import com.zalratec.finding.common.util.StringUtil;
import com.zalratec.finding.home.adapter.OnSkillSelectedListener;
import com.zalratec.finding.net.bean.EvaluationItemNetBean;
import com.zalratec.finding.net.bean.PersonalSkillDetailNetBean;
import com.zalratec.finding.net.bean.UserFullInfoCommentVONetBean;
import com.zalratec.finding.personal.home.SkillItemData;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class PersonalSkillItemEvaluateView extends LinearLayout implements ItemBindable {

	/**
	 * Marker searched for inside the more_evaluate_count resource string; the comment count
	 * replaces it.
	 */
	private static final String COUNT_HOLDER = "$1%d";
    @ViewInject(R.id.v_evaluate_comment)
    private EvaluateItemCommentView evaluateCommentView;
    
    @ViewInject(R.id.ll_more_evaluate)
    private View moreEvaluateLayout;
    
    @ViewInject(R.id.tv_more_evaluate)
    private TextView moreEvaluateText;
    
    @ViewInject(R.id.ll_evaluate_layout)
    private View evaluateLayout;
    
    
    private OnSkillSelectedListener moreEvaluateListener;
    /**
     * Skill from the last bind; both updateView and the more-link handler read it.
     */
    private PersonalSkillDetailNetBean skillDetail;
    
	private Context context;
    
    public PersonalSkillItemEvaluateView(Context context) {
        super(context);
    }

    public PersonalSkillItemEvaluateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.personal_home_skill_evaluate_layout, this);
        this.context = context;
        this.setOrientation(VERTICAL);
    }

    

    public PersonalSkillItemEvaluateView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ViewUtils.inject(this, this);
        if(isInEditMode()) return;
    }

    public void setMoreEvaluateClickListener(OnSkillSelectedListener moreEvaluateListener) {
        this.moreEvaluateListener = moreEvaluateListener;
    }

    @Override
    public void bind(Object data, int position) {
        if(data == null) return;
        if(data instanceof SkillItemData){
            SkillItemData skillItemData = (SkillItemData) data;
            // The cast throws ClassCastException on any other payload type; a null payload reaches
            // updateView, which hides the block.
            skillDetail = (PersonalSkillDetailNetBean) skillItemData.getData();
            updateView();
        }
    }

	private void updateView() {
		if(skillDetail == null){
			evaluateLayout.setVisibility(View.GONE);
			return;
		}else{
			evaluateLayout.setVisibility(View.VISIBLE);
		}
		// The click handler is set before the comment check, so it is in place even when the block
		// is then hidden.
		moreEvaluateLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(moreEvaluateListener!=null){
					moreEvaluateListener.onSkillSelected(skillDetail);
				}
			}
		});
		final UserFullInfoCommentVONetBean commentBean = skillDetail.getLatestComment();
		// A comment with no author id or nickname counts as absent, so an anonymous or partial
		// comment hides the whole block.
		if(isInvalidComment(commentBean)) {
			evaluateLayout.setVisibility(GONE);
		} else{
			String str1 = App.getAppContext().getString(R.string.more_evaluate_count);
			// The marker's position is read before the replacement, which is valid because the
			// text before the marker does not change.
			int startIndex = str1.indexOf(COUNT_HOLDER);
			if (startIndex != -1) {
				str1 = str1.replace(COUNT_HOLDER, String.valueOf(skillDetail.getCommentCount()));
				int length = String.valueOf(skillDetail.getCommentCount()).length();
				ForegroundColorSpan redSpan = new ForegroundColorSpan(App.getAppContext().getResources().getColor(R.color.red));
				SpannableStringBuilder span = new SpannableStringBuilder(str1);
				// The red span covers exactly the digits of the count; e.g. count 12 starting at
				// index 3 colours characters 3 to 4.
				span.setSpan(redSpan, startIndex, startIndex + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				moreEvaluateText.setText(span);
			} else {
				// If the resource has no marker, the label is shown as is, without a count.
				moreEvaluateText.setText(str1);
			}
			showLatestComment(commentBean);
		}
	}

	private boolean isInvalidComment(UserFullInfoCommentVONetBean commentBean) {
		// Returns true for null, or when the user id or the nickname is blank.
		return commentBean == null || StringUtil.isBlank(commentBean.getCommentUserId()) || StringUtil.isBlank(commentBean.getCommentUserNick());
	}

    private void showLatestComment(UserFullInfoCommentVONetBean commentBean) {
        if(commentBean != null) {
        	// Copies the comment fields into the bean type that EvaluateItemCommentView binds,
        	// with comment type fixed at 1 and position 0.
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
        	evaluateCommentView.bind(evaluateBean, 0);
        }
    }

}
