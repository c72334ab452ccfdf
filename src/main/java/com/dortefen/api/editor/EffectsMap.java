/*
 * Holds effect components keyed by menu id in a SparseArray, with the photo view, menu, containers
 * and action stack it was built with. It keeps one IEffectsCallback and gives it to every
 * component, whether the callback is set before or after the component is added.
 */
package com.dortefen.api.editor;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dortefen.api.editor.actiongroup.ActionGroupStack;

public class EffectsMap {
	private IEffectsCallback mEffectsCallback;
	private SparseArray<IEffects> mEffects = new SparseArray<IEffects>();	
	protected PhotoView mPhotoView;
	
	protected ViewGroup mContainer;
	protected ActionGroupStack mGroupStack;
	protected EffectsMenu mEffectMenu;
	protected LayoutInflater mInflater;
	protected FrameLayout mEffectToolPanel;

	public EffectsMap(PhotoView glview,EffectsMenu effectMenu ,ViewGroup container,FrameLayout effectPannel, ActionGroupStack groupStack) {
		mPhotoView = glview;
		mContainer = container;
		mGroupStack = groupStack;
		mEffectMenu = effectMenu;
		mEffectToolPanel = effectPannel;
		mInflater = (LayoutInflater) container.getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void addEffects(int menuId,IEffects effects){
		// A second add for the same id keeps the first component, yet the passed component still
		// receives the current callback.
		if (mEffects.get(menuId) == null){
			mEffects.append(menuId, effects);
		}
		if (effects != null){
			effects.setEffectsCallback(mEffectsCallback);
		}
	}
	
	public void removeEffects(int menuId){
		if (mEffects.get(menuId) != null){
			mEffects.remove(menuId);
		}
	}

	public IEffects get(int effectId) {
		return mEffects.get(effectId);
	}
	
	/**
	 * Replaces the callback on components already stored; components added later get it in
	 * addEffects.
	 */
	public void setCallback(IEffectsCallback callback){
		mEffectsCallback = callback;
		if (mEffects.size() > 0){
			final int size = mEffects.size();
			for (int i = 0; i < size ;++i){
				IEffects effects = mEffects.valueAt(i);
				effects.setEffectsCallback(callback);
			}
		}
	}

}
