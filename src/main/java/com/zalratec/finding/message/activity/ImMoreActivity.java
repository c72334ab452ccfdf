/*
 * Shows the options screen for one chat partner, who is passed in as a serialized ChatBean. The
 * screen offers the partner's avatar and nickname, call recordings, seller skill details, a
 * blacklist toggle and a call to customer service. On start it asks the server for the partner's
 * current blacklist state and relabels the toggle. The toggle sends blackAction to the server. On
 * success it mirrors the change in the EaseMob contact blacklist and notifies the partner with a
 * command message. The final blackState goes back to the caller as the activity result.
 */
package com.zalratec.finding.message.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.zalratec.finding.App;
import com.zalratec.finding.Navigator;
import com.zalratec.finding.R;
import com.zalratec.finding.common.customview.FrescoImageView;
import com.zalratec.finding.common.http.RequestConfig;
import com.zalratec.finding.common.util.StringUtil;
import com.zalratec.finding.common.util.ToastUtil;
import com.zalratec.finding.common.listener.EventListener;
import com.zalratec.finding.common.vm.base.BaseActivity;
import com.zalratec.finding.message.domain.ChatBean;
import com.zalratec.finding.multiMedias.MediaUrlUtils;
import com.zalratec.finding.net.ServerApi;
import com.zalratec.finding.net.bean.DataBaseNetBean;
import com.zalratec.finding.net.bean.UserIMInfoBean;
import com.zalratec.finding.personal.PersonalPrefs;
import com.zalratec.finding.personal.home.DealSellerSkillBean;
import com.zalratec.finding.thirdBean.FrescoImageLoader;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;
import java.util.Map;

public class ImMoreActivity extends BaseActivity {

	@ViewInject(R.id.tv_title)
	private TextView titleView;
	@ViewInject(R.id.tv_back)
	private TextView backButton;
	// 头像
	@ViewInject(R.id.user_head)
	private FrescoImageView userHead;
	// 用户昵称
	@ViewInject(R.id.user_nick)
	private TextView userNick;
	// 通话录音
	@ViewInject(R.id.tell_record)
	private View recordButton;
	@ViewInject(R.id.to_detail)
	private View detailButton;
	// 加入黑名单
	@ViewInject(R.id.to_black_list)
	private View blackListButton;
	@ViewInject(R.id.to_black_list_text)
	private TextView blackListText;
	// 拒绝接收
	@ViewInject(R.id.refuse)
	private View refuseButton;

	/**
	 * Id of the signed-in user, sent as the acting user when the blacklist is changed.
	 */
	private String imUserId;
	/**
	 * The blacklist request the toggle will send next: 1 adds the partner and 0 removes them.
	 * updateBlackListAction keeps it opposite to the partner's blackState.
	 */
	private int blackAction;
	/**
	 * Partner data from the intent. Its blackState is updated in place and returned by
	 * finishWithResult.
	 */
	private ChatBean chatBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		chatBean = (ChatBean) getIntent().getSerializableExtra("chatBean");
		// Without the partner data nothing on this screen can be filled in, so the screen shows a
		// message and closes before any view is bound or listener set.
		if (chatBean == null) {
			ToastUtil.showLong("获取对方信息异常，请稍后再试");
			finish();
		} else {
			// 筛选联系人
			RequestConfig httpReqParams = new RequestConfig();
			httpReqParams.setContext(this);
			httpReqParams.setTag(this);
			httpReqParams.setCallback(this);

			imUserId = PersonalPrefs.getInstance().getUserId();

			// Only the first returned user is consulted. Its black state arrives as a string and
			// is parsed to int. A null state leaves the value from the intent in place.
			ServerApi.loadChatUserList(httpReqParams, chatBean.getUserId(),
					new EventListener() {

						@Override
						public void onStatus(String message, int statusCode) {

						}

						@Override
						public void onResult(Object object) {
							List<UserIMInfoBean> userList = (List<UserIMInfoBean>) object;
							if (userList != null && userList.size() > 0) {
								// 用户是否在黑名单
								if (userList.get(0).getBlackState() != null) {
									chatBean.setBlackState(Integer
											.parseInt(userList.get(0)
													.getBlackState()));
									updateBlackListAction();
								}
							}
						}
					});

			titleView.setText(R.string.more);
			// The back button and the back key both go through finishWithResult, so the result
			// is set before the screen finishes.
			backButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finishWithResult();
				}
			});

			// 加载对方头像
			String headUrl = MediaUrlUtils.buildImageUrl(
					chatBean.getUserHead(), 9, 1);
			FrescoImageLoader.getInstance().loadAvatar(this, headUrl, userHead);
			userNick.setText(chatBean.getUserNick());

			// 用户是否在黑名单
			updateBlackListAction();

			// Opens the recordings list for this conversation's channel id.
			recordButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(RecordingActivity.newIntent(ImMoreActivity.this,
							chatBean.getChannelId()));
				}
			});
			detailButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Copies into a new bean only the user, skill and category fields that the
					// seller skill screen is opened with.
					DealSellerSkillBean skillBean = new DealSellerSkillBean();
					skillBean.setUserId(chatBean.getUserId());
					skillBean.setSkillId(chatBean.getSkillId());
					skillBean.setCatName(chatBean.getCatName());
					skillBean.setCatId(chatBean.getCatId());
					Navigator.openSellerSkill(ImMoreActivity.this, skillBean);
				}
			});
			blackListButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RequestConfig httpReqParams = new RequestConfig();
					httpReqParams.setContext(ImMoreActivity.this);
					httpReqParams.setTag(ImMoreActivity.this);
					httpReqParams.setCallback(ImMoreActivity.this);

					// blackAction was chosen by updateBlackListAction: 1 adds the peer to the blacklist,
					// 0 removes it.
					ServerApi.putToBlackList(httpReqParams,
							ImMoreActivity.this.imUserId,
							chatBean.getUserId(), blackAction,
							new EventListener() {

								@Override
								public void onStatus(String errorMsg,
										int statusCode) {
									if (StringUtil.isBlank(errorMsg)) {
										Toast.makeText(
												ImMoreActivity.this,
												App.getAppContext().getString(
														R.string.failed_to_load_data),
												Toast.LENGTH_LONG).show();
									} else {
										Toast.makeText(ImMoreActivity.this,
												errorMsg, Toast.LENGTH_LONG)
												.show();
									}
								}

								@Override
								public void onResult(Object result) {
									Map<String, String> toBlackResult = (Map) result;
									// A null or empty response is treated as a failed operation.
									// Otherwise the server's msg text is shown whether or not
									// success is "1".
									if (toBlackResult == null
											|| toBlackResult.isEmpty()) {
										ToastUtil.showLong(App.getAppContext()
												.getString(
														R.string.option_error));
										return;
									}
									if (toBlackResult.get("success").equals("1")) {
										// 黑名单
										try {
											// Mirrors the server change in the local EaseMob
											// blacklist. A failure here is only logged, and the
											// local state and label still change because the
											// server call already succeeded.
											if (blackAction == 1) {
												EMContactManager
														.getInstance()
														.addUserToBlackList(
																""
																		+ chatBean
																				.getUserId(),
																false);
											} else {
												EMContactManager
														.getInstance()
														.deleteUserFromBlackList(
																""
																		+ chatBean
																				.getUserId());
											}
										} catch (EaseMobException e) {
											e.printStackTrace();
										}
										// Must come before updateBlackListAction, which derives
										// blackAction and the label from this state.
										chatBean.setBlackState(blackAction);
										// 用户是否在黑名单
										updateBlackListAction();
										// Shows the server's own message for the completed change.
										ToastUtil.showLong(toBlackResult
												.get("msg"));

										// 发送cmd消息给被加入和移出黑名单的用户
										EMMessage cmdMsg = EMMessage
												.createSendMessage(EMMessage.Type.CMD);
										// 设置消息body
										String action = "action1";
										// The command message's toState attribute is read from
										// blackAction at this point, which is after
										// updateBlackListAction has recomputed it from the new
										// blackState. Its send callbacks do nothing.
										CmdMessageBody cmdBody = new CmdMessageBody(
												action);
										cmdMsg.setReceipt(chatBean.getUserId()); // 设置要发给谁,用户username或者群聊groupid
										cmdMsg.setAttribute("toState",
												blackAction); // 0 移出   1加入
										cmdMsg.addBody(cmdBody);
										EMChatManager.getInstance().sendMessage(
												cmdMsg, new EMCallBack() {

													@Override
													public void onSuccess() {
													}

													@Override
													public void onError(
															int errorCode,
															String message) {

													}

													@Override
													public void onProgress(
															int progress,
															String status) {

													}
												});
									} else {
										ToastUtil.showLong(toBlackResult
												.get("msg"));
									}
								}
							});
				}
			});
			refuseButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callCustomerService();
				}
			});
		}
	}

	/**
	 * Keeps blackAction and the label as the inverse of blackState. State 1 (blacklisted) offers
	 * removal with action 0. Any other value, including 0, offers adding with action 1.
	 */
	private void updateBlackListAction() {
		if (chatBean.getBlackState() == 1) {
			blackAction = 0;
			blackListText.setText(R.string.cancel_black_list);
		} else {
			blackAction = 1;
			blackListText.setText(R.string.to_black_list);
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.im_activity_more;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithResult();
		}
		return false;
	}

	/**
	 * Returns the launching intent, with blackState added, as the RESULT_OK data, so the caller
	 * can update its own copy of the partner's state.
	 */
	public void finishWithResult() {
		Intent intent = getIntent();
		intent.putExtra("blackState", chatBean.getBlackState());
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Fetches the service number from the server, where it arrives in the bean's msg field, and
	 * places a call to it. A null or empty number ends the attempt without any message.
	 */
	private void callCustomerService() {
		RequestConfig httpReqParams = new RequestConfig();
		httpReqParams.setContext(this);
		httpReqParams.setTag(this);
		httpReqParams.setCallback(this);

		ServerApi.loadCallServiceNum(httpReqParams, new EventListener() {
			@Override
			public void onStatus(String errorMsg, int statusCode) {

			}

			@Override
			public void onResult(Object result) {
				if (result != null) {
					DataBaseNetBean callServiceNumBean = (DataBaseNetBean) result;
					String statusCode = String.valueOf(callServiceNumBean.getCode());
					String callServiceNum = callServiceNumBean.getMsg();

					if (callServiceNum == null
							|| callServiceNum.length() == 0) {
						return;
					}
					// ACTION_CALL requires the call permission, which is why starting it is
					// wrapped to catch a SecurityException.
					Intent intent = new Intent(Intent.ACTION_CALL,
							Uri.parse("tel:" + callServiceNum));
					try {
						startActivity(intent);
					} catch (SecurityException e) {
						// Without the permission, open the dialer with the number filled in instead.
						startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + callServiceNum)));
					}
				}
			}
		});
	}
}
