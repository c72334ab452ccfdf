/*
 * Abstract base for the app's plain activities. It sets up the window, layout, view injection,
 * loading dialog and EventBus registration in onCreate, and it handles a notification tap when the
 * starting intent carries a PushCountBean. onStop and onResume share the isAppInBackground flag: a
 * stop while the app is not in the foreground makes the next resume re-request app init and user
 * info and mark the app as foreground. Resume and pause report timing and statistics. An error or
 * empty page is inflated lazily from a ViewStub, and its retry action is routed to onReload.
 */
package com.zalratec.finding.common.vm.base;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewStub;
import android.view.Window;

import com.baidu.mobstat.StatService;
import com.zalratec.finding.App;
import com.zalratec.finding.AppConstants;
import com.zalratec.finding.R;
import com.zalratec.finding.common.customview.CommonPageStateView;
import com.zalratec.finding.common.customview.dialog.LoadingDialog;
import com.zalratec.finding.common.event.EventMessage;
import com.zalratec.finding.common.http.HttpCommonInterface;
import com.zalratec.finding.common.http.RequestConfig;
import com.zalratec.finding.common.http.RequestManager;
import com.zalratec.finding.log.AppLogger;
import com.zalratec.finding.log.LogEnum;
import com.zalratec.finding.message.utils.MessageUtils;
import com.zalratec.finding.net.NetManager;
import com.zalratec.finding.push.PushHandler;
import com.zalratec.finding.push.PushNotifier;
import com.zalratec.finding.push.bean.PushCountBean;
import com.zalratec.finding.thirdBean.EventType;
import com.lidroid.xutils.ViewUtils;

import de.greenrobot.event.EventBus;

import java.io.Serializable;

public abstract class BaseActivity extends Activity implements
		HttpCommonInterface, CommonPageStateView.ActionExecutor {
	protected LoadingDialog loadingDialog;
	private CommonPageStateView pageStateView;
	protected RequestConfig requestHelper;
	/**
	 * Read in onCreate before the layout is set, so it only takes effect if changed before
	 * onCreate runs.
	 */
	public boolean fullscreenPortrait = true;
	/**
	 * Tag passed to AppLogger.logTiming on every pause; -1 unless a subclass overrides getLogTag
	 * or calls setLogTag.
	 */
	public int logTag;
	public long resumeTime;
	ViewStub pageStateStub;
	/**
	 * Set in onStop and cleared in onResume; each activity instance keeps its own flag.
	 */
	private boolean isStarted = false;
    public boolean isAppInBackground = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, which is why the window setup comes
		// first.
		applyWindowConfig(fullscreenPortrait);
		int resId = getLayoutId();
		// Subclasses return 0 or less to skip setting a layout here.
		if (resId > 0) {
			setContentView(getLayoutId());
		}
		// Injection runs after the content view is set, so annotated views can be found in the
		// layout.
		ViewUtils.inject(this);/** 初始化Xutils */
		// Null when the layout has no stub with this id; all page-state methods then do nothing.
		pageStateStub = (ViewStub) findViewById(R.id.stub_common_page_state);
		logTag = getLogTag();

		loadingDialog = new LoadingDialog(this);// 创造"正在加载"的进度
		loadingDialog.setCanceledOnTouchOutside(false);// 点击加载框以外的区域不取消
		// Registration errors are printed and swallowed so the activity still opens.
		try {
			EventBus.getDefault().register(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Serializable pushData = getIntent().getSerializableExtra(
				PushNotifier.notifyExtraKey);
		// A PushCountBean extra under PushNotifier.notifyExtraKey means the activity was opened by
		// tapping a notification.
		if (pushData != null && pushData instanceof PushCountBean) {
			handlePushClick((PushCountBean) pushData);
		}

	}

	/**
	 * Creates the RequestConfig lazily and binds this activity as its context, tag and callback.
	 * The tag is the same object later passed to RequestManager.cancelRequests in onDestroy.
	 */
	private void setupRequestHelper() {
		if (requestHelper == null) {
			requestHelper = new RequestConfig();
		}
		requestHelper.setContext(this);
		requestHelper.setTag(this);
		requestHelper.setCallback(this);
	}

	/**
	 * Logs the notification click, checks the push with PushHandler, then posts an unread-changed
	 * event so that subscribers refresh their counts.
	 */
	protected void handlePushClick(PushCountBean bean) {
		// 消息栏点击
		AppLogger.logEvent(this, LogEnum.LOG_NOTIFY_BAR_CLICK);
		// 控制无效消息
		PushHandler.getInstance().checkPushValid(bean, PushHandler.typeAlt);

		EventBus.getDefault().post(
				new EventMessage(EventType.EVENT_PUSH_LEAF_PAGE_UNREAD_CHANGED));
	}

	public abstract int getLayoutId();

	protected int getLogTag() {
		return -1;
	}

	protected void setLogTag(int tag) {
		logTag = tag;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The loading dialog is dismissed before teardown so that it does not outlive its window.
		hideLoading();
		try {
			EventBus.getDefault().unregister(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			RequestManager.cancelRequests(this);// 取消网络请求
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		boolean finishing = isFinishing();

        // Only a stop while the whole app is out of the foreground marks this instance; switching
        // to another activity of the app leaves the flag false.
        if(!PushNotifier.isAppInForeground(App.getAppContext()))
        {
            isAppInBackground=true;
        }

		Log.e("BaseActivity", "onStop"+ ">>" + "className:"+this.getLocalClassName()+ ">>"+"finishing:"+finishing+";isAppInBackground:"+isAppInBackground);
	}

	private void applyWindowConfig(boolean isConfig) {
		if (isConfig) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);// 设置页面无标题
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 设置apk页面方向只能竖屏
		}
	}

	/**
	 * 显示加载进度
	 */
	protected void showLoading() {
		if (null != loadingDialog) {
			if (!loadingDialog.isShowing()) {
				loadingDialog.show();
			}
		}

	}

	/**
	 * 隐藏加载进度
	 */
	protected void hideLoading() {
		if (null != loadingDialog) {
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}
	}

	@Override
	protected void onResume() {
		// Start of the visible period; onPause passes it to AppLogger.logTiming to measure time on
		// screen.
		resumeTime = System.currentTimeMillis();
		MessageUtils.init(getApplicationContext()); /** 初始化消息通知 */
		StatService.onResume(this);
		super.onResume();


        Log.e("BaseActivity", "onResume"+ ">>" + "className:"+this.getLocalClassName()+";isAppInBackground:"+isAppInBackground);
        // Runs only after a stop that happened in the background: it refreshes app init and user
        // info once, records foreground status, and clears the flag so the next resume skips the
        // refresh.
        if(isAppInBackground)
        {
            setupRequestHelper();
            NetManager.getInstance().requestInitApp(requestHelper, null);
            NetManager.getInstance().requestUserBriefInfo(requestHelper, null);
            AppConstants.currentStatus = AppConstants.foregroundStatus;

            isAppInBackground=false;
        }
	}


	@Override
	public void onPause() {
		// Logs the time since the last onResume under logTag.
		AppLogger.logTiming(this, resumeTime, logTag);
		StatService.onPause(this);
		super.onPause();
	}

	@Override
	public boolean isValid() {
		return (this != null && !this.isFinishing());
	}

	/**
	 * Clears both the loading dialog and any error or empty page.
	 */
	@Override
	public void reset() {
		hideLoading();
		showPageCorrect();
	}

	@Override
	public void execute() {
		onReload();
	}

	/**
	 * 点击出错页面后重新加载，由子类实现
	 */
	public void onReload() {
	}

	/**
	 * EventBus delivers on the main thread; EVENT_QUIT_APP finishes every registered BaseActivity,
	 * and all other types are ignored.
	 */
	public void onEventMainThread(EventMessage action) {
		switch (action.getType()) {
		case EVENT_QUIT_APP:
			closePage();
			break;
		default:
			break;
		}

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	private void closePage() {
		finish();
	}

	/**
	 * A ViewStub can be inflated only once, so the inflated view is kept in pageStateView and each
	 * show method checks it before inflating.
	 */
	private void initPageStateView() {
		if (pageStateStub != null) {
			pageStateView = (CommonPageStateView) pageStateStub.inflate();
			pageStateView.setActionExecutor(this);
		}
	}

	protected void showPageLoading() {
		if (pageStateView == null) {
			initPageStateView();
		}
		if (pageStateView != null) {
			pageStateView.setPageLoading();
		}
	}

	protected void showPageEmpty(String tipsText) {
		if (pageStateView == null) {
			initPageStateView();
		}
		if (pageStateView != null) {
			pageStateView.setPageEmpty(tipsText);
		}
	}

	protected void showPageError(String tipsText) {
		if (pageStateView == null) {
			initPageStateView();
		}
		if (pageStateView != null) {
			pageStateView.setPageError(tipsText);
		}
	}

	protected void showNetErrorPage() {
		if (pageStateView == null) {
			initPageStateView();
		}
		if (pageStateView != null) {
			pageStateView.setPageNetError();
		}
	}

	/**
	 * Does not inflate the stub, so it does nothing until some other page state has been shown.
	 */
	protected void showPageCorrect() {
		if (pageStateView != null) {
			pageStateView.setPageCorrect();
		}
	}
}
