/*
 * Base fragment that inflates the subclass layout, injects its views with xUtils, then calls a
 * fixed chain of empty init hooks so subclasses can override whichever one they use. onCreate
 * registers on EventBus. onDestroy dismisses the loading dialog, unregisters and cancels this
 * fragment's requests. A page-state view inflated on first use shows loading, empty or error
 * states, and its retry action comes back through execute(). onResume records a start time that
 * onPause passes to the timing log together with the page number.
 */
package com.zalratec.finding.common.vm.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.zalratec.finding.R;
import com.zalratec.finding.common.customview.CommonPageStateView;
import com.zalratec.finding.common.customview.dialog.LoadingDialog;
import com.zalratec.finding.common.event.EventMessage;
import com.zalratec.finding.common.http.HttpCommonInterface;
import com.zalratec.finding.common.http.RequestManager;
import com.zalratec.finding.log.AppLogger;
import com.lidroid.xutils.ViewUtils;

import de.greenrobot.event.EventBus;

/**
 * Fragment基类：加载布局getLayoutId()，注入控件，然后回调初始化方法；
 * 提供加载框、页面状态（加载中/空/出错）和离开页面时的停留时长日志
 */
public abstract class BaseFragment extends Fragment implements HttpCommonInterface,
		CommonPageStateView.ActionExecutor {

	protected View rootView;
	/** 布局中id为stub_common_page_state的ViewStub，首次显示页面状态时展开 */
	protected ViewStub pageStateStub;
	private CommonPageStateView pageStateView;
	private LoadingDialog loadingDialog;

	/** 子类在onResume中置为true，onPause时复位 */
	protected boolean isPageShowing, resumed, isResumed, pageResumed;
	protected int resultOk = Activity.RESULT_OK;
	public static final int RESULT_OK = Activity.RESULT_OK;

	/** 由setTypeId/setPageType改写的日志页面编号，-1时取getPageType() */
	private int pageTag = -1;
	private long resumeTime;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// EventBus throws if the same object is registered twice, so the failure is caught
			// rather than letting onCreate crash.
			EventBus.getDefault().register(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		int layoutId = getLayoutId();
		// With the default layout id 0 nothing is inflated. rootView stays null, so the fragment
		// has no view, and pageStateStub stays null, so every page-state helper does nothing.
		if (layoutId > 0) {
			rootView = inflater.inflate(layoutId, container, false);
			ViewUtils.inject(this, rootView);
			// If the layout has no view with this id, pageStateStub is null and the state methods
			// silently do nothing.
			pageStateStub = (ViewStub) rootView.findViewById(R.id.stub_common_page_state);
		}
		// 各代子类的初始化方法名不同，依次回调
		setupView(inflater, container, savedInstanceState);
		// This overload takes (inflater, container, bundle) and is not the framework's
		// onViewCreated(View, Bundle). All five hooks run in this order, after inflation and
		// injection.
		onViewCreated(inflater, container, savedInstanceState);
		initView(inflater, container, savedInstanceState);
		initViews(inflater, container, savedInstanceState);
		onInitView(inflater, container, savedInstanceState);
		return rootView;
	}

	/**
	 * Subclasses may override either getLayoutId or getLayoutResId. A result of 0 or less means no
	 * layout.
	 */
	protected int getLayoutId() {
		return getLayoutResId();
	}

	protected int getLayoutResId() {
		return 0;
	}

	protected void setupView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	}

	protected void onViewCreated(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	}

	protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	}

	protected void initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	}

	protected void onInitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	}

	public View getRootView() {
		return rootView;
	}

	/**
	 * 日志页面编号，子类按各自的方法名给出，-1表示不记录
	 */
	protected int getPageType() {
		// The page number comes from the chain getPageType → getTypeId → getPageSize →
		// getMaxLength. Overriding any link supplies the number, and the default at the end is -1.
		return getTypeId();
	}

	protected int getTypeId() {
		return getPageSize();
	}

	protected int getPageSize() {
		return getMaxLength();
	}

	protected int getMaxLength() {
		return -1;
	}

	/**
	 * Any value other than -1 set here takes precedence over getPageType() when onPause logs.
	 */
	protected void setPageType(int pageType) {
		pageTag = pageType;
	}

	protected void setTypeId(int typeId) {
		pageTag = typeId;
	}

	@Override
	public void onResume() {
		super.onResume();
		resumeTime = System.currentTimeMillis();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The flags are cleared before logging. onHide is then called, so a fragment that was
		// hidden and is later paused gets onHide twice.
		isPageShowing = resumed = isResumed = pageResumed = false;
		// The logged interval runs from the last onResume to now. pageTag falls back to the getter
		// chain while it is still -1.
		AppLogger.logTiming(getActivity(), resumeTime, pageTag != -1 ? pageTag : getPageType());
		onHide();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			onHide();
		}
	}

	/**
	 * 页面不可见时回调
	 */
	public void onHide() {
	}

	@Override
	public void onDestroy() {
		hideLoading();
		try {
			EventBus.getDefault().unregister(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		RequestManager.cancelRequests(this);
		super.onDestroy();
	}

	/**
	 * EventBus calls this on the main thread, matched by its method name. The empty body lets
	 * subclasses override it only when they need events.
	 */
	public void onEventMainThread(EventMessage action) {
	}

	@Override
	public boolean isValid() {
		// True only while the fragment is attached and its activity exists and is not finishing.
		return isAdded() && getActivity() != null && !getActivity().isFinishing();
	}

	@Override
	public void reset() {
		hideLoading();
	}

	/* ---------- 加载框 ---------- */

	public void showLoading() {
		if (getActivity() == null) {
			return;
		}
		// The dialog is created once, on the first show while an activity is present, and is
		// reused after that.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(getActivity());
			loadingDialog.setCanceledOnTouchOutside(false);
		}
		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	public void hideLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	protected void dismissLoading() {
		hideLoading();
	}

	/* ---------- 页面状态 ---------- */

	private CommonPageStateView getPageStateView() {
		// Returns null when the layout has no stub, and every caller checks for that. After the
		// first call the inflated view is cached in the field.
		if (pageStateView == null && pageStateStub != null) {
			// ViewStub只能展开一次
			pageStateView = (CommonPageStateView) pageStateStub.inflate();
			pageStateView.setActionExecutor(this);
		}
		return pageStateView;
	}

	protected void showEmptyPage(String tip) {
		if (getPageStateView() != null) {
			// Reads the field directly, because the getPageStateView() call above has just filled
			// it in.
			pageStateView.setPageEmpty(tip);
		}
	}

	protected void showErrorPage(String tip) {
		if (getPageStateView() != null) {
			pageStateView.setPageError(tip);
		}
	}

	protected void showNetErrorPage() {
		if (getPageStateView() != null) {
			pageStateView.setPageNetError();
		}
	}

	protected void showLoadingView() {
		if (getPageStateView() != null) {
			pageStateView.setPageLoading();
		}
	}

	protected void showErrorView(String tip) {
		showErrorPage(tip);
	}

	protected void showLoginExpiredView() {
		showErrorPage(getString(R.string.account_error_logintoken_invalid));
	}

	protected void hideStatePage() {
		// Deliberately does not inflate the stub, so calling this before any state was shown does
		// nothing.
		if (pageStateView != null) {
			pageStateView.setPageCorrect();
		}
	}

	protected void hideErrorView() {
		hideStatePage();
	}

	protected void hideLoadingView() {
		hideStatePage();
	}

	protected void showContentView() {
		hideStatePage();
	}

	protected void resetView() {
		hideStatePage();
	}

	protected void onTokenExpired() {
		showLoginExpiredView();
	}

	protected void handleTokenExpired() {
		onTokenExpired();
	}

	/**
	 * 点击出错页面重试：隐藏状态页后回调子类的重新加载方法
	 */
	@Override
	public void execute() {
		// The state page is hidden first, then all three reload hooks run in order. A subclass
		// normally overrides just one of them.
		hideStatePage();
		onReload();
		onRetry();
		onRefresh();
	}

	public void onReload() {
	}

	public void onRetry() {
	}

	public void onRefresh() {
	}

	/* ---------- 关闭页面 ---------- */

	protected void finishPage() {
		if (getActivity() != null) {
			getActivity().finish();
		}
	}

	protected void closePage() {
		finishPage();
	}

	/**
	 * 有回退栈时退回上一个Fragment，否则关闭页面
	 */
	protected void closeFragment() {
		if (getActivity() == null) {
			return;
		}
		FragmentManager manager = getActivity().getSupportFragmentManager();
		// With no back-stack entries the pop is skipped. If popping does nothing, the activity is
		// finished instead.
		if (manager.getBackStackEntryCount() == 0 || !manager.popBackStackImmediate()) {
			finishPage();
		}
	}

	protected void goBack() {
		closeFragment();
	}
}
