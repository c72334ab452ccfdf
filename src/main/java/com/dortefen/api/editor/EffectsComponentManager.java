/*
 * Connects the editor's effect menu to registered effect components. addEffectComponent stores a
 * component in an EffectsMap and adds its menu button. Toggling a different id then makes that
 * component current and shows its bar. The current component is then confirmed against an
 * OriginalPhotoProcess or discarded, and both paths clear it and reset the id to -1. isInGroup
 * reports whether a component is current.
 */
package com.dortefen.api.editor;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dortefen.api.editor.actiongroup.ActionGroupStack;

public class EffectsComponentManager {
	private IEffects mCurrentEffects;
	private EffectsMap mEffectMap;
	private EffectsMenu mEffectMenu;
	int mEffectsId;
	
	public EffectsComponentManager(IWBEditorView editorView,PhotoView photoView,FrameLayout effectPannel,ActionGroupStack stack){
		mEffectMenu = editorView.getEffectsMenu();
		ViewGroup effectActionContainer = editorView.getEffectActionContainer();
		mEffectMap = new EffectsMap(photoView,mEffectMenu,effectActionContainer,effectPannel,stack);	
	}
	
	public void setCallback(IEffectsCallback callback){
		mEffectMap.setCallback(callback);
	}
	
	/**
	 * hasDetailMenu returns false, so this always falls through to switchToBar.
	 */
	public void switchToMenuDetail(int menuId, int menuDetailId){
		if (!hasDetailMenu()){
			switchToBar(menuId,menuDetailId);
		}
	}
	
	/**
	 * menuId must have been registered with addEffectComponent; otherwise the SparseArray lookup
	 * yields null and there is no component to show.
	 */
	public void switchToBar(int menuId, int menuDetailId){
		mCurrentEffects = this.getEffectsById(menuId);
		mCurrentEffects.showEffectBar(menuDetailId);
	}
	
	public void confrimCurrentEffect(final OriginalPhotoProcess photoProcess){
		mEffectMenu.setButtonDisable(0);
		if (mCurrentEffects != null){
			mCurrentEffects.confrimCurrentEffect(photoProcess);
			mCurrentEffects = null;
		}
		mEffectsId = -1;
		
	}
	
	public void discardCurrentEffect(){
		// Does nothing while the menu reports a press.
		if (!mEffectMenu.getPressed()){
			mEffectMenu.setButtonDisable(0);
			if (mCurrentEffects != null){
				mCurrentEffects.discardCurrentEffect();
				mCurrentEffects = null;
			}
			mEffectsId = -1;
		}		
	}
	
	private boolean hasDetailMenu(){
		return false;
	}
	
	public IEffects getEffectsById(final int menuId){
		return mEffectMap.get(menuId);
	}
	
	public void addEffectComponent(final int menuId,IEffects effectComponent){
		mEffectMap.addEffects(menuId,effectComponent);	
		mEffectMenu.addEffectMenuButton(menuId,effectComponent.getEffectIconResId(),effectComponent.getEffectNameResId());
		mEffectMenu.setOnToggleListener(new EffectsMenu.OnToggleListener() {
			
			@Override
			public boolean onToggle(boolean checked,int id) {
				// Toggling the id that is already current leaves its bar alone; the listener
				// always returns false.
				if(mEffectsId != id) {
					switchToMenuDetail(id, -1);
				}
				return false;
			}
		});
	}
	
	public void removeEffectComponent(final int menuId){
		mEffectMap.removeEffects(menuId);
	}
	
	public boolean isInGroup(){
		return mCurrentEffects != null;
	}
	
	public void setMenuEnable(boolean enabled){
		mEffectMenu.setButtonEnable(enabled);
	}

	public int getEffectId() {
		return mEffectsId;
	}

}
