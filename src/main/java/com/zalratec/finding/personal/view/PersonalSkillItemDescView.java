/*
 * Shows one skill's name, price, description, deal count and comment count. When the skill has
 * comments, the comment row becomes a link to that skill. bindData takes the SkillDetailNetBean
 * out of a PersonalMultiItemData, and refreshView copies its fields into the text views. Clicks go
 * out through the SkillClickListener given to setListener.
 */
package com.zalratec.finding.personal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalratec.finding.App;
import com.zalratec.finding.R;
import com.zalratec.finding.common.customview.ItemView;
import com.zalratec.finding.net.bean.SkillDetailNetBean;
import com.zalratec.finding.order.OrderUtils;
import com.zalratec.finding.personal.adapter.SkillClickListener;
import com.zalratec.finding.personal.bean.PersonalMultiItemData;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class PersonalSkillItemDescView extends LinearLayout implements ItemView {
	// 头部区域
	@ViewInject(R.id.tv_skill_name)
	private TextView nameText;
	@ViewInject(R.id.tv_price)
	private TextView priceText;
	/**
	 * Skill from the last bind; the comment-row click handler reads it when the click happens.
	 */
	private SkillDetailNetBean skill;
	// 描述区域
	@ViewInject(R.id.tv_skill_desc)
	private TextView descText;
	// 评价区域
	@ViewInject(R.id.ll_evaluate)
	private View evaluateView;
	@ViewInject(R.id.tv_deal_count)
	private TextView dealCountText;
	@ViewInject(R.id.tv_evaluate_count)
	private TextView evaluateCountText;

	private Context context;
	private SkillClickListener listener;

	public PersonalSkillItemDescView(Context context) {
		super(context);
	}

	public PersonalSkillItemDescView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.personal_home_skill_desc_layout, this);
		this.context = context;
		setOrientation(LinearLayout.VERTICAL);
	}

	public PersonalSkillItemDescView(Context context, AttributeSet attrs, int defStyle) {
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
		PersonalMultiItemData skillData = (PersonalMultiItemData) data;
		// A payload of another type throws ClassCastException here; a null payload leaves skill
		// null, and refreshView then changes nothing.
		skill = (SkillDetailNetBean) skillData.getData();
		refreshView();
	}

	private void refreshView() {
		if (skill != null) {

			nameText.setText(skill.getSkillName());
			// 价格
			String skillPrice = skill.getSkillPrice();
			// The price and its currency sign show only when OrderUtils accepts the price string;
			// otherwise the price view is removed from the layout.
			if (OrderUtils.isPriceValid(skillPrice)) {
				priceText.setVisibility(View.VISIBLE);
				priceText.setText(App.getInstance().getString(R.string.rmb_sign) + skillPrice);
			} else {
				priceText.setVisibility(View.GONE);
			}
			// 已售卖数量
			String countText = App.getInstance().getString(R.string.skill_order_count);
			countText.replace("%d", String.valueOf(skill.getSkillOrderCount()));

			// 描述
			descText.setText(skill.getSkillDesc());

			// Counts become text through string concatenation, so zero shows as "0".
			evaluateCountText.setText(skill.getCommentCount() + "");
			dealCountText.setText(skill.getSkillOrderCount() + "");

			// With no comments, this call attaches no click listener.
			if (skill.getCommentCount() > 0) {//在此处处理点击事件
				evaluateView.setOnClickListener(new OnClickListener() {
					public void onClick(View arg0) {
						// The listener is read at click time, so setListener may be called before
						// or after bindData.
						if (listener != null) {
							listener.onSkillClick(skill);

						}
					}
				});
			}

		}
	}

	public void setListener(SkillClickListener listener) {
		this.listener = listener;
	}
}
