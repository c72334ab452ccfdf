/*
 * Builds a BarSwitchAnimation that slides hideView out and then showView in, each over its own Y
 * range, and starts it at once. A durationTime of 0 keeps the class default of 250 ms.
 */
package com.dortefen.wbsdkwrapper.ui;

import android.view.View;

/**
 * Description: 动画管理类
 * <br/>
 */
public class AnimationManager {

	public static void addBarSwitchAnimation(View hideView, float from, float to,
											 View showView, float from2, float to2, int durationTime, BarSwitchAnimation.Callback callback) {
		BarSwitchAnimation barSwitchAnimation = new BarSwitchAnimation();
		barSwitchAnimation.setHideView(hideView, from, to);
		barSwitchAnimation.setShowView(showView, from2, to2);
		barSwitchAnimation.setCallback(callback);
		if (durationTime != 0)
			barSwitchAnimation.setDurationTime(durationTime);
		barSwitchAnimation.startSwhich();
	}
}
