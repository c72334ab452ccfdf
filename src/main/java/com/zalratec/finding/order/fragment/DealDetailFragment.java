/*
 * Shows one deal, identified by a channel id, and drives the actions a participant can take on it.
 * initViews reads the arguments, registers a local push receiver and calls loadDetail. The server
 * result is stored in detailData and passed to renderDetail. renderDetail resets the screen, then
 * renderBottomBar picks the title and bottom buttons from the order state, source and login role,
 * and renderOrderItems builds the list rows. Click handlers read the same detailData to choose a
 * server call, dialog or screen. Event-bus messages, matching pushes and successful operations all
 * go through scheduleRefresh, which debounces them into one reloadDetail via RefreshHandler.
 */
package com.zalratec.finding.order.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalratec.finding.App;
import com.zalratec.finding.Navigator;
import com.zalratec.finding.R;
import com.zalratec.finding.comment.bean.CommentBean;
import com.zalratec.finding.common.customview.dialog.CommonDialog;
import com.zalratec.finding.common.customview.dialog.WaitingCallDialog;
import com.zalratec.finding.common.event.EventMessage;
import com.zalratec.finding.common.http.RequestConfig;
import com.zalratec.finding.common.util.JsonUtil;
import com.zalratec.finding.common.util.StringUtil;
import com.zalratec.finding.common.util.ToastUtil;
import com.zalratec.finding.common.listener.EventListener;
import com.zalratec.finding.common.vm.base.BaseFragment;
import com.zalratec.finding.log.AppLogger;
import com.zalratec.finding.log.LogEnum;
import com.zalratec.finding.message.domain.ServiceMessage;
import com.zalratec.finding.message.domain.ChatBean;
import com.zalratec.finding.message.utils.CMDEnum;
import com.zalratec.finding.message.utils.CmdMessageHelper;
import com.zalratec.finding.net.NetCode;
import com.zalratec.finding.net.ServerApi;
import com.zalratec.finding.net.bean.DataBaseNetBean;
import com.zalratec.finding.net.bean.DealDetailNetBean;
import com.zalratec.finding.net.bean.OrderDetailBaseNetBean;
import com.zalratec.finding.net.bean.OrderDetailCommentListNetBean;
import com.zalratec.finding.net.bean.OrderDetailServiceInfoNetBean;
import com.zalratec.finding.net.wrapper.CancelOrderParams;
import com.zalratec.finding.order.DealDetailActivity;
import com.zalratec.finding.order.OrderActionHelper;
import com.zalratec.finding.order.adapter.OrderStateAdapter;
import com.zalratec.finding.order.bean.DealDetailHolder;
import com.zalratec.finding.order.bean.DealPayDoneMsgBean;
import com.zalratec.finding.order.bean.DealPostInvokeBean;
import com.zalratec.finding.order.bean.DealSendMsgBean;
import com.zalratec.finding.order.bean.DealServiceDoneMsgBean;
import com.zalratec.finding.order.bean.TypedValue;
import com.zalratec.finding.order.dialog.CancelReasonDialog;
import com.zalratec.finding.order.dialog.PriceInputDialog;
import com.zalratec.finding.pay.PayBean;
import com.zalratec.finding.pay.PayHelper;
import com.zalratec.finding.personal.PhoneReceiver;
import com.zalratec.finding.push.bean.OrderDetailPushBean;
import com.zalratec.finding.push.bean.PushSqlBean;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dortefen.common.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * Listens for clicks on the back, cancel, modify and accept views, and for phone call-state
 * callbacks, which close the waiting-call dialog.
 */
public class DealDetailFragment extends BaseFragment implements View.OnClickListener, PhoneReceiver.CallStateListener
{

	/**
	 * Message code for RefreshHandler. scheduleRefresh removes any pending copy before posting, so
	 * at most one delayed refresh is queued at a time.
	 */
	private static final int REFRESH_MSG = 0x01;
	/**
	 * Action string and extra key used by LocalBroadcastReceiver. A sender must use the same two
	 * strings for its push to reach handlePushMessage.
	 */
	private static final String BROADCAST_NEW_PUSH = "bang_broascast_action_new_push";
	private static final String BROADCAST_DATA_PUSH_KEY = "bang_broascast_data_new_push";
	/**
	 * Built in onCreate with the activity, this fragment as tag and this fragment as callback.
	 * Every ServerApi call and the OrderActionHelper share it, so it must exist before initViews
	 * starts the first load.
	 */
	private RequestConfig requestContext;
	/**
	 * Last service price seen, either from a server response in renderDetail or typed into the
	 * price dialog.
	 */
	private String servicePrice;
	/**
	 * Created in initViews only when a channel id is present; scheduleRefresh creates it lazily
	 * otherwise. onDestroy drops pending messages so no reload runs after destruction.
	 */
	private RefreshHandler refreshHandler;

	/**
	 * Channel id from the arguments. Used for the first load, as the fallback in reloadDetail, and
	 * as the conversation id of the make-order command.
	 */
	private String channelId;
	/**
	 * Created once on first use and reused; showPriceInputDialog only shows it when it is not
	 * already showing.
	 */
	private PriceInputDialog priceInputDialog;

	/**
	 * Kept so unregisterPushReceiver can remove the exact instance registered in initViews.
	 */
	private LocalBroadcastReceiver localReceiver;

	/**
	 * The annotated views are bound by layout id through xUtils view injection; renderDetail
	 * touches all of them, so they must be bound before initViews calls it.
	 */
	@ViewInject(R.id.tv_back)
	private TextView backButton;

	@ViewInject(R.id.ll_right_btn)
	private View rightButtonLayout;

	@ViewInject(R.id.tv_title)
	private TextView titleView;

	@ViewInject(R.id.list_view)
	private ListView listView;

	@ViewInject(R.id.ll_bottom_action_bar)
	private View bottomActionBar;

	/**
	 * Cancel slot. Depending on state its label is reused for an appeal action or a disabled
	 * status text.
	 */
	@ViewInject(R.id.ll_cancel)
	private View cancelLayout;
	@ViewInject(R.id.tv_cancel)
	private TextView cancelText;

	@ViewInject(R.id.ll_accept)
	private View acceptLayout;
	@ViewInject(R.id.tv_accept)
	private TextView acceptText;

	@ViewInject(R.id.v_accept_line)
	private View acceptDivider;

	@ViewInject(R.id.ll_modify)
	private View modifyLayout;

	/**
	 * Latest parsed server response, replaced on each successful load. Every click handler does
	 * nothing while it is null, and the price dialog edits it in place.
	 */
	private DealDetailNetBean detailData;

	/**
	 * Rows for OrderStateAdapter; cleared and refilled rather than replaced once created.
	 */
	private ArrayList<TypedValue> orderItems;
	private OrderStateAdapter orderAdapter;
	private OrderActionHelper dealOrderManager;

	/**
	 * 1 from newSimpleDealInstance and the default, 6 from newSpecialDealInstance. With 6, every
	 * render with an invalid service price opens the price dialog.
	 */
	private int dealType = 1;

	/**
	 * Modify confirmation dialog; goBack and onDestroy dismiss it if it is showing.
	 */
	private CommonDialog confirmDialog;
	private CancelReasonDialog cancelDialog;
	private WaitingCallDialog callDialog;

	@Override
	protected int getLayoutId()
	{
		return R.layout.deal_detail_fragment;
	}

	@Override
	protected int getPageSize()
	{
		return 24;
	}

	/**
	 * Sets the inherited resumed flag before the base class runs its own resume logic.
	 */
	@Override
	public void onResume()
	{
		resumed = true;
		super.onResume();
	}

	/**
	 * Stores the channel id with dealType 1 in the arguments; initViews reads both back.
	 */
	public static DealDetailFragment newSimpleDealInstance(Context context, String channelId)
	{
		DealDetailFragment fragment = new DealDetailFragment();
		Bundle args = new Bundle();
		args.putString("channelId", channelId);
		args.putInt("dealType", 1);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Same as the simple factory but with dealType 6, which makes renderDetail ask for a price
	 * while the server price is invalid.
	 */
	public static DealDetailFragment newSpecialDealInstance(Context context, String channelId)
	{
		DealDetailFragment fragment = new DealDetailFragment();
		Bundle args = new Bundle();
		args.putString("channelId", channelId);
		args.putInt("dealType", 6);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Runs before initViews, so requestContext and dealOrderManager are ready for the first load.
	 * The call-state listener added here is removed in onDestroy.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestContext = new RequestConfig();
		requestContext.setContext(getActivity());
		requestContext.setTag(this);
		requestContext.setCallback(this);
		dealOrderManager = new OrderActionHelper(getActivity(), requestContext);
		PhoneReceiver.addListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * Registers the push receiver before loading so pushes during the first request are not lost.
	 * On this first pass detailData is still null, so renderDetail only wires listeners, sets the
	 * default title and hides the bottom bar while loading is shown. A blank channel id shows a
	 * toast and leaves the page without starting a load or creating the handler.
	 */
	@Override
	protected void initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.initViews(inflater, container, savedInstanceState);
		registerPushReceiver();
		channelId = getArguments().getString("channelId");
		dealType = getArguments().getInt("dealType", 1);
		if (StringUtil.isBlank(channelId))
		{
			ToastUtil.showLong("订单id为空，无法获取订单详情！");
			goBack();
		} else
		{
			renderDetail(detailData);
			showLoading();
			loadDetail(channelId);
			refreshHandler = new RefreshHandler();
		}
	}

	/**
	 * Back first closes an open modify confirmation; only a second back leaves the page.
	 */
	@Override
	protected void goBack()
	{
		if (confirmDialog != null && confirmDialog.isShowing())
		{
			confirmDialog.dismiss();
		} else
		{
			super.goBack();
		}
	}

	/**
	 * Removing the pending refresh message stops a delayed reloadDetail from touching views after
	 * the fragment is destroyed.
	 */
	@Override
	public void onDestroy()
	{
		PhoneReceiver.removeListener(this);
		unregisterPushReceiver();
		if (confirmDialog != null && confirmDialog.isShowing())
		{
			confirmDialog.dismiss();
		}
		if (refreshHandler != null)
		{
			refreshHandler.removeMessages(REFRESH_MSG);
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.ll_cancel:
				handleCancelAction();
				break;
			case R.id.ll_modify:
				onModifyClick();
				break;
			case R.id.ll_accept:
				handleBottomAction();
				break;
			case R.id.tv_back:
				goBack();
				break;
		}
	}

	/**
	 * Chooses what the cancel slot does from state and role. In state 4 or 41, role 2 gets the
	 * cancel-reason dialog and other roles the appeal dialog; state 5 always gets the appeal
	 * dialog; every other state gets the cancel-reason dialog. For example, state 3 with role 1
	 * opens the cancel-reason dialog.
	 */
	private void handleCancelAction()
	{
		if (detailData != null)
		{
			OrderDetailBaseNetBean dealDetailBase = detailData.getOrderDetailBase();
			if (dealDetailBase != null)
			{
				int dealState = dealDetailBase.getOrderState();
				int loginRole = dealDetailBase.getLoginRole();
				if (dealState == 4 || dealState == 41)
				{
					// 待付款
					if (loginRole == 2)
					{
						showCancelDialog();

					} else
					{
						// 申诉退款
						dealOrderManager.showAppealDialog();
					}
				} else if (dealState == 5)
				{
					// 待评价
					dealOrderManager.showAppealDialog();
				} else
				{
					// 取消订单
					showCancelDialog();
				}
			}
		}
	}

	/**
	 * Runs the accept button's action, following the same state, source and role branches that
	 * renderBottomBar uses to label it. For example, state 21 with role 2 and an invalid price
	 * opens the price dialog; once a valid price is confirmed, the dialog clicks accept again and
	 * this method then submits that price.
	 */
	private void handleBottomAction()
	{
		if (detailData != null)
		{
			OrderDetailBaseNetBean dealDetailBase = detailData.getOrderDetailBase();
			OrderDetailServiceInfoNetBean detailServiceInfo = detailData.getOrderDetailServiceInfo();
			if (dealDetailBase == null || detailServiceInfo == null)
			{
				return;
			}
			int source = dealDetailBase.getSource();
			int loginRole = dealDetailBase.getLoginRole();
			int dealState = dealDetailBase.getOrderState();

			// State 11 acts only for source 1. The opposite user is the seller when the login role
			// is 1, otherwise the buyer.
			if (dealState == 11)
			{
				// 待沟通
				if (source == 1)
				{
					DealPostInvokeBean postParams = new DealPostInvokeBean();
					postParams.setLoginRole(loginRole);
					postParams.setChannelId(dealDetailBase.getChannelId());
					postParams.setCatName(detailServiceInfo.getTitle());
					if (loginRole == 1)
					{
						// 买方
						postParams.setOppUserId(dealDetailBase.getSellerId());
					} else
					{
						// 卖方
						postParams.setOppUserId(dealDetailBase.getBuyerId());
					}
					dealOrderManager.postInvoke(postParams);
				}
			} else if (dealState == 26)
			{
				if (source == 2)
				{
					if (loginRole == 1)
					{
						DealSendMsgBean sendMsgBean = new DealSendMsgBean();
						sendMsgBean.setChannelId(dealDetailBase.getChannelId());
						sendMsgBean.setOppUserId(dealDetailBase.getSellerId());
						dealOrderManager.selectBid(sendMsgBean);
					}
				}
			} else if (dealState == 21)
			{
				if (loginRole == 2)
				{
					// 提交价格
					AppLogger.logEvent(getActivity(), LogEnum.LOG_DEMANDDETAIL_COMMIT);
					String servicePrice = detailServiceInfo.getServicePrice();
					if (!OrderActionHelper.isValidPrice(servicePrice))
					{
						//价格无效，提交价格
						showPriceInputDialog();
					} else
					{
						DealSendMsgBean sendMsgBean = new DealSendMsgBean();
						sendMsgBean.setChannelId(dealDetailBase.getChannelId());
						sendMsgBean.setOppUserId(dealDetailBase.getBuyerId());
						dealOrderManager.submitPrice(sendMsgBean, detailServiceInfo.getServicePrice());
					}

				}
			} else if (dealState == 3)
			{
				// 服务中
				if (2 == loginRole)
				{
					// 服务完成
					AppLogger.logEvent(getActivity(), LogEnum.LOG_DEMANDDETAIL_COMPLETE);
					DealServiceDoneMsgBean sendBean = new DealServiceDoneMsgBean();
					sendBean.setOppUserId(dealDetailBase.getBuyerId());
					sendBean.setChannelId(dealDetailBase.getChannelId());
					sendBean.setPrePayPrice(detailServiceInfo.getPrePayPrice());
					sendBean.setRemainPrice(detailServiceInfo.getRemainPrice());
					sendBean.setServicePrice(detailServiceInfo.getServicePrice());
					sendBean.setServiceTitle(dealDetailBase.getCateName());
					dealOrderManager.showServiceDoneDialog(sendBean);
				} else if (1 == loginRole)
				{
					// 支付预付款
					launchPrePay();
				}
			} else if (dealState == 4 || dealState == 41)
			{
				// 待付款
				if (loginRole == 1)
				{
					// 买方
					AppLogger.logEvent(getActivity(), LogEnum.LOG_DEMANDDETAIL_PAY);
					launchFinalPay();
				} else
				{
					String prePrice = detailServiceInfo.getPrePayPrice();
					if (OrderActionHelper.isValidPrice(prePrice) && detailServiceInfo.hasPrePay())
					{
						//已支付完预付款
					} else
					{
						// 卖方
						DealPayDoneMsgBean sendBean = new DealPayDoneMsgBean();
						sendBean.setOppUserId(dealDetailBase.getBuyerId());
						sendBean.setChannelId(dealDetailBase.getChannelId());
						sendBean.setPrePayPrice(detailServiceInfo.getPrePayPrice());
						sendBean.setRemainPrice(detailServiceInfo.getRemainPrice());
						sendBean.setServicePrice(detailServiceInfo.getServicePrice());
						sendBean.setServiceTitle(dealDetailBase.getCateName());
						dealOrderManager.showPayDoneDialog(sendBean);
					}

				}
			} else if (dealState == 5)
			{
				AppLogger.logEvent(getActivity(), LogEnum.LOG_DEMANDDETAIL_EVALUATION);
				goToEvaluate();
			}
		}
	}

	/**
	 * Rebuilds the screen from data, first resetting the title, listeners and a hidden bottom bar
	 * so stale buttons never survive a state change. Null data leaves only that reset. A missing
	 * base section shows a toast and leaves the page. The price prompt runs on every render, but
	 * showPriceInputDialog does not stack a second dialog.
	 */
	private void renderDetail(DealDetailNetBean data)
	{
		clearOrderItems();
		titleView.setText(App.getAppContext().getString(R.string.deal_detail_title));
		backButton.setOnClickListener(this);
		rightButtonLayout.setVisibility(View.INVISIBLE);
		cancelLayout.setOnClickListener(this);
		modifyLayout.setOnClickListener(this);
		acceptLayout.setOnClickListener(this);
		bottomActionBar.setVisibility(View.GONE);
		if (data != null)
		{
			OrderDetailBaseNetBean dealDetailBase = data.getOrderDetailBase();
			if (dealDetailBase == null)
			{
				ToastUtil.showLong("该订单已经关闭啦!");
				goBack();
			} else
			{
				renderBottomBar(data);
				renderOrderItems(data);
				OrderDetailServiceInfoNetBean orderDetailServiceInfo = data.getOrderDetailServiceInfo();
				servicePrice = orderDetailServiceInfo.getServicePrice();
				if (dealType == 6)
				{
					boolean valid = OrderActionHelper.isValidPrice(servicePrice);
					if (!valid)
					{
						// 价格无效，提交价格
						showPriceInputDialog();
					}
				}
			}

		}
	}

	/**
	 * The confirmed price is written into detailData's service info with its modify flag set to 1,
	 * and the screen is re-rendered locally without a server call. Only when isValidPrice accepts
	 * the new price is accept clicked programmatically, which runs handleBottomAction with the
	 * updated data.
	 */
	private void showPriceInputDialog()
	{
		if (priceInputDialog == null)
		{
			priceInputDialog = new PriceInputDialog(getActivity());
			priceInputDialog.setListener(new PriceInputDialog.PriceConfirmListener()
			{
				@Override
				public void onPriceConfirmed(String data)
				{
					servicePrice = data;
					OrderDetailServiceInfoNetBean orderDetailServiceInfo =
							detailData.getOrderDetailServiceInfo();
					orderDetailServiceInfo.setServicePrice(servicePrice);
					orderDetailServiceInfo.setServicePriceIsModify(1);
					renderDetail(detailData);
					boolean pass = OrderActionHelper.isValidPrice(servicePrice);
					if (pass)
					{
						acceptLayout.performClick();
					}
				}
			});
		}
		if (!priceInputDialog.isShowing())
		{
			priceInputDialog.show();
		}
	}

	/**
	 * Sets the title and bottom buttons for the current state. Accept is hidden first and each
	 * branch re-shows what it needs. States not matched here keep the bar hidden as renderDetail
	 * left it. Missing base or service info returns before any change.
	 */
	private void renderBottomBar(DealDetailNetBean data)
	{
		if (data != null)
		{
			OrderDetailBaseNetBean dealDetailBase = data.getOrderDetailBase();
			if (dealDetailBase == null)
			{
				return;
			}
			OrderDetailServiceInfoNetBean orderDetailServiceInfo = data.getOrderDetailServiceInfo();
			if (orderDetailServiceInfo == null)
			{
				return;
			}
			int source = dealDetailBase.getSource();
			int loginRole = dealDetailBase.getLoginRole();
			int dealState = dealDetailBase.getOrderState();
			acceptLayout.setVisibility(View.GONE);
			// State 11 shows a white accept button only for source 1, labelled by role: role 1
			// gets one text and other roles another.
			if (dealState == 11)
			{
				// 待沟通
				titleView.setText(App.getAppContext().getString(R.string.deal_communicate));
				if (source == 1)
				{
					bottomActionBar.setVisibility(View.VISIBLE);
					modifyLayout.setVisibility(View.GONE);
					acceptLayout.setVisibility(View.VISIBLE);
					if (loginRole == 1)
					{
						acceptText.setText(App.getAppContext().getString(R.string.place_order));
					} else
					{
						acceptText.setText(App.getAppContext().getString(R.string.deliver_order));
					}
					acceptText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					acceptLayout.setBackgroundResource(R.drawable.deal_detail_white_button_selector);
					acceptText.setTextColor(getResources().getColorStateList(
							R.color.deal_detail_bottom_text_color_selector));
				}
			} else if (dealState >= 21 && dealState <= 26)
			{
				// 待确认
				titleView.setText(App.getAppContext().getString(R.string.deal_unconfirm));
				if (source == 2)
				{
					// Role 1 sees only a white accept button. Role 2 sees the cancel slot as gray,
					// non-clickable status text instead of an action.
					if (dealState == 26)
					{
						titleView.setText(App.getAppContext().getString(R.string.deal_communicate));
						if (loginRole == 1)
						{
							bottomActionBar.setVisibility(View.VISIBLE);
							modifyLayout.setVisibility(View.GONE);
							cancelLayout.setVisibility(View.GONE);
							acceptDivider.setVisibility(View.GONE);
							acceptLayout.setVisibility(View.VISIBLE);
							acceptText.setText(App.getAppContext().getString(R.string.place_order));
							acceptText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
							acceptLayout.setBackgroundResource(R.drawable.deal_detail_white_button_selector);
							acceptText.setTextColor(getResources().getColorStateList(
									R.color.deal_detail_bottom_text_color_selector));

						} else if (loginRole == 2)
						{
							// 卖方
							bottomActionBar.setVisibility(View.VISIBLE);
							acceptLayout.setVisibility(View.GONE);
							modifyLayout.setVisibility(View.GONE);
							cancelLayout.setVisibility(View.VISIBLE);
							cancelText.setText(App.getAppContext().getString(R.string.deal_buyer_place_order));
							cancelText.setTextColor(App.getAppContext().getResources().getColor(R.color.gray_light));
							cancelLayout.setClickable(false);
						}
					} else if (dealState == 21)
					{
						bottomActionBar.setVisibility(View.VISIBLE);
						modifyLayout.setVisibility(View.VISIBLE);
						if (loginRole == 2)
						{
							acceptLayout.setVisibility(View.VISIBLE);
							acceptText.setText(App.getAppContext().getString(R.string.deal_detail_accept_deal));
							acceptText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_confirm_deal, 0, 0, 0);
							acceptLayout.setBackgroundResource(R.drawable.deal_detail_red_button_selector);
							acceptText.setTextColor(getResources().getColorStateList(
									R.color.common_white_text_color_selector));
						}
					}
				} else if (dealState == 21)
				{
					bottomActionBar.setVisibility(View.VISIBLE);
					modifyLayout.setVisibility(View.VISIBLE);
					if (loginRole == 2)
					{
						acceptLayout.setVisibility(View.VISIBLE);
						acceptText.setText(App.getAppContext().getString(R.string.deal_detail_accept_deal));
						acceptText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_confirm_deal, 0, 0, 0);
						acceptLayout.setBackgroundResource(R.drawable.deal_detail_red_button_selector);
						acceptText.setTextColor(getResources().getColorStateList(
								R.color.common_white_text_color_selector));
					} else
					{
						acceptLayout.setVisibility(View.GONE);
					}
				}
			} else if (dealState == 3)
			{
				// 待服务
				titleView.setText(App.getAppContext().getString(R.string.deal_wait_service));
				bottomActionBar.setVisibility(View.VISIBLE);
				if (2 == loginRole)
				{
					// 卖方
					cancelLayout.setVisibility(View.VISIBLE);
					modifyLayout.setVisibility(View.VISIBLE);
					acceptLayout.setVisibility(View.VISIBLE);
					acceptText.setText(App.getAppContext().getString(R.string.service_done));
					acceptText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_service_done, 0, 0, 0);
					acceptLayout.setBackgroundResource(R.drawable.deal_detail_red_button_selector);
					acceptText.setTextColor(getResources().getColorStateList(
							R.color.common_white_text_color_selector));
				} else if (1 == loginRole)
				{
					cancelLayout.setVisibility(View.VISIBLE);
					modifyLayout.setVisibility(View.VISIBLE);
					if (orderDetailServiceInfo.canPrePay())
					{
						//可以支付预付款
						acceptLayout.setVisibility(View.VISIBLE);
						if (OrderActionHelper.isValidPrice(orderDetailServiceInfo.getPrePayPrice()))
						{
							acceptText.setText(App.getAppContext().getString(R.string.deal_prepay_again));
						} else
						{
							acceptText.setText(App.getAppContext().getString(R.string.deal_prepay));
						}
						acceptText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
						acceptLayout.setBackgroundResource(R.drawable.deal_detail_red_button_selector);
						acceptText.setTextColor(getResources().getColorStateList(
								R.color.common_white_text_color_selector));
					} else
					{
						// 买方
						acceptLayout.setVisibility(View.GONE);
					}

				}
			} else if (dealState == 4 || dealState == 41)
			{
				// 待付款
				if (loginRole == 1)
				{
					// 买方
					titleView.setText(App.getAppContext().getString(R.string.deal_wait_pay));
					bottomActionBar.setVisibility(View.VISIBLE);
					cancelLayout.setVisibility(View.VISIBLE);
					modifyLayout.setVisibility(View.GONE);
					acceptDivider.setVisibility(View.VISIBLE);
					acceptLayout.setVisibility(View.VISIBLE);
					cancelText.setText(App.getAppContext().getString(R.string.deal_appeal));
					acceptText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					acceptText.setText(App.getAppContext().getString(R.string.deal_pay_price));
					acceptText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					acceptLayout.setBackgroundResource(R.drawable.deal_detail_red_button_selector);
					acceptText.setTextColor(getResources().getColorStateList(R.color.common_white_text_color_selector));

				} else
				{
					titleView.setText(App.getAppContext().getString(R.string.deal_wait_buyer_pay));
					// 卖方
					bottomActionBar.setVisibility(View.VISIBLE);
					cancelLayout.setVisibility(View.VISIBLE);
					modifyLayout.setVisibility(View.GONE);
					String prePrice = orderDetailServiceInfo.getPrePayPrice();
					if (OrderActionHelper.isValidPrice(prePrice) && orderDetailServiceInfo.hasPrePay())
					{
						//已支付完预付款
						acceptLayout.setVisibility(View.GONE);
					} else
					{
						// 卖方
						acceptDivider.setVisibility(View.VISIBLE);
						acceptLayout.setVisibility(View.VISIBLE);
						acceptText.setText(App.getAppContext().getString(R.string.deal_buyer_pay_done));
						acceptText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
						acceptLayout.setBackgroundResource(R.drawable.deal_detail_white_button_selector);
						acceptText.setTextColor(getResources().getColorStateList(
								R.color.deal_detail_bottom_text_color_selector));
					}
				}
			} else if (dealState == 5)
			{
				// 待评价
				titleView.setText(App.getAppContext().getString(R.string.deal_wait_evaluate));
				bottomActionBar.setVisibility(View.VISIBLE);
				cancelLayout.setVisibility(View.VISIBLE);
				modifyLayout.setVisibility(View.GONE);
				acceptDivider.setVisibility(View.VISIBLE);
				acceptLayout.setVisibility(View.VISIBLE);
				cancelText.setText(App.getAppContext().getString(R.string.deal_appeal));
				acceptText.setText(App.getAppContext().getString(R.string.deal_evaluate));
				acceptText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				acceptLayout.setBackgroundResource(R.drawable.deal_detail_red_button_selector);
				acceptText.setTextColor(getResources().getColorStateList(R.color.common_white_text_color_selector));
			} else if (dealState == 6)
			{
				// 已完成
				titleView.setText(App.getAppContext().getString(R.string.deal_over_finish));
				bottomActionBar.setVisibility(View.GONE);
			} else if (dealState == 71)
			{
				// 已关闭
				titleView.setText(App.getAppContext().getString(R.string.deal_over_close));
				bottomActionBar.setVisibility(View.GONE);
			} else if (dealState == 72)
			{
				// 抢单失败，未被选中
				titleView.setText(App.getAppContext().getString(R.string.deal_over_fail_tobe_chosen));
				bottomActionBar.setVisibility(View.GONE);
			} else if (dealState == 74)
			{
				// 已退款
				titleView.setText(App.getAppContext().getString(R.string.deal_refund_finish));
				bottomActionBar.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Row types passed to OrderStateAdapter: 0 with the base is always first. States 11 and 21 to
	 * 26 add one type 1 row holding base and service info with demand false. Other states add a
	 * type 2 row with the whole response, then one type 3 row per comment after sorting with
	 * OrderCommentComparator. For example, state 5 with two comments gives rows 0, 2, 3, 3.
	 */
	private void renderOrderItems(DealDetailNetBean data)
	{
		if (data != null)
		{
			OrderDetailBaseNetBean dealDetailBase = data.getOrderDetailBase();
			if (dealDetailBase == null)
			{
				ToastUtil.showLong("该订单已经关闭啦!");
				goBack();
			} else
			{
				if (orderItems != null)
				{
					orderItems.clear();
				} else
				{
					orderItems = new ArrayList<TypedValue>();
				}
				int dealState = dealDetailBase.getOrderState();
				OrderDetailServiceInfoNetBean orderDetailServiceInfo = data.getOrderDetailServiceInfo();
				ArrayList<OrderDetailCommentListNetBean> orderDetailCommentList = data.getOrderDetailCommentList();

				TypedValue orderStateInfo = new TypedValue(0, "", dealDetailBase);
				orderItems.add(0, orderStateInfo);
				if (dealState == 11 || (dealState >= 21 && dealState <= 26))
				{
					// 待沟通或者待选中
					DealDetailHolder dealOrderBaseInfoBean = new DealDetailHolder();
					dealOrderBaseInfoBean.setBase(dealDetailBase);
					dealOrderBaseInfoBean.setServiceInfo(orderDetailServiceInfo);
					dealOrderBaseInfoBean.setDemand(false);
					TypedValue unconfirmData = new TypedValue(1, "",
							dealOrderBaseInfoBean);
					orderItems.add(unconfirmData);
				} else
				{
					TypedValue confirmedData = new TypedValue(2, "", data);
					orderItems.add(confirmedData);

					if (orderDetailCommentList != null && !orderDetailCommentList.isEmpty())
					{
						OrderCommentComparator comp = new OrderCommentComparator();
						Collections.sort(orderDetailCommentList, comp);
						for (OrderDetailCommentListNetBean comment : orderDetailCommentList)
						{
							TypedValue evaluateList = new TypedValue(3, "", comment);
							orderItems.add(evaluateList);
						}
					}
				}
				// A new adapter is set on each render, so the list always reflects the rows just
				// built.
				orderAdapter = new OrderStateAdapter(getActivity(), orderItems);
				listView.setAdapter(orderAdapter);
			}
		}
	}

	/**
	 * Fetches the deal; both callbacks hide loading first. An expired-token error code goes to
	 * handleTokenExpired; any other error, or a null result, shows the error page.
	 */
	private void loadDetail(String channelId)
	{
		ServerApi.loadOrderDetail(requestContext, channelId, new EventListener()
		{

			@Override
			public void onStatus(String err, int errorCode)
			{
				hideLoading();
				if (errorCode == NetCode.CODE_TOKEN_EXPIRED)
				{
					handleTokenExpired();
				} else
				{
					showErrorPage(App.getAppContext().getString(R.string.deal_get_data_failure));
				}
			}

			@Override
			public void onResult(Object o)
			{
				hideLoading();
				detailData = (DealDetailNetBean) o;
				if (detailData != null)
				{
					// Each response is freshly parsed, so the card price is added to the pre-pay
					// price only once per load, even though local re-renders reuse detailData.
					// Locale.US keeps a dot as the decimal separator; if normalizePrice yields
					// "10" and "2.5", the stored pre-pay price becomes "12.50". Every later label,
					// dialog and check reads this summed value.
					if (detailData.getOrderDetailServiceInfo() != null)
					{
					String prePrice = PayHelper.normalizePrice(detailData.getOrderDetailServiceInfo().getPrePayPrice());
					String cardPrice = PayHelper.normalizePrice(detailData.getOrderDetailServiceInfo().getCardPrice());
					Log.d("Pay", prePrice + "---" + cardPrice);
					prePrice = String.format(Locale.US, "%.2f", Double.parseDouble(prePrice) + Double.parseDouble(cardPrice));
					detailData.getOrderDetailServiceInfo().setPrePayPrice(prePrice);
					}
					renderDetail(detailData);

				} else
				{
					showErrorPage(App.getAppContext().getString(R.string.deal_get_data_failure));
				}
			}
		});
	}

	/**
	 * Dismisses any open cancel dialog, then builds a new one from the current pre-pay price and
	 * login role. The chosen reason type and text go with the order id and channel id to
	 * submitCancel.
	 */
	private void showCancelDialog()
	{
		AppLogger.logEvent(getActivity(), LogEnum.LOG_DEMANDDETAIL_CLOSE);
		if (cancelDialog != null && cancelDialog.isShowing())
		{
			cancelDialog.dismiss();
		}

		final OrderDetailBaseNetBean dealBaseBean = detailData.getOrderDetailBase();
		final OrderDetailServiceInfoNetBean dealServiceInfoBean = detailData.getOrderDetailServiceInfo();
		cancelDialog = new CancelReasonDialog(getActivity(), dealServiceInfoBean.getPrePayPrice(),
				dealBaseBean.getLoginRole());
		cancelDialog.setListener(new CancelReasonDialog.ReasonListener()
		{
			@Override
			public void onReasonConfirmed(int type, String reason)
			{
				CancelOrderParams dealCancelParams = new CancelOrderParams();
				dealCancelParams.setOrderId(dealBaseBean.getOrderId());
				dealCancelParams.setChannelId(dealBaseBean.getChannelId());
				dealCancelParams.setCancelReason(type);
				dealCancelParams.setCancelReasonStr(reason);
				submitCancel(dealCancelParams);
			}
		});
		cancelDialog.show();
	}

	/**
	 * Loading is shown here and hidden by either showError or handleOperateResult, whichever
	 * callback runs.
	 */
	private void submitCancel(CancelOrderParams dealCancelParams)
	{
		showLoading();
		ServerApi.cancelDemand(requestContext, dealCancelParams, new EventListener()
		{

			@Override
			public void onStatus(String err, int errorCode)
			{
				showError(err);
			}

			@Override
			public void onResult(Object o)
			{
				handleOperateResult(o);
			}
		});
	}

	/**
	 * Falls back to the generic operation-error text when the server message is blank.
	 */
	private void showError(String err)
	{
		hideLoading();
		if (StringUtil.isBlank(err))
		{
			ToastUtil.showLong(App.getAppContext().getString(R.string.deal_operate_error));
		} else
		{
			ToastUtil.showLong(err);
		}
	}

	/**
	 * Only a DataBaseNetBean counts as success. It shows a toast, notifies the opposite user and
	 * schedules a refresh. Any other object only shows the error toast.
	 */
	private void handleOperateResult(Object resp)
	{
		hideLoading();
		if (resp instanceof DataBaseNetBean)
		{
			ToastUtil.showLong(App.getAppContext().getString(R.string.deal_operate_success));
			DataBaseNetBean respBean = (DataBaseNetBean) resp;
			sendMakeOrderMessage(respBean);
			scheduleRefresh();
		} else
		{
			ToastUtil.showLong(App.getAppContext().getString(R.string.deal_operate_error));
		}

	}

	/**
	 * The command goes to the seller when the login role is 1, otherwise to the buyer, with this
	 * fragment's channel id as conversation and the server's response message as text.
	 */
	private void sendMakeOrderMessage(DataBaseNetBean resp)
	{
		if (detailData != null && resp != null)
		{
			OrderDetailBaseNetBean dealBaseBean = detailData.getOrderDetailBase();
			String oppUserId = null;
			if (dealBaseBean.getLoginRole() == 1)
			{
				oppUserId = dealBaseBean.getSellerId();
			} else
			{
				oppUserId = dealBaseBean.getBuyerId();
			}
			ServiceMessage cmdMessage = new ServiceMessage();
			cmdMessage.setConversationId(channelId);
			cmdMessage.setMessage(resp.getMsg());
			CmdMessageHelper.sendCmd(oppUserId, CMDEnum.MAKEORDER, cmdMessage);
		}
	}

	/**
	 * When canModifyOrder accepts the current state, the user must confirm in a fresh dialog,
	 * replacing any open one, before openDealActivity runs. Otherwise openDealActivity runs
	 * directly.
	 */
	private void onModifyClick()
	{
		if (detailData != null)
		{
			OrderDetailBaseNetBean dealDetailBase = detailData.getOrderDetailBase();
			if (dealDetailBase != null)
			{
				AppLogger.logEvent(getActivity(), LogEnum.LOG_DEMANDDETAIL_MODIFY);
				int dealState = dealDetailBase.getOrderState();
				if (OrderActionHelper.canModifyOrder(dealState))
				{
					if (confirmDialog != null && confirmDialog.isShowing())
					{
						confirmDialog.dismiss();
					}

					confirmDialog = new CommonDialog(getActivity());
					confirmDialog.setContent(App.getAppContext().getString(R.string.deal_modify_deal_comfirm));
					confirmDialog.setOkText(App.getAppContext().getString(R.string.deal_btn_confirmed));
					confirmDialog.setCancelText(App.getAppContext().getString(R.string.deal_btn_not_yet));
					confirmDialog.setListener(new CommonDialog.ConfirmListener()
					{
						@Override
						public void onConfirm()
						{
							openDealActivity();
						}

						@Override
						public void onCancel()
						{

						}
					});
					confirmDialog.show();
				} else
				{
					openDealActivity();
				}
			}
		}
	}

	/**
	 * Most deal events just schedule a debounced refresh. Evaluation success refreshes only when
	 * it carries data. Payment results and call or chat requests are handled directly, and
	 * anything unmatched goes to the base class.
	 */
	@Override
	public void onEventMainThread(EventMessage action)
	{
		switch (action.getType())
		{
			case EVENT_DEAL_SELECT_BID_SUCCESS:
				scheduleRefresh();
				break;
			case EVENT_DEAL_EVALUATE_SUCCESS:
				if (action.getData() != null)
				{
					scheduleRefresh();
				}
				break;
			case EVENT_PAY_RESULT:
				// A pay event without data is treated as result 0. Otherwise the data's string
				// form is parsed as an int.
				int payResult = 0;
				if (action.getData() != null)
				{
					payResult = Integer.parseInt(String.valueOf(action.getData()));
				}
				handlePayResult(payResult);
				break;
			case EVENT_DEAL_TEL_FROM_VIEW_FRAGMENT:
				ChatBean telBean = (ChatBean) action.data;
				handleTelCall(telBean);
				break;
			case EVENT_DEAL_CHAT_FROM_VIEW_FRAGMENT:
				AppLogger.logEvent(getActivity(), LogEnum.LOG_DEMANDDETAIL_IM);
				ChatBean chatBean = (ChatBean) action.data;
				handleChat(chatBean);
				break;
			case EVENT_DEAL_MODIFY_SUCCESS:
				scheduleRefresh();
				break;
			case EVENT_DEAL_SELLER_CONFIRM:
				scheduleRefresh();
				break;
			case EVENT_DEAL_SERVICE_FINISH:
				scheduleRefresh();
				break;
			case EVENT_IM:
				scheduleRefresh();
				break;
			default:
				super.onEventMainThread(action);
				break;
		}
	}

	/**
	 * A call starts only when the target user id is not blank; otherwise a toast is shown.
	 */
	private void handleTelCall(ChatBean chatBean)
	{
		if (chatBean != null)
		{
			String destUsrId = chatBean.getUserId();
			if (StringUtil.isBlank(destUsrId))
			{
				ToastUtil.showLong("获取对方用户Id失败");
			} else
			{
				startCall(chatBean);
			}
		}
	}

	/**
	 * Opens the chat and then leaves this page.
	 */
	private void handleChat(ChatBean chatBean)
	{
		if (chatBean != null)
		{
			Navigator.openChat(getActivity(), chatBean);
			goBack();
		}
	}

	/**
	 * Final payment uses pay type 0 and, unlike pre-payment, also carries the service info's pay
	 * type as the final pay type.
	 */
	private void launchFinalPay()
	{
		if (detailData != null)
		{
			OrderDetailBaseNetBean dealBaseBean = detailData.getOrderDetailBase();
			OrderDetailServiceInfoNetBean detailServiceInfo = detailData.getOrderDetailServiceInfo();
			if (dealBaseBean != null && detailServiceInfo != null)
			{
				PayBean payBean = new PayBean();
				payBean.setPayType(0);
				payBean.setCateName(dealBaseBean.getCateName());
				payBean.setChannelId(dealBaseBean.getChannelId());
				payBean.setSellerId(dealBaseBean.getSellerId());
				payBean.setFinalPayType(detailServiceInfo.getPayType());
				payBean.setOrderId(dealBaseBean.getOrderId());
				payBean.setPreNoteList(detailServiceInfo.getPrePayList());
				Navigator.openPay(getActivity(), payBean);
			}
		}
	}

	/**
	 * Pre-payment uses pay type 1, with the same seller, order and pre-pay note list as final
	 * payment.
	 */
	private void launchPrePay()
	{
		if (detailData != null)
		{
			OrderDetailBaseNetBean dealDetailBase = detailData.getOrderDetailBase();
			OrderDetailServiceInfoNetBean detailServiceInfo = detailData.getOrderDetailServiceInfo();
			if (dealDetailBase != null && detailServiceInfo != null)
			{
				PayBean payBean = new PayBean();
				payBean.setPayType(1);
				payBean.setCateName(dealDetailBase.getCateName());
				payBean.setChannelId(dealDetailBase.getChannelId());
				payBean.setSellerId(dealDetailBase.getSellerId());
				payBean.setOrderId(dealDetailBase.getOrderId());
				payBean.setPreNoteList(detailServiceInfo.getPrePayList());
				Navigator.openPay(getActivity(), payBean);
			}
		}
	}

	/**
	 * Result 2 only schedules a refresh. Any other result refreshes when the order is still in
	 * state 3; otherwise it opens the comment screen and reloads at once without the debounce. For
	 * example, result 0 while in state 4 opens commenting and reloads.
	 */
	private void handlePayResult(int payResult)
	{
		if (detailData != null)
		{
			if (payResult == 2)
			{
				scheduleRefresh();
			} else
			{
				OrderDetailBaseNetBean dealDetailBase = detailData.getOrderDetailBase();
				if (dealDetailBase.getOrderState() == 3)
				{
					scheduleRefresh();
				} else
				{
					goToEvaluate();
					reloadDetail();
				}
			}
		}
	}

	/**
	 * The comment target is the seller for login role 1 and the buyer otherwise. A blank target id
	 * blocks commenting with a toast.
	 */
	private void goToEvaluate()
	{
		OrderDetailBaseNetBean orderDetailBase = detailData.getOrderDetailBase();
		String targetUserHead = null;
		String targetUserId = null;
		String targetUserName = null;
		if (orderDetailBase.getLoginRole() == 1)
		{
			targetUserHead = orderDetailBase.getSellerHead();
			targetUserId = orderDetailBase.getSellerId();
			targetUserName = orderDetailBase.getSellerNick();
		} else
		{
			targetUserHead = orderDetailBase.getBuyerHead();
			targetUserId = orderDetailBase.getBuyerId();
			targetUserName = orderDetailBase.getBuyerNick();
		}
		if (StringUtil.isBlank(targetUserId))
		{
			ToastUtil.showLong("对方信息获取失败，无法进行评价！");
		} else
		{
			CommentBean commentBean = new CommentBean();
			commentBean.setChannelId(orderDetailBase.getChannelId());
			commentBean.setCommentRole(orderDetailBase.getLoginRole());
			commentBean.setTargetUserName(targetUserName);
			commentBean.setTargetUserHead(targetUserHead);
			commentBean.setTargetUserId(targetUserId);
			commentBean.setOrderId(orderDetailBase.getOrderId());
			dealOrderManager.openComment(commentBean);
		}

	}

	/**
	 * Shows the waiting dialog; confirming checks isCallAllowed before requesting a call channel.
	 * Error callbacks close the dialog with a toast. Result code 0 sends a CALL command and keeps
	 * the dialog open until onCallEvent, codes 1 and 2 close it with a toast, and other codes
	 * change nothing.
	 */
	private void startCall(final ChatBean chatBean)
	{
		callDialog = new WaitingCallDialog(getActivity(), R.style.CallBackDialog,
				new WaitingCallDialog.SureActionListener()
				{

					@Override
					public void onSure()
					{
						boolean isAllow = Navigator.isCallAllowed(getActivity(), chatBean.getUserId());
						if (isAllow)
						{
							dealOrderManager.requestChannel(requestContext, chatBean.getUserId(),
									chatBean.getChannelId(), new EventListener()
									{

										@Override
										public void onStatus(String err, int errorCode)
										{
											dismissCallDialog();
											if (StringUtil.isBlank(err))
											{
												ToastUtil.showLong(App.getAppContext().getString(
														R.string.call_connect_create_error));
											} else
											{
												ToastUtil.showLong(err);
											}
										}

										@Override
										public void onResult(Object o)
										{
											if (o instanceof DataBaseNetBean)
											{
												int code = ((DataBaseNetBean) o).getCode();
												switch (code)
												{
													case 0:
														ServiceMessage cmdBean = new ServiceMessage();
														cmdBean.setMessage("我刚刚给你拨打了电话");
														cmdBean.setConversationId(chatBean.getChannelId());
														CmdMessageHelper.sendCmd(chatBean.getUserId(), CMDEnum.CALL,
																cmdBean);
														break;
													case 1:
														ToastUtil.showLong(R.string.call_failed);
														dismissCallDialog();
														break;
													case 2:
														ToastUtil.showLong(R.string.trouble_free);
														dismissCallDialog();
														break;
												}
											}
										}
									});
						} else
						{
							dismissCallDialog();
							Toast.makeText(getActivity(), getActivity().getString(R.string.black_list_has),
									Toast.LENGTH_SHORT).show();
						}

					}
				});
		callDialog.show();
	}

	/**
	 * The field is cleared only when the dialog was showing, so a dialog that is already hidden
	 * keeps its reference.
	 */
	private void dismissCallDialog()
	{
		if (callDialog != null && callDialog.isShowing())
		{
			callDialog.dismiss();
			callDialog = null;
		}
	}

	/**
	 * The base reload runs first, then views are reset and the deal is fetched again.
	 */
	@Override
	public void onReload()
	{
		super.onReload();
		resetView();
		reloadDetail();
	}

	/**
	 * Debounces refresh triggers: each call cancels the pending message and posts a new one 200 ms
	 * ahead. For example, three events 50 ms apart produce one reload 200 ms after the last.
	 */
	private void scheduleRefresh()
	{
		if (refreshHandler == null)
		{
			refreshHandler = new RefreshHandler();
		}
		if (refreshHandler.hasMessages(REFRESH_MSG))
		{
			refreshHandler.removeMessages(REFRESH_MSG);
		}
		refreshHandler.sendEmptyMessageDelayed(REFRESH_MSG, 200);
	}

	/**
	 * Prefers the channel id from the loaded base section and falls back to the argument only
	 * before the first successful load. Rows are cleared before the request is sent.
	 */
	private void reloadDetail()
	{
		clearOrderItems();
		if (detailData != null)
		{
			OrderDetailBaseNetBean dealBaseBean = detailData.getOrderDetailBase();
			loadDetail(dealBaseBean.getChannelId());
		} else
		{
			loadDetail(channelId);
		}
	}

	/**
	 * Created with the no-argument Handler constructor on the thread that builds it, so refreshes
	 * run there and can touch views. Each refresh shows loading before reloading.
	 */
	private class RefreshHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case REFRESH_MSG:
					showLoading();
					reloadDetail();
					break;
				default:
					super.handleMessage(msg);
			}
		}
	}

	/**
	 * Empties the rows in place; a later render refills the same list.
	 */
	private void clearOrderItems()
	{
		if (orderItems != null)
		{
			orderItems.clear();
		}
	}

	/**
	 * Only a host of type DealDetailActivity is asked to refresh the deal post with the current
	 * data; any other host gets nothing.
	 */
	private void openDealActivity()
	{
		FragmentActivity act = getActivity();
		if (act instanceof DealDetailActivity)
		{
			DealDetailActivity dealDetailAct = (DealDetailActivity) act;
			dealDetailAct.refreshDealPost(getActivity(), detailData);
		}
	}

	/**
	 * Any call-state action closes the waiting-call dialog.
	 */
	@Override
	public void onCallEvent(String action)
	{
		dismissCallDialog();
	}

	/**
	 * Reacts only to the new-push action and passes its serialized PushSqlBean to
	 * handlePushMessage.
	 */
	public class LocalBroadcastReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (BROADCAST_NEW_PUSH.equals(intent.getAction()))
			{
				PushSqlBean pushSqlBean = (PushSqlBean) intent.getSerializableExtra(BROADCAST_DATA_PUSH_KEY);
				handlePushMessage(pushSqlBean);
			}
		}
	}

	/**
	 * A new receiver is registered on each call; onDestroy unregisters the one stored in
	 * localReceiver.
	 */
	private void registerPushReceiver()
	{
		localReceiver = new LocalBroadcastReceiver();
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(localReceiver,
				new IntentFilter(BROADCAST_NEW_PUSH));
	}

	private void unregisterPushReceiver()
	{
		if (localReceiver != null)
		{
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(localReceiver);
		}
	}

	/**
	 * Parses only pushes of type 306, reading their channel id from the JSON data. Other types
	 * leave pushOrderId null. Pushes arriving before the first load are ignored.
	 */
	private void handlePushMessage(PushSqlBean pushSqlBean)
	{
		if (detailData != null)
		{
			// The current channel id is compared below with the channel id carried by the push.
			String curOrderId = detailData.getOrderDetailBase().getChannelId();
			String pushOrderId = null;
			if (pushSqlBean != null)
			{
				if (pushSqlBean.getPushType() == 306)
				{
					OrderDetailPushBean orderDetailPushBean = JsonUtil.parseObject(
							pushSqlBean.getData(), OrderDetailPushBean.class);
					if (orderDetailPushBean != null)
					{
						pushOrderId = orderDetailPushBean.getChannelId();
					}
				}
			}

			// A null pushOrderId never equals the current id, so only a push for this deal
			// triggers a refresh.
			if (curOrderId.equals(pushOrderId))
			{
				scheduleRefresh();
			}
		}
	}
}
