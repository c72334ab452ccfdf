/*
 * Callbacks that effect components use to reach the host screen: progress dialogs, done and
 * discard animations, title text, the original-picture choice and switching to another effect.
 */
package com.dortefen.api.editor;

public interface IEffectsCallback {
	
	public void createProgressDialog();

	public void dismissProgressDialog();

	public boolean isUseOriginlPicture();

	public void onEffectDoneAnimationShow() ;

	public void onEffectDoneAnimation();
	
	public void onEffectDoneAnimationHide();

	public void onEffectDiscard();

	
	public void onDoneSwitchAnimation() ;

	public void onEffectActionClick() ;

	public void setTitleBarText(final int resid) ;

	public void onChangeToEffect(int effectId,int detailId);
	
}
