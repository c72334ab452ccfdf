/*
 * Lazily created singleton that records the simple class name of the fragment on the current tab.
 * Fragments can then ask whether they are that tab.
 */
package com.zalratec.finding.home.logic;

import com.zalratec.finding.common.util.StringUtil;
import com.zalratec.finding.home.base.BaseHomeFragment;

public class HomeFragmentState {
	
	/**
	 * 当前Tab停留的fragment
	 */
	private String currMenuFragment;


	private static HomeFragmentState mHomeFragmentState;
	
	public static HomeFragmentState getInstance() {
		if (mHomeFragmentState == null) {
			mHomeFragmentState = new HomeFragmentState();
		}
		return mHomeFragmentState;
	}


	
	public final void currMenuFragment(BaseHomeFragment menuFragment) {
		if (menuFragment != null) {
			// A null argument is ignored and the previous value is kept.
			currMenuFragment = menuFragment.getClass().getSimpleName();
		}
	}
	
	public final boolean isCurrTabMenuFragment(BaseHomeFragment menuFragment) {
		if (menuFragment == null) {
			return false;
		}
		
		// Matching is by simple class name, so any two instances of the same fragment class both
		// count as current.
		return StringUtil.isEqual(menuFragment.getClass().getSimpleName(), currMenuFragment);
	}
	
}
