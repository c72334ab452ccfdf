/*
 * Stores temperature and tint through setTemParam, then sets them as the ColorTemperatureFilter
 * scale and notifies listeners on doBegin.
 */
package com.dortefen.api.editor.actions;

import com.dortefen.camera.editor.filters.ColorTemperatureFilter;

public class ColorTemperatureAction extends EffectAction {

	private float mTempRatio = 0f;
	private float mTintRatio = 0f;
	
	public ColorTemperatureFilter mColorTempFilter = new ColorTemperatureFilter();
	
	public ColorTemperatureAction() {
		mFilterName = "FaceBeautyAction";
	}

	/**
	 * Must run before doBegin to take effect; otherwise both values stay 0.
	 */
	public void setTemParam(float temp, float tint) {
		mTempRatio = temp;
		mTintRatio = tint;
	}

	@Override
	public void doBegin() {
		mColorTempFilter.setScale(mTempRatio, mTintRatio);
		notifyFilterChanged(mColorTempFilter, true, true);
	}

	@Override
	public void doEnd() {

	}
}
