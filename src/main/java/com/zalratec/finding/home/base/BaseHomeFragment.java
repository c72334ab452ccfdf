/*
 * Base for the home tabs. It adds a static index of the selected tab, a rule that refreshes on
 * resume once content has loaded, and a content hook that runs after BaseFragment's inflation and
 * init chain. It also maps older state-method names onto BaseFragment's page-state helpers.
 */
package com.zalratec.finding.home.base;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalratec.finding.common.vm.base.BaseFragment;

/**
 * 首页各Tab的基类：Tab切换时由MainActivity回调onVisibilityChanged
 */
public abstract class BaseHomeFragment extends BaseFragment {

	/** 当前选中的Tab页下标（MainActivity写入） */
	public static int pageCount = 0;

	/** 子类在内容视图创建完成后置为true */
	protected boolean loaded;
	/** 子类在onResume中标记需要刷新 */
	protected boolean needsRefresh, needRefresh, pendingRefresh;

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes only after content has loaded. The flag is cleared before onRefresh, so a
		// refresh that sets it again triggers another refresh on the next resume.
		if (needsRefresh && loaded) {
			needsRefresh = false;
			onRefresh();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout, injection and all of BaseFragment's init hooks have run by the time
		// onCreateContentView is called.
		View view = super.onCreateView(inflater, container, savedInstanceState);
		onCreateContentView(inflater, container, savedInstanceState);
		return view;
	}

	protected void onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	}

	/**
	 * Tab被选中（true）或离开（false）
	 */
	public void onVisibilityChanged(boolean visible) {
	}

	public boolean isFragmentAlive() {
		// Uses the same test as BaseFragment.isValid: attached, with an activity that is not
		// finishing.
		return isAdded() && getActivity() != null && !getActivity().isFinishing();
	}

	protected Resources getHomeResources() {
		return getResources();
	}

	protected void showLoadingState() {
		showLoadingView();
	}

	protected void showBigLoadingView() {
		showLoadingView();
	}

	protected void hideLoadingState() {
		hideLoadingView();
	}

	protected void onLoadComplete() {
		hideStatePage();
	}

	protected void showLoadError(String message) {
		showErrorPage(message);
	}

	protected void onNetworkError() {
		showNetErrorPage();
	}

	protected void showEmptyView(String tip) {
		showEmptyPage(tip);
	}

	protected void hideEmptyView() {
		hideStatePage();
	}
}
