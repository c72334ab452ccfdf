package com.dortefen.wbsdkwrapper.effects;

import android.view.View;
import android.view.ViewGroup;

import com.dortefen.api.editor.IWBEditorView;
import com.dortefen.api.editor.OnActionDoneCallback;
import com.dortefen.api.editor.actiongroup.ActionGroup;
import com.dortefen.api.editor.actiongroup.ActionGroupStack;
import com.dortefen.api.editor.actiongroup.CropGroup;
import com.dortefen.api.editor.actions.Crop11Action;
import com.dortefen.api.editor.actions.Crop23Action;
import com.dortefen.api.editor.actions.EffectAction;
import com.dortefen.api.editor.actions.FreeCropAction;
import com.dortefen.wbsdkwrapper.R;

/**
 * Crop bar (menu id 1). Each showing builds the crop layout, wires the free, 1:1 and four
 * fixed-ratio buttons, and pushes a fresh CropGroup.
 */
public class CropEffects extends AbsEffects {

	private int mEffectsId;
	private CropGroup mGroup;

	public CropEffects(IWBEditorView photoView, ActionGroupStack actionGroupStack) {
		super(photoView, actionGroupStack);
		mMenuId = 1;
	}

	@Override
	public void showEffectBar(int effectsId) {
		// The effectsId argument is not used. mEffectsId is always the crop layout, so the
		// re-click guard in setupEffectListener always applies here.
		this.mEffectsId = R.layout.wb_photoeditor_effects_crop;
		
		addToScrollContainer(R.layout.wb_photoeditor_effects_crop);

		addCutEffects(mEffectActionLayout);

		// A new group is pushed on every showing, and getActionGroup returns the most recent one.
		mGroup = new CropGroup();

		mActionGroupStack.pushActionGroup(mGroup);
		
		mCallback.onChangeToEffect(this.mMenuId, R.string.photoedit_clipping);
		mEffectActionContainer.addView(mEffectActionLayout);
		showEffectBarAnim(true);

	}

	@Override
	public int getEffectIconResId() {
		return R.drawable.photoedit_type_clipping;
	}
	
	@Override
	public int getEffectNameResId() {
		return R.string.photoedit_clipping;
	}

	void setupEffectListener(final EffectAction effect, View effectView) {
        effectView.setSoundEffectsEnabled(false);
        
		effect.setListener(effectView, new EffectAction.Listener() {
			@Override
			public void onClick() {
				// Re-clicking the active action is ignored, except on the flip bar
				if (mEffectsId != R.layout.wb_photoeditor_effects_flip && mActiveEffectAction != null
						&& mActiveEffectAction.equals(effect)) {
					return;
				}
				
				// mProcessing is cleared only by the action's done callback. Until begin() reports
				// done, every other click is dropped.
				if(mProcessing)
					return;
				mProcessing = true;
				
				// A fullscreen tool left by an earlier action is removed before the next action
				// begins.
				View fullscreenTool = mEffectActionLayout.getRootView().findViewById(R.id.fullscreen_effect_tool);
				if (fullscreenTool != null) {
					mToolFactory.removeFullscreenTool(true);
				}

				if (mActiveEffectView != null) {
					mActiveEffectView.setSelected(false);
				}

				mActiveEffectAction = effect;
				mActiveEffectView = effectView;
				mActiveEffectView.setSelected(true);
				mCallback.onEffectActionClick();
				
				if (mActiveEffectAction.isShowToolBar()) {
					mEffectToolPanel.removeAllViews();
					mEffectToolPanel.setVisibility(View.VISIBLE);
				}
				
				mActiveEffectAction.setFilterChangedCallback(new OnActionDoneCallback() {

					@Override
					public void onDone() {
						mProcessing = false;
					}
					
				});
				mActiveEffectAction.begin(mActionGroupStack, mToolFactory);
			}

			@Override
			public void onDone() {
			}

		});
	}

	private void addCutEffects(ViewGroup effects) {

		final FreeCropAction fAction = new FreeCropAction();
		View fActionView = effects.findViewById(R.id.photoeditor_crop_action_free);
		setupEffectListener(fAction, fActionView);

		final Crop11Action eAction = new Crop11Action();
		View eActionView = effects.findViewById(R.id.photoeditor_crop_action_11);
		setupEffectListener(eAction, eActionView);

		final Crop23Action aAction = new Crop23Action();
		View aActionView = effects.findViewById(R.id.photoeditor_crop_action_3_4);
		// Ratios are width over height, matching the view ids: 3/4 = 0.75, 4/3 = 1.3333334, 9/16 =
		// 0.5625, 16/9 = 1.7777778. Every fixed ratio reuses Crop23Action, and mFilterName is what
		// tells them apart.
		aAction.setCropType(9);
		aAction.mFilterName = "Crop34Action";
		aAction.setCropRatio(0.75F);
		aActionView.setSelected(false);
		setupEffectListener(aAction, aActionView);

		final Crop23Action pAction = new Crop23Action();
		View pActionView = effects.findViewById(R.id.photoeditor_crop_action_4_3);
		pAction.setCropType(10);
		pAction.mFilterName = "Crop43Action";
		pAction.setCropRatio(1.3333334F);
		pActionView.setSelected(false);
		setupEffectListener(pAction, pActionView);

		final Crop23Action oAction = new Crop23Action();
		View oActionView = effects.findViewById(R.id.photoeditor_crop_action_9_16);
		oAction.setCropType(7);
		oAction.mFilterName = "Crop916Action";
		oAction.setCropRatio(0.5625F);
		oActionView.setSelected(false);
		setupEffectListener(oAction, oActionView);

		final Crop23Action tAction = new Crop23Action();
		View tActionView = effects.findViewById(R.id.photoeditor_crop_action_16_9);
		tAction.setCropType(8);
		tAction.mFilterName = "Crop169Action";
		tAction.setCropRatio(1.7777778F);
		tActionView.setSelected(false);
		setupEffectListener(tAction, tActionView);
	}

	@Override
	public ActionGroup getActionGroup() {
		return mGroup;
	}

}
