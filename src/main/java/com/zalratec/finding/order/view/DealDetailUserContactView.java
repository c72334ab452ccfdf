/*
 * Shows the other party of an order (avatar, nickname, and chat and phone buttons) and turns
 * button taps into EventBus events. bind chooses the seller's data when the login role is 1 and
 * the buyer's data when it is 2. It stores the order and the peer id, then wires the listeners.
 * The click handlers later build a ChatBean from the stored order. The chat and phone events carry
 * the same kind of ChatBean and differ only in event type, so the subscriber on the default
 * EventBus performs the actual chat or call.
 */
package com.zalratec.finding.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalratec.finding.Navigator;
import com.zalratec.finding.R;
import com.zalratec.finding.common.customview.FrescoImageView;
import com.zalratec.finding.common.customview.ItemBindable;
import com.zalratec.finding.common.event.EventMessage;
import com.zalratec.finding.common.util.StringUtil;
import com.zalratec.finding.message.domain.ChatBean;
import com.zalratec.finding.multiMedias.MediaUrlUtils;
import com.zalratec.finding.net.bean.OrderDetailBaseNetBean;
import com.zalratec.finding.personal.home.DealSellerSkillBean;
import com.zalratec.finding.thirdBean.EventType;
import com.zalratec.finding.thirdBean.FrescoImageLoader;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

/**
 * 用户基本信息视图
 * 
 *
 */
public class DealDetailUserContactView extends LinearLayout implements ItemBindable {

	@ViewInject(R.id.civ_user_portrait)
	protected FrescoImageView avatarView;
	@ViewInject(R.id.tv_user_name)
	protected TextView nameView;

	@ViewInject(R.id.iv_chat)
	protected ImageView chatButton;
	@ViewInject(R.id.iv_phone)
	protected View phoneButton;

	private Context context;

	/**
	 * Holds the order from the latest bind. buildChatBean reads it at tap time, so a tap reflects
	 * the most recent OrderDetailBaseNetBean bound.
	 */
	private OrderDetailBaseNetBean orderDetail;
	/**
	 * Holds the id of the shown user across binds. A role other than 1 or 2 leaves the earlier
	 * value in place.
	 */
	private String peerId = null;

	public DealDetailUserContactView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(context).inflate(R.layout.deal_detail_user_contact_view, this);

		this.context = context;

		setOrientation(VERTICAL);
	}

	public DealDetailUserContactView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		ViewUtils.inject(this, this);
		if (isInEditMode()) {
			return;
		}
	}

	@Override
	public void bind(Object data, int position) {
		// Null hides the view. Data of another type skips the profile part but still wires both
		// buttons. Taps then use the order stored by an earlier bind, or do nothing if there was
		// none.
		if(data == null){
			setVisibility(GONE);
		} else {
			if (data instanceof OrderDetailBaseNetBean) {
				orderDetail = (OrderDetailBaseNetBean) data;

				//不同角色的订单，取不同的信息显示
				String headUrl = null;
				int loginRole = orderDetail.getLoginRole();
				// Role 1 shows the seller and role 2 the buyer. For any other role headUrl stays
				// null, so the avatar is hidden and the name keeps its earlier text.
				if (loginRole == 1) {
					// 买家订单信息
					headUrl = MediaUrlUtils.buildImageUrl(orderDetail.getSellerHead(), 3, 1);
					nameView.setText(orderDetail.getSellerNick());
					peerId = orderDetail.getSellerId();
				} else if (loginRole == 2) {
					// 卖家订单信息
					headUrl = MediaUrlUtils.buildImageUrl(orderDetail.getBuyerHead(), 3, 1);
					nameView.setText(orderDetail.getBuyerNick());
					peerId = orderDetail.getBuyerId();
				}

				if (StringUtil.isBlank(headUrl)) {
					avatarView.setVisibility(GONE);
				} else {
					// The avatar opens the peer's skill page only when a peer id is known. The
					// listener reads the peerId field at click time, not a copy taken here.
					if (!StringUtil.isBlank(peerId)) {
						avatarView.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								DealSellerSkillBean userSkillBean = new DealSellerSkillBean();
								userSkillBean.setUserId(peerId);
								Navigator.openSellerSkill(getContext(), userSkillBean);
							}
						});
					}
					FrescoImageLoader.getInstance().loadAvatar(getContext(), headUrl, avatarView);
				}
			}

			// Each bind replaces the listeners instead of adding to them, so repeated binds leave
			// one handler per button.
			chatButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					postChatEvent();
				}
			});
			phoneButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					postPhoneEvent();
				}
			});
		}
	}

	/**
	 * Returns null when no order is stored or the role is neither 1 nor 2, and both post methods
	 * then drop the tap. Like bind, role 1 describes the seller and role 2 the buyer, and the bean
	 * always carries the order's channel id. The head is passed exactly as stored in the order,
	 * not through buildImageUrl.
	 */
	private ChatBean buildChatBean() {
		ChatBean params = null;
		if (orderDetail == null) {
			return params;
		}

		int loginRole = orderDetail.getLoginRole();
		params = new ChatBean();
		params.setChannelId(orderDetail.getChannelId());

		if (loginRole == 1) {
			params.setUserId(orderDetail.getSellerId());
			params.setUserHead(orderDetail.getSellerHead());
			params.setUserNick(orderDetail.getSellerNick());
		} else if (loginRole == 2) {
			params.setUserId(orderDetail.getBuyerId());
			params.setUserHead(orderDetail.getBuyerHead());
			params.setUserNick(orderDetail.getBuyerNick());
		} else {
			return null;
		}

		return params;
	}

	private void postChatEvent() {
		ChatBean params = buildChatBean();
		if (params == null) {
			return;
		}

		// The event type tells subscribers that the chat request came from this view.
		// postPhoneEvent sends the same bean under the telephone event type.
		EventBus.getDefault().post(new EventMessage(EventType.EVENT_DEAL_CHAT_FROM_VIEW, params));
	}

	private void postPhoneEvent() {
		ChatBean params = buildChatBean();
		if (params == null) {
			return;
		}

		EventBus.getDefault().post(new EventMessage(EventType.EVENT_DEAL_TEL_FROM_VIEW, params));
	}
}
