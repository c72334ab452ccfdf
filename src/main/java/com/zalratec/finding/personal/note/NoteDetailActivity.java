/*
 * Shows one note with its replies and lets the user answer the note itself or one reply. onCreate
 * reads the intent extras, builds the request config, wires the views and calls loadNote. The
 * loaded result fills the header, hands the reply list to NoteReplyAdapter and, for a reply
 * intent, opens the reply box. targetReply is shared state: null means the answer goes to the
 * note, otherwise it names the reply being answered. Item clicks, content clicks and the intent
 * all set it. A successful post reloads the note and posts EVENT_REPLY_SUCCESS on the EventBus.
 */
package com.zalratec.finding.personal.note;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshListViewUtils;
import com.zalratec.finding.Navigator;
import com.zalratec.finding.R;
import com.zalratec.finding.common.customview.FrescoImageView;
import com.zalratec.finding.common.event.EventMessage;
import com.zalratec.finding.common.http.RequestConfig;
import com.zalratec.finding.common.util.StringUtil;
import com.zalratec.finding.common.util.ToastUtil;
import com.zalratec.finding.common.listener.EventListener;
import com.zalratec.finding.common.vm.base.BaseActivity;
import com.zalratec.finding.log.AppLogger;
import com.zalratec.finding.log.LogEnum;
import com.zalratec.finding.net.NetCode;
import com.zalratec.finding.net.ServerApi;
import com.zalratec.finding.net.bean.NoteItemNetBean;
import com.zalratec.finding.net.bean.NoteReplyItemNetBean;
import com.zalratec.finding.personal.PersonalPrefs;
import com.zalratec.finding.personal.bean.PersonalMultiItemData;
import com.zalratec.finding.personal.home.DealSellerSkillBean;
import com.zalratec.finding.push.PushMessageManager;
import com.zalratec.finding.thirdBean.EventType;
import com.zalratec.finding.thirdBean.FrescoImageLoader;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

import java.util.List;

public class NoteDetailActivity extends BaseActivity {

	@ViewInject(R.id.leaveword_content)
	TextView contentView;

	@ViewInject(R.id.iv_leaveword_user_avatar)
	FrescoImageView avatarView;

	@ViewInject(R.id.tv_leaveword_user_name)
	TextView nameView;

	@ViewInject(R.id.tv_leaveword_time)
	TextView timeView;

	@ViewInject(R.id.tv_back)
	private TextView backButton;
	@ViewInject(R.id.tv_right_btn)
	private TextView rightButton;
	@ViewInject(R.id.tv_title)
	private TextView titleView;
	@ViewInject(R.id.pull_refresh_list)
	PullToRefreshListView refreshList;
	NoteReplyAdapter adapter;

	/**
	 * List from the latest load, passed to the adapter by reference.
	 */
	List<NoteReplyItemNetBean> replies;
	String noteId;
	/**
	 * Read from the "from" extra. Only the value 1 sets up the right title button;
	 * createReplyIntent doesn't put it, so that path reads 0.
	 */
	int sourceType;
	@ViewInject(R.id.ll_note)
	View replyLayout;
	@ViewInject(R.id.et_note)
	EditText replyInput;
	@ViewInject(R.id.tv_post_note)
	TextView postButton;
	/**
	 * Null until the first successful load; the content click checks this before opening the box.
	 */
	NoteItemNetBean noteItem;
	String userNick;
	/**
	 * True means open the reply box once the note has loaded. showReplyBox sets it back to false,
	 * so later reloads don't reopen the box.
	 */
	boolean isReply;
	NoteReplyItemNetBean targetReply;

	@Override
	public int getLayoutId() {
		return R.layout.activity_note_detail; // 设置布局文件
	}

	/**
	 * Intent for plain viewing: without reply extras, isReply reads false and both userNick and
	 * targetReply are null.
	 */
	public static Intent createIntent(Context context,String noteId,int from) {
		Intent intent = new Intent(context, NoteDetailActivity.class);
		intent.putExtra("noteid", noteId);
		intent.putExtra("from",from);
		return intent;
	}

	/**
	 * Opens the reply box after loading. Pass a replyBean to answer that reply, or null to answer
	 * the note, with userNick shown in the hint.
	 */
	public static Intent createReplyIntent(Context context, String noteid,
			boolean isReply, String userNick, NoteReplyItemNetBean replyBean) {
		Intent intent = new Intent(context, NoteDetailActivity.class);
		intent.putExtra("userNick", userNick);
		intent.putExtra("noteid", noteid);
		intent.putExtra("replyBean", replyBean);
		intent.putExtra("isReply", isReply);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppLogger.logEvent(this, LogEnum.LOG_NOTE_DETAIL_SHOW);
		userNick = this.getIntent().getExtras().getString("userNick");
		isReply = this.getIntent().getExtras().getBoolean("isReply");
		noteId = this.getIntent().getExtras().getString("noteid");
		targetReply = (NoteReplyItemNetBean) this.getIntent().getSerializableExtra("replyBean");
		sourceType = getIntent().getIntExtra("from",0);
		// The config must exist before initTitleAndLoadNote sends the first request.
		setupRequestHelper();
		initViews();
		initTitleAndLoadNote();
	    PushMessageManager.markUnreadByDetail(noteId, 309, null);
	}

	private void setupRequestHelper() {
		this.requestHelper = new RequestConfig();
		this.requestHelper.setContext(this);
		this.requestHelper.setTag(this);
		this.requestHelper.setCallback(this);
	}

	private void initViews() {
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toggleKeyboard(false);
				finish();
			}
		});

		// Injecting the header binds the fields whose views live there, such as contentView and
		// the avatar. This must come before contentView gets its listener below.
		View view = LayoutInflater.from(this).inflate(
				R.layout.note_detail_header, null);
		refreshList.getRefreshableView().addHeaderView(view);
		ViewUtils.inject(this, view);

		PullToRefreshListViewUtils.initListView(refreshList);
		refreshList
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

						// A pull in either direction fetches nothing; the spinner just closes
						// after 1000 ms.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								refreshList.onRefreshComplete();
							}
						}, 1000L);
					}

					@Override
					public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								refreshList.onRefreshComplete();
							}
						}, 1000L);

					}
				});

		adapter = new NoteReplyAdapter(this);
		refreshList.setAdapter(adapter);
		refreshList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {
						targetReply = null;
						// Positions count header rows, so the item is read through the parent's
						// adapter, which accounts for them. A null item skips the reply box.
						targetReply = (NoteReplyItemNetBean) parent
								.getAdapter().getItem(position);
						if (targetReply != null) {
							showReplyBox(targetReply.getFromusernick(), true);
						}
					}
				});
		postButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The keyboard and reply bar are hidden before the text is checked. On an empty or
				// too-long text, the toast shows with the bar already closed, while the typed text
				// stays in replyInput.
				InputMethodManager imm = (InputMethodManager) v.getContext()
						.getSystemService(
								Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				}
				replyLayout.setVisibility(View.GONE);
				if (StringUtil
						.isBlank(replyInput.getText().toString())) {
					ToastUtil.showShort("留言不能为空");
				} else if (replyInput.getText().toString().length() > 200) {
					ToastUtil.showShort("留言字数不能超过200字");
				} else {
					// "0" addresses the note itself; otherwise the id of targetReply is sent.
					String relyId = "0";
					if (targetReply!=null){
						relyId = targetReply.getReplyid();
					}
					ServerApi.replyNote(requestHelper, noteItem.getNoteid(),relyId,
							replyInput.getText().toString(), new EventListener() {

								@Override
								public void onStatus(String message,
										int code) {
									ToastUtil.showShort("回复失败！");
								}

								@Override
								public void onResult(Object t) {
									ToastUtil.showShort("回复成功！");
									replyInput.setText(null);
									// The reload refreshes the reply list. isReply is already
									// false by then, so the box stays closed.
									loadNote();
									EventBus.getDefault().post(
											new EventMessage(
													EventType.EVENT_REPLY_SUCCESS));

								}
							});
				}

			}
		});
		contentView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (noteItem == null) {
					return;
				}
				// Clearing the target sends the next post to the note with reply id "0".
				targetReply = null;
				showReplyBox(noteItem.getUsernick(), false);

			}
		});
	}

	private void initTitleAndLoadNote() {
		titleView.setText("留言详情");

		loadNote();
	}

	@Override
	public void onReload() {
		super.onReload();
		// The loading page covers the error page until loadNote's callback picks the next state.
		showPageLoading();
		loadNote();
	}

	private void loadNote() {
		// A blank id sends no request and leaves the page state unchanged.
		if (!StringUtil.isBlank(noteId)) {
			ServerApi.loadNoteDetail(requestHelper, noteId,
					new EventListener() {

						@Override
						public void onStatus(String message, int code) {
							// CODE_TOKEN_EXPIRED shows the network error page. Every other failure
							// shows the generic error page.
							if (code == NetCode.CODE_TOKEN_EXPIRED){
								showNetErrorPage();
							}else{
								showPageError("");
							}
						}

						@Override
						public void onResult(Object t) {
							// The page is marked correct even when t is null; in that case the
							// views keep their earlier content.
							showPageCorrect();
							if (t != null) {
								noteItem = (NoteItemNetBean) t;
								// The right button links to the demand or the service depending on
								// the note type; any other type leaves it untouched.
								if (sourceType == 1){
									if (noteItem.getNotetype() == PersonalMultiItemData.NOTE_TYPE_DEMAND) {
										rightButton.setText("查看需求");
										rightButton.setTextColor(getResources()
												.getColor(R.color.gray_dark));
										rightButton
												.setOnClickListener(new View.OnClickListener() {

													@Override
													public void onClick(
															View v) {
														toggleKeyboard(false);
														Navigator
																.openDemandDetail(
																		NoteDetailActivity.this,
																		noteItem.getGoalid());
													}
												});
									} else if (noteItem.getNotetype() == PersonalMultiItemData.NOTE_TYPE_SKILL) {
										rightButton.setText("查看服务");
										rightButton.setTextColor(getResources()
												.getColor(R.color.gray_dark));
										rightButton
												.setOnClickListener(new View.OnClickListener() {

													@Override
													public void onClick(
															View v) {
														toggleKeyboard(false);
														AppLogger.logEvent(NoteDetailActivity.this,LogEnum.LOG_NOTE_DETAIL_CHECK_SERVICE);
														DealSellerSkillBean dealBean = new DealSellerSkillBean();
														dealBean.setUserId(noteItem.getOwnerid());
														dealBean.setSkillId(noteItem.getGoalid());
														Navigator
																.openSellerSkill(
																		NoteDetailActivity.this,
																		dealBean);
													}
												});
									}
								}
									
								// The avatar and the name both open the note author's seller page.
								FrescoImageLoader.getInstance().loadAvatar(
										NoteDetailActivity.this,
										noteItem.getUserhead(), avatarView);
								nameView.setText(noteItem.getUsernick());
								timeView.setText(noteItem.getNotetime());
								avatarView
										.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(
													View v) {
												toggleKeyboard(false);
												Navigator
														.openSellerSkill(
																NoteDetailActivity.this,
																new DealSellerSkillBean(
																		noteItem.getUserid()));

											}
										});
								nameView.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										toggleKeyboard(false);
										Navigator
										.openSellerSkill(
												NoteDetailActivity.this,
												new DealSellerSkillBean(
														noteItem.getUserid()));
										
									}
								});
								contentView.setText(noteItem.getContent());
								replies = noteItem.getReplyList();
								adapter.setReplies(replies);
								// Runs after each load while isReply is still true; showReplyBox
								// clears the flag.
								if (isReply) {
									if (targetReply != null) {
										showReplyBox(
												targetReply.getFromusernick(),
												true);
									} else {
										showReplyBox(userNick, false);
									}
								}

							}

						}
					});

		}
	}

	/**
	 * 显示回复框
	 * 
	 * @param userNick  回复的昵称
	 * @param isForReply 回复的是留言还是评论
	 */
	public void showReplyBox(String userNick,boolean isForReply) {
		// Refuses with a toast when the target reply was written by the current user, or, when
		// answering the note, when the note is the user's own. Otherwise it empties the input,
		// sets the hint to "回复 " + nick + ":" (for nick "abc", "回复 abc:"), shows the bar and the
		// keyboard, and clears isReply.
		if (targetReply!=null && PersonalPrefs.getInstance().isCurrentUser(targetReply.getFromuserid())) {
			ToastUtil.showShort("回复自己不好吧！");
		} else if (!isForReply && PersonalPrefs.getInstance().isCurrentUser(noteItem.getUserid())) {
			ToastUtil.showShort("回复自己不好吧！");
		} else {
			replyInput.setVisibility(View.VISIBLE);
			replyInput.setFocusable(true);
			replyInput.setFocusableInTouchMode(true);
			replyInput.requestFocus();
			replyInput.setText("");
			replyInput.setHint("回复 " + userNick + ":");
			replyLayout.setVisibility(View.VISIBLE);
			toggleKeyboard(true);
			isReply = false;
		}
	}

	/**
	 * 显示或隐藏软键盘
	 * 
	 * @param isShow true 显示，false 隐藏
	 */
	private void toggleKeyboard(boolean isShow) {
		// Hiding needs a focused view for its window token, and is skipped when the window mode is
		// SOFT_INPUT_STATE_HIDDEN. Showing is skipped when the mode is SOFT_INPUT_STATE_VISIBLE or
		// nothing has focus; otherwise it forces the keyboard for replyInput.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (!isShow) {
			if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
				if (getCurrentFocus() != null)
					imm.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(), 0);
			}
		} else {
			if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE) {
				if (getCurrentFocus() != null)
					imm.showSoftInput(replyInput,
							InputMethodManager.SHOW_FORCED);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

}
