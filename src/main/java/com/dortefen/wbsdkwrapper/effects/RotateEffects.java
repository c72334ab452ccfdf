/*
 * Builds the rotate-and-flip effect bar and wires its buttons to image actions. showEffectBar adds
 * the flip layout, binds each of the first four children of its container to a horizontal flip,
 * vertical flip, left rotation or right rotation action, pushes a fresh RotateGroup onto the
 * shared action stack, then notifies the editor and animates the bar in. Clicks run through
 * setupEffectListener, which uses the inherited mProcessing flag so only one action runs at a
 * time. getActionGroup returns null until showEffectBar has run.
 */
package com.dortefen.wbsdkwrapper.effects;

import android.view.View;
import android.view.ViewGroup;

import com.dortefen.api.editor.IWBEditorView;
import com.dortefen.api.editor.OnActionDoneCallback;
import com.dortefen.api.editor.actiongroup.ActionGroup;
import com.dortefen.api.editor.actiongroup.ActionGroupStack;
import com.dortefen.api.editor.actiongroup.RotateGroup;
import com.dortefen.api.editor.actions.AutoHFlipAction;
import com.dortefen.api.editor.actions.AutoLRotateAction;
import com.dortefen.api.editor.actions.AutoRRotateAction;
import com.dortefen.api.editor.actions.AutoVFlipAction;
import com.dortefen.api.editor.actions.EffectAction;
import com.dortefen.wbsdkwrapper.R;

import java.util.ArrayList;
import java.util.List;

public class RotateEffects extends AbsEffects {
	
	private int mEffectsId;
	private RotateGroup mGroup;
	
	public RotateEffects(IWBEditorView callback, ActionGroupStack actionStack) {
		super(callback, actionStack);
		mMenuId = 8;
	}
	
	@Override
	public ActionGroup getActionGroup() {
		return mGroup;
	}

	@Override
	public void showEffectBar(int effectsId) {
		// Setting this before the listeners are wired makes the first test in onClick true, so
		// tapping the already active action starts it again.
		mEffectsId = R.layout.wb_photoeditor_effects_flip;
		List<Integer> effectViewList = new ArrayList<Integer>();

		// 翻转
		effectViewList.add(R.layout.wb_photoeditor_effects_flip);
		// The cast lookup below has no null check, so it relies on this call having put the flip
		// layout inside mEffectActionLayout.
		addToNoneScrollContainer(effectViewList, 0);

		ViewGroup container = (ViewGroup) mEffectActionLayout.findViewById(R.id.photoeditor_effects_flip);

		// 水平翻转
		if (container.getChildAt(0) != null) {
			final EffectAction effect = new AutoHFlipAction();
			View effectView = container.getChildAt(0);
			setupEffectListener(effect, effectView);
		}
		// 竖直翻转
		if (container.getChildAt(1) != null) {
			final EffectAction effect = new AutoVFlipAction();
			View effectView = container.getChildAt(1);
			setupEffectListener(effect, effectView);
		}
		// 向左旋转
		if (container.getChildAt(2) != null) {
			final EffectAction effect = new AutoLRotateAction();
			View effectView = container.getChildAt(2);
			setupEffectListener(effect, effectView);
		}
		// 向右旋转
		if (container.getChildAt(3) != null) {
			final EffectAction effect = new AutoRRotateAction();
			View effectView = container.getChildAt(3);
			setupEffectListener(effect, effectView);
		}
		
		// A new group is pushed on every showing, and getActionGroup hands back this latest one.
		mGroup = new RotateGroup();
		mActionGroupStack.pushActionGroup(mGroup);

		mCallback.onChangeToEffect(mMenuId, R.string.photoedit_rotation);
		mEffectActionContainer.addView(mEffectActionLayout);
		showEffectBarAnim(true);
	}

	@Override
	public int getEffectIconResId() {
		return R.drawable.photoedit_type_rotate;
	}

	@Override
	public int getEffectNameResId() {
		return R.string.photoedit_rotation;
	}

	void setupEffectListener(final EffectAction effect, final View effectView) {
		effectView.setSoundEffectsEnabled(false);
		effect.setListener(effectView, new EffectAction.Listener() {
			@Override
			public void onClick() {
				// With mEffectsId set to the flip layout this is always true here, so any tap
				// proceeds unless an action is still processing.
				if (mEffectsId == R.layout.wb_photoeditor_effects_flip || mActiveEffectAction == null
						|| !mActiveEffectAction.equals(effect)) {
					// mProcessing stays true until the action's done callback fires; if that
					// callback never comes, later taps are ignored.
					if (mProcessing) {
						return;
					}
					mProcessing = true;
					// An open fullscreen tool is looked up from the root view and removed before
					// the new action starts.
					View fullView = mEffectActionLayout.getRootView().findViewById(R.id.fullscreen_effect_tool);
					if (fullView != null) {
						mToolFactory.removeFullscreenTool(true);
					}
					if (mActiveEffectView != null) {
						mActiveEffectView.setSelected(false);
					}
					mActiveEffectAction = effect;
					mActiveEffectView = effectView;
					mActiveEffectView.setSelected(true);

					mCallback.onEffectActionClick();

					// The tool panel is cleared and shown only for actions that ask for a toolbar.
					if (effect.isShowToolBar()) {
						mEffectToolPanel.removeAllViews();
						mEffectToolPanel.setVisibility(View.VISIBLE);
					}
					
					// The done callback is set before begin, so a completion reported during begin
					// still clears mProcessing.
					mActiveEffectAction.setFilterChangedCallback(new OnActionDoneCallback() {
						@Override
						public void onDone() {
							mProcessing = false;
						}
					});

					mActiveEffectAction.begin(mActionGroupStack, mToolFactory);
				}
			}

			@Override
			public void onDone() {
			}
		});
	}
}
