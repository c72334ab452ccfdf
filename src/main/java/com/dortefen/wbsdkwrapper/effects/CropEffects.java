/*
 * Builds the crop tool bar and binds six crop actions to their views: free, 1:1 and four fixed
 * ratios. It then pushes a fresh CropGroup onto the shared action-group stack and reports the menu
 * switch through the callback. Every view tap goes through setupEffectListener, which moves the
 * selection highlight, closes any fullscreen tool and starts the tapped action against the stack
 * and tool factory. The inherited mProcessing flag is shared by all six listeners, so only one
 * action runs until its done callback clears the flag. getActionGroup hands back the group pushed
 * by the latest showEffectBar call.
 */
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
import com.dortefen.api.editor.actions.CropAction;
import com.dortefen.api.editor.actions.EffectAction;
import com.dortefen.api.editor.actions.FreeCropAction;
import com.dortefen.wbsdkwrapper.R;

public class CropEffects extends AbsEffects {

	private int mEffectsId;
	private CropGroup mGroup;

	public CropEffects(IWBEditorView photoView, ActionGroupStack actionGroupStack) {
		super(photoView, actionGroupStack);
		mMenuId = 1;
	}

	@Override
	public void showEffectBar(int effectsId) {
		// The stored id is always the crop layout, whatever effectsId the caller passes.
		this.mEffectsId = R.layout.wb_photoeditor_effects_crop;
		
		addToScrollContainer(R.layout.wb_photoeditor_effects_crop);

		// The crop views are looked up inside mEffectActionLayout, which addToScrollContainer has
		// just filled, so this binding must come after that call.
		addCutEffects(mEffectActionLayout);

		// A new group is created and pushed on every show, so each opening of the bar gets its own
		// entry on the stack.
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
        
		// One listener is made per action, and each closes over its own effect and effectView.
		effect.setListener(effectView, new EffectAction.Listener() {
			@Override
			public void onClick() {
				// Re-clicking the active action is ignored, except on the flip bar
				if (mEffectsId != R.layout.wb_photoeditor_effects_flip && mActiveEffectAction != null
						&& mActiveEffectAction.equals(effect)) {
					return;
				}
				
				// The flag stays true from here until the action's done callback runs, so taps
				// that arrive while an action is running are dropped.
				if(mProcessing)
					return;
				mProcessing = true;
				
				// The fullscreen tool is searched for from the root view, so one that sits outside
				// this bar's layout is still found and removed before the new action starts.
				View fullscreenTool = mEffectActionLayout.getRootView().findViewById(R.id.fullscreen_effect_tool);
				if (fullscreenTool != null) {
					mToolFactory.removeFullscreenTool(true);
				}

				if (mActiveEffectView != null) {
					mActiveEffectView.setSelected(false);
				}

				// The active action and view are swapped before begin runs, so the next tap
				// compares against this action.
				mActiveEffectAction = effect;
				mActiveEffectView = effectView;
				mActiveEffectView.setSelected(true);
				mCallback.onEffectActionClick();
				
				if (mActiveEffectAction.isShowToolBar()) {
					mEffectToolPanel.removeAllViews();
					mEffectToolPanel.setVisibility(View.VISIBLE);
				}
				
				// The callback is set before begin so that a done signal raised during begin still
				// clears the flag.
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

	/**
	 * The layout must contain all six view ids, because each lookup result is passed straight to
	 * setupEffectListener, which calls methods on the view.
	 */
	private void addCutEffects(ViewGroup effects) {

		final FreeCropAction freeCropAction = new FreeCropAction();
		View freeCropActionView = effects.findViewById(R.id.photoeditor_crop_action_free);
		setupEffectListener(freeCropAction, freeCropActionView);

		final Crop11Action crop11Action = new Crop11Action();
		View crop11ActionView = effects.findViewById(R.id.photoeditor_crop_action_11);
		setupEffectListener(crop11Action, crop11ActionView);

		// Crop23Action serves every fixed ratio; the crop type, name and ratio set on it choose
		// the shape, and 0.75 equals 3 divided by 4.
		final Crop23Action crop34Action = new Crop23Action();
		View crop34ActionView = effects.findViewById(R.id.photoeditor_crop_action_3_4);
		crop34Action.setCropType(CropAction.CROP_TYPE_34);
		crop34Action.mFilterName = "Crop34Action";
		crop34Action.setCropRatio(0.75F);
		crop34ActionView.setSelected(false);
		setupEffectListener(crop34Action, crop34ActionView);

		final Crop23Action crop43Action = new Crop23Action();
		View crop43ActionView = effects.findViewById(R.id.photoeditor_crop_action_4_3);
		crop43Action.setCropType(CropAction.CROP_TYPE_43);
		crop43Action.mFilterName = "Crop43Action";
		// 1.3333334 is 4/3 rounded to float, just as 0.5625 below is 9/16 and 1.7777778 is 16/9.
		crop43Action.setCropRatio(1.3333334F);
		crop43ActionView.setSelected(false);
		setupEffectListener(crop43Action, crop43ActionView);

		final Crop23Action crop916Action = new Crop23Action();
		View crop916ActionView = effects.findViewById(R.id.photoeditor_crop_action_9_16);
		crop916Action.setCropType(CropAction.CROP_TYPE_9_16);
		crop916Action.mFilterName = "Crop916Action";
		crop916Action.setCropRatio(0.5625F);
		crop916ActionView.setSelected(false);
		setupEffectListener(crop916Action, crop916ActionView);

		final Crop23Action crop169Action = new Crop23Action();
		View crop169ActionView = effects.findViewById(R.id.photoeditor_crop_action_16_9);
		crop169Action.setCropType(CropAction.CROP_TYPE_16_9);
		crop169Action.mFilterName = "Crop169Action";
		crop169Action.setCropRatio(1.7777778F);
		crop169ActionView.setSelected(false);
		setupEffectListener(crop169Action, crop169ActionView);
	}

	/**
	 * This is null until showEffectBar has run once.
	 */
	@Override
	public ActionGroup getActionGroup() {
		return mGroup;
	}

}
