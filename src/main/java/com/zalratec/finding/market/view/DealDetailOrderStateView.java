/*
 * Shows a progress indicator for one deal order. onInitData reads the order state and source from
 * a DealMultiItemData, picks one state image, and greys the stage labels the order has already
 * passed. The two-argument constructor inflates the layout, and onFinishInflate binds the
 * annotated fields through xUtils, so onInitData depends on both having run. The view hides itself
 * for null data, data of another type, missing order info or deal base, and any state that no
 * branch handles.
 */
package com.zalratec.finding.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalratec.finding.App;
import com.zalratec.finding.R;
import com.zalratec.finding.common.customview.CustomViewInterface;
import com.zalratec.finding.market.bean.DealMultiItemData;
import com.zalratec.finding.market.bean.DealOrderBaseInfoBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class DealDetailOrderStateView extends LinearLayout implements
		CustomViewInterface {

	@ViewInject(R.id.iv_deal_state)
	private ImageView iv_deal_state;

	@ViewInject(R.id.tv_deal_state_unconfirm)
	private TextView tv_deal_state_unconfirm;

	@ViewInject(R.id.tv_deal_state_unservice)
	private TextView tv_deal_state_unservice;

	@ViewInject(R.id.tv_deal_state_unevaluate)
	private TextView tv_deal_state_unevaluate;

	private Context mContext;

	/**
	 * Inflates the layout into this view and keeps the context; this is the constructor Android
	 * calls when the view is declared in XML.
	 */
	public DealDetailOrderStateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(
				R.layout.deal_detail_order_state_view, this);
		mContext = context;
		setOrientation(LinearLayout.VERTICAL);
	}

	public DealDetailOrderStateView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Injection runs here because the inflated children exist by now, so the @ViewInject
		// fields are bound before any onInitData call uses them.
		ViewUtils.inject(this, this);
		if (isInEditMode()) {
			return;
		}

	}

	/**
	 * Holds the order info from the latest onInitData call; each call overwrites it.
	 */
	private DealOrderBaseInfoBean mOrderInfo;

	@Override
	public void onInitData(Object data, int position) {
		if (data == null) {
			setVisibility(GONE);
			return;
		}
		if (data instanceof DealMultiItemData) {
			mOrderInfo = ((DealMultiItemData) data).getOrderBaseInfo();
			if (mOrderInfo == null || mOrderInfo.getDealBase() == null) {
				setVisibility(GONE);
				return;
			}
			int source = mOrderInfo.getDealBase().getSource();
			int dealState = mOrderInfo.getDealBase().getOrderState();
			// The view starts hidden, so a state that none of the branches below match, such as 0,
			// 1 or 19, leaves it gone.
			setVisibility(GONE);

			// States 11 through 18 inclusive show the first-stage image, but only when source is
			// not 2; with source 2 the view stays hidden. For example, state 15 with source 1 is
			// shown and state 15 with source 2 is not.
			if (dealState >= 11 && dealState <= 18) {
				if (source != 2) {
					setVisibility(VISIBLE);
					iv_deal_state
							.setImageResource(R.drawable.deal_state_unconfirm);
					tv_deal_state_unconfirm
							.setTextColor(App.getAppContext().getResources()
									.getColor(R.color.gray_normal));
				}
				
			} else if (dealState == 2) {
				// State 2 shows the second-stage image and greys the first two labels.
				setVisibility(VISIBLE);
				iv_deal_state
						.setImageResource(R.drawable.deal_state_unservice);
				tv_deal_state_unconfirm
						.setTextColor(App.getAppContext().getResources()
								.getColor(R.color.gray_normal));
				tv_deal_state_unservice
						.setTextColor(App.getAppContext().getResources()
								.getColor(R.color.gray_normal));
			} else if (dealState == 3) {
				// State 3 shows the third-stage image and greys all three labels.
				setVisibility(VISIBLE);
				iv_deal_state
						.setImageResource(R.drawable.deal_state_unevaluate);
				tv_deal_state_unconfirm
						.setTextColor(App.getAppContext().getResources()
								.getColor(R.color.gray_normal));
				tv_deal_state_unservice
						.setTextColor(App.getAppContext().getResources()
								.getColor(R.color.gray_normal));
				tv_deal_state_unevaluate
						.setTextColor(App.getAppContext().getResources()
								.getColor(R.color.gray_normal));
			} else if (dealState == 4) {
				// States 4 and 5 render identically: the done image with all three labels greyed.
				setVisibility(VISIBLE);
				iv_deal_state.setImageResource(R.drawable.deal_state_done);
				tv_deal_state_unconfirm
						.setTextColor(App.getAppContext().getResources()
								.getColor(R.color.gray_normal));
				tv_deal_state_unservice
						.setTextColor(App.getAppContext().getResources()
								.getColor(R.color.gray_normal));
				tv_deal_state_unevaluate
						.setTextColor(App.getAppContext().getResources()
								.getColor(R.color.gray_normal));
			} else if (dealState == 5) {
				setVisibility(VISIBLE);
				iv_deal_state.setImageResource(R.drawable.deal_state_done);
				tv_deal_state_unconfirm
						.setTextColor(App.getAppContext().getResources()
								.getColor(R.color.gray_normal));
				tv_deal_state_unservice
						.setTextColor(App.getAppContext().getResources()
								.getColor(R.color.gray_normal));
				tv_deal_state_unevaluate
						.setTextColor(App.getAppContext().getResources()
								.getColor(R.color.gray_normal));
			}
		} else {
			// Data of any other type hides the view.
			setVisibility(GONE);
		}

	}
}
