/*
 * Holds brightness, contrast and vibrance values and hands them to a VibranceFilter when the
 * action begins.
 */
package com.dortefen.api.editor.actions;

import com.dortefen.camera.editor.filters.VibranceFilter;

public class ColorAdjustAction extends EffectAction {

	private float mBrightnessRatio = 0f;

	private float mContrastRatio = 0f;

	private float mSaurationRatio = 0f;
	public VibranceFilter mVFilter = new VibranceFilter();

	/**
	 * Only stores the values, which reach the filter at the next doBegin. Until this is called,
	 * all three stay 0.
	 */
	public void setColorAdjustParam(float brightnessRatio,
			float contrastRatio, float vibranceRatio) {
		mBrightnessRatio = brightnessRatio;
		mContrastRatio = contrastRatio;
		mSaurationRatio = vibranceRatio;
	}

	@Override
	public void doBegin() {
		mVFilter.setParameters(mBrightnessRatio, mContrastRatio,
				mSaurationRatio);
        notifyFilterChanged(mVFilter, true, true);
	}

	@Override
	public void doEnd() {

	}
}
