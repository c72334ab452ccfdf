/*
 * Base activity for fragment hosts. onCreate fixes the screen to portrait with no title bar, sets
 * the subclass layout, injects views, creates the loading dialog and registers on EventBus, and
 * onDestroy reverses these. It handles being opened from a push notification and logs the time
 * between onResume and onPause under getPageId(). It also tracks returns from the background
 * through onStop and onResume, and shows a single login-invalid dialog whose buttons either log
 * out and open login or broadcast a quit event. Every live instance finishes on EVENT_QUIT_APP.
 */
package com.zalratec.finding.common.vm.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;

import com.zalratec.finding.App;
import com.zalratec.finding.AppConstants;
import com.zalratec.finding.Navigator;
import com.zalratec.finding.common.customview.CommonDialog;
import com.zalratec.finding.common.customview.LoginInvalidateDialog;
import com.zalratec.finding.common.customview.dialog.LoadingDialog;
import com.zalratec.finding.common.event.EventMessage;
import com.zalratec.finding.common.http.HttpCommonInterface;
import com.zalratec.finding.common.http.RequestManager;
import com.zalratec.finding.log.AppLogger;
import com.zalratec.finding.log.LogEnum;
import com.zalratec.finding.log.LogEventBean;
import com.zalratec.finding.push.PushHandler;
import com.zalratec.finding.push.PushNotifier;
import com.zalratec.finding.push.bean.PushCountBean;
import com.zalratec.finding.thirdBean.EventType;
import com.lidroid.xutils.ViewUtils;

import java.io.Serializable;

import de.greenrobot.event.EventBus;

/**
 * 承载Fragment的页面基类：设置布局、注入控件、注册EventBus，离开时记录停留时长
 */
public abstract class BaseFragmentActivity extends MonitorFragmentActivity implements HttpCommonInterface {
	protected LoadingDialog loadingDialog;
	private LoginInvalidateDialog loginInvalidateDialog;
	private LogEventBean logEvent;
	public long resumeTime;
	private boolean isAppInBackground = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires requestWindowFeature before any content is set, so this must stay ahead
		// of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 设置页面无标题
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 只能竖屏
		// A layout id of 0 or less skips setContentView.
		if (getLayoutId() > 0) {
			setContentView(getLayoutId());
		}
		// Injection runs after setContentView so the annotated ids can be found in the layout.
		ViewUtils.inject(this);/** 初始化Xutils */
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setCanceledOnTouchOutside(false);
		try {
			EventBus.getDefault().register(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 消息栏点击（同BaseActivity）：未读数减一，通知各页面刷新红点
		Serializable pushData = getIntent().getSerializableExtra(PushNotifier.notifyExtraKey);
		// Only a PushCountBean extra triggers logging, validation and the unread-changed
		// broadcast. A missing extra or any other type is ignored.
		if (pushData instanceof PushCountBean) {
			AppLogger.logEvent(this, LogEnum.LOG_NOTIFY_BAR_CLICK);
			PushHandler.getInstance().checkPushValid((PushCountBean) pushData, PushHandler.typeAlt);
			EventBus.getDefault().post(new EventMessage(EventType.EVENT_PUSH_LEAF_PAGE_UNREAD_CHANGED));
		}
	}

	public abstract int getLayoutId();

	/**
	 * 日志中的页面编号，-1表示不记录
	 */
	protected int getPageId() {
		return -1;
	}

	/**
	 * 离开页面时随停留时长一起记录的日志字段
	 */
	protected void setLogEvent(LogEventBean logEvent) {
		this.logEvent = logEvent;
	}

	@Override
	protected void onResume() {
		// The start time is taken before super.onResume so the interval includes the whole resume.
		resumeTime = System.currentTimeMillis();
		// 从后台回到前台
		if (isAppInBackground) {
			isAppInBackground = false;
			AppConstants.currentStatus = AppConstants.foregroundStatus;
		}
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The flag is set only when the app as a whole is no longer in the foreground after this
		// activity stops. The next onResume of this same instance then marks the global status as
		// foreground again.
		if (!PushNotifier.isAppInForeground(App.getAppContext())) {
			isAppInBackground = true;
		}
	}

	@Override
	public void onPause() {
		// When setLogEvent supplied fields, they are logged along with the duration. Otherwise
		// only the duration and the page id are logged.
		if (logEvent != null) {
			AppLogger.logTimingEvent(this, resumeTime, getPageId(), logEvent);
		} else {
			AppLogger.logTiming(this, resumeTime, getPageId());
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		hideLoading();
		try {
			EventBus.getDefault().unregister(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		RequestManager.cancelRequests(this);// 取消网络请求
		super.onDestroy();
	}

	protected void showLoading() {
		if (loadingDialog != null && !loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	protected void hideLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * 登录失效（或账号被封）时提示：重新登录，或退出应用
	 */
	public void showLoginInvalidateDialog(int errorCode) {
		// While a dialog is already showing, further calls are ignored. Once it is dismissed, the
		// next call builds a new one.
		if (loginInvalidateDialog != null && loginInvalidateDialog.isShowing()) {
			return;
		}
		loginInvalidateDialog = new LoginInvalidateDialog(this);
		loginInvalidateDialog.setOnCommonDialogClickListener(new CommonDialog.OnCommonDialogClickListener() {
			@Override
			public void onCommonDialogClickSure() {
				Navigator.logout(BaseFragmentActivity.this);
				Navigator.openLogin(BaseFragmentActivity.this);
			}

			@Override
			public void onCommonDialogClickCancel() {
				EventBus.getDefault().post(new EventMessage(EventType.EVENT_QUIT_APP));
			}
		});
		loginInvalidateDialog.show();
		loginInvalidateDialog.setText(errorCode);
	}

	@Override
	public boolean isValid() {
		// Only the finishing state is checked here, unlike the fragment version, which also checks
		// attachment.
		return !isFinishing();
	}

	@Override
	public void reset() {
		hideLoading();
	}

	/**
	 * EventBus按方法名在主线程回调；EVENT_QUIT_APP 关闭所有页面
	 */
	public void onEventMainThread(EventMessage action) {
		// Every registered BaseFragmentActivity receives the quit event, so all open pages close
		// together.
		switch (action.getType()) {
		case EVENT_QUIT_APP:
			finish();
			break;
		default:
			break;
		}
	}
}
