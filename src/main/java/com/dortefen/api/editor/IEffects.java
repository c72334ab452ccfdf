/*
 * Effect component contract: show its bar, confirm or discard the edit, and give its menu icon and
 * name.
 */
package com.dortefen.api.editor;

public interface IEffects {
	
	void setEffectsCallback(IEffectsCallback callback);
	
	void showEffectBar(int effectDetailId);
	
	void confrimCurrentEffect(final OriginalPhotoProcess photoProcess);
	
	void discardCurrentEffect();
	
	int getEffectIconResId();
	
	int getEffectNameResId();
	
}
