/*
 * Base for editor effect panels. The constructor takes the photo view, action container, effects
 * menu and tool panel from the editor view, finds the animation view from the container's root,
 * and builds an inflater and a tool factory. Subclasses build their option bar with
 * addToNoneScrollContainer or addToScrollContainer, both of which replace mEffectActionLayout.
 * Confirm and discard end or undo the active action, animate the action bar out, and when the
 * animation ends remove the fullscreen tool, detach mEffectActionLayout, reveal the detail view
 * and notify the callback. Both dereference mCallback, so setEffectsCallback must be called first.
 */
package com.dortefen.wbsdkwrapper.effects;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dortefen.api.editor.EffectsMenu;
import com.dortefen.api.editor.IEffects;
import com.dortefen.api.editor.IEffectsCallback;
import com.dortefen.api.editor.IWBEditorView;
import com.dortefen.api.editor.OnActionDoneCallback;
import com.dortefen.api.editor.OriginalPhotoProcess;
import com.dortefen.api.editor.PhotoView;
import com.dortefen.api.editor.actiongroup.ActionGroup;
import com.dortefen.api.editor.actiongroup.ActionGroupStack;
import com.dortefen.api.editor.actions.EffectAction;
import com.dortefen.api.editor.actions.EffectToolFactory;
import com.dortefen.wbsdkwrapper.R;
import com.dortefen.wbsdkwrapper.ui.AnimationManager;
import com.dortefen.wbsdkwrapper.ui.BarSwitchAnimation;

import java.util.List;

public abstract class AbsEffects implements IEffects {
	protected IEffectsCallback mCallback;
	protected EffectAction mActiveEffectAction;
	protected View mActiveEffectView;
	protected EffectToolFactory mToolFactory;
	protected int mMenuId;
	protected boolean mProcessing;
	protected ActionGroupStack mActionGroupStack;

	protected EffectsMenu mEffectMenu;
	protected View mDetailView;
	protected FrameLayout mEffectToolPanel;

	protected PhotoView mPhotoView;

	protected ViewGroup mEffectActionContainer;

	protected ViewGroup mEffectActionLayout;

	protected ViewGroup mDetailAnimView;
	protected LayoutInflater mInflater;

	private IWBEditorView mWBEditorView;

	public AbsEffects(IWBEditorView view, ActionGroupStack stack) {
		mWBEditorView = view;
		mPhotoView = view.getPhotoView();

		mEffectActionContainer = view.getEffectActionContainer();

		mActionGroupStack = stack;

		mEffectMenu = view.getEffectsMenu();
		mEffectToolPanel = view.getEffectToolPannel();

		mInflater = (LayoutInflater) mEffectActionContainer.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Searched from the root view rather than the container, so the animation view can sit
		// anywhere in the same hierarchy.
		mDetailAnimView = (ViewGroup) mEffectActionContainer.getRootView()
				.findViewById(R.id.effect_anim_view);

		mToolFactory = new EffectToolFactory(mEffectToolPanel, mInflater, view);
	}

	@Override
	public void setEffectsCallback(IEffectsCallback callback) {
		mCallback = callback;
	}

	@Override
	public void confrimCurrentEffect(final OriginalPhotoProcess process) {
		exitActiveEffect(null, false);

		if (mDetailView != null) {
			mDetailView.setVisibility(View.GONE);
		}
		// 隐藏shader工具条
		AnimationManager.addBarSwitchAnimation(mEffectActionContainer, 0, 1, null, 1, 0, 0,
				new BarSwitchAnimation.Callback() {

					@Override
					public void onAnimationEnd() {
						// When the original picture is used, a progress dialog stays up until the
						// queued command, built with this panel's action group, reports done.
						if (mCallback.isUseOriginlPicture()) { // 判断是否使用原片
							mCallback.createProgressDialog();
							process.addCommand(process.createNewCmd(2,
									null, new OriginalPhotoProcess.Callback() {
										@Override
										public void onDone(Object result) {

											mCallback.dismissProgressDialog();

											mCallback.onEffectDoneAnimationShow();
										}
									}, getActionGroup(), false));
						}

						mDetailAnimView.setVisibility(View.VISIBLE);

						mToolFactory.removeFullscreenTool(false);

						// The layout is detached from whatever parent holds it and the field is
						// cleared, so a later confirm or discard does not remove it twice and the
						// next addTo call builds a fresh one.
						if (mEffectActionLayout != null
								&& mEffectActionLayout.getParent() instanceof ViewGroup) {
							((ViewGroup) mEffectActionLayout.getParent())
									.removeView(mEffectActionLayout);
						}
						mEffectActionLayout = null;
						mCallback.onDoneSwitchAnimation();

						AnimationManager.addBarSwitchAnimation(null, 0, 1, mDetailAnimView, 1, 0,
								0, null);
					}
				});

		if (!mCallback.isUseOriginlPicture()) {
			// 显示动画
			mCallback.onEffectDoneAnimation();
		} else {
			// 隐藏动画
			mCallback.onEffectDoneAnimationHide();
		}

		// Runs right away, before the animation callback; the base version does nothing and
		// subclasses may override it.
		cleanup();
	}

	@Override
	public void discardCurrentEffect() {
		// Undoes through the action stack instead of ending the action, so the effect's changes
		// are reverted; needAnim false passes true to removeFullscreenTool.
		cancelActiveEffect(null, false);
		AnimationManager.addBarSwitchAnimation(mEffectActionContainer, 0, 1, null, 1, 0, 0,
				new BarSwitchAnimation.Callback() {
					@Override
					public void onAnimationEnd() {
						mToolFactory.removeFullscreenTool(false);
						if (mEffectActionLayout != null && mEffectActionLayout.getParent() instanceof ViewGroup)
							((ViewGroup)mEffectActionLayout.getParent()).removeView(mEffectActionLayout);
						mEffectActionLayout = null;
						mDetailAnimView.setVisibility(View.VISIBLE);
						AnimationManager.addBarSwitchAnimation(null, 0, 1, mDetailAnimView, 1, 0,
								0, null);
						mCallback.onDoneSwitchAnimation();

					}
				});
		mCallback.onEffectDiscard();

		cleanup();
	}

	/**
	 * 启动底部工具条切换动画
	 */
	public void showEffectBarAnim(boolean showEffect) {
		// Animates the detail view out and the action container in, or no container when
		// showEffect is false. Menu buttons are re-enabled and the detail view is hidden only
		// after the animation ends.
		AnimationManager.addBarSwitchAnimation(mDetailAnimView, 0, 1,
				showEffect ? mEffectActionContainer : null, 1, 0, 0, new BarSwitchAnimation.Callback() {
					@Override
					public void onAnimationEnd() {
						mEffectMenu.setButtonEnable(true);
						mDetailAnimView.setVisibility(View.GONE);
					}
				});
	}

	/**
	 * 隐藏相应的效果选项，而且立刻隐藏对应的详细操作项
	 * 
	 * @param showEffect
	 */
	public void showEffectBarAnimAndHideView(boolean showEffect) {
		// Hides the detail view at once instead of animating it out.
		mDetailAnimView.setVisibility(View.GONE);

		AnimationManager.addBarSwitchAnimation(null, 0, 1,
				showEffect ? mEffectActionContainer : null, 1, 0, 0, new BarSwitchAnimation.Callback() {
					@Override
					public void onAnimationEnd() {
						mEffectMenu.setButtonEnable(true);
					}
				});
	}

	/**
	 * A topScrollItem of 0 means no top bar: the second container is hidden and the idList layouts
	 * go into the first one. Otherwise the top layout fills the first bar and the idList layouts
	 * fill the second. This method does not attach mEffectActionLayout to any parent.
	 */
	public void addToNoneScrollContainer(List<Integer> idList, int topScrollItem) {

		mEffectActionLayout = (ViewGroup) mInflater.inflate(
				R.layout.wb_photoeditor_effects_linearlayout, null, false);

		ViewGroup container = (ViewGroup) mEffectActionLayout
				.findViewById(R.id.second_bar_container);
		final ViewGroup containerTop = (ViewGroup) mEffectActionLayout
				.findViewById(R.id.first_bar_container);

		ViewGroup effects;
		if (topScrollItem != 0) {
			effects = (ViewGroup) mInflater.inflate(topScrollItem, containerTop, false);

			containerTop.addView(effects);

			containerTop.setVisibility(View.VISIBLE);
		} else {
			container.setVisibility(View.GONE);
			// 没有顶部工具条时，选项放入第一栏
			container = containerTop;
		}
		// 处理多级选单
		for (Integer effectsId : idList) {
			// Inflating with the container as parent but attachToRoot false applies its layout
			// params before the explicit addView.
			effects = (ViewGroup) mInflater.inflate((int) effectsId, container, false);
			container.addView(effects);
		}
	}

	/**
	 * Replaces mEffectActionLayout with the gallery layout, puts one inflated layout in its scroll
	 * view and resets the scroll to the origin. It returns the scroll view, not the outer layout.
	 */
	public View addToScrollContainer(int effectsId) {

		mEffectActionLayout = (ViewGroup) mInflater.inflate(
				R.layout.wb_photoeditor_effects_gallery, null, false);

		final ViewGroup view = (ViewGroup) mEffectActionLayout.findViewById(R.id.scroll_view);

		ViewGroup effects = (ViewGroup) mInflater.inflate(effectsId, view, false);

		view.addView(effects);

		view.scrollTo(0, 0);
		view.setFocusable(true);

		return view;
	}

	public void cleanup() {
	}

	public abstract ActionGroup getActionGroup();

	/**
	 * Without an active action this does nothing, does not run onDone, and returns false.
	 * Otherwise it returns true as soon as the end is requested; the fullscreen tool removal, the
	 * photo view animation, clearing the action and onDone all happen later, in the end callback.
	 */
	protected boolean exitActiveEffect(final Runnable onDone, final boolean needAnim) {
		if (mActiveEffectAction != null) {
			if (mActiveEffectView != null) {
				mActiveEffectView.setSelected(false);
			}
			mActiveEffectAction.end(new Runnable() {
				@Override
				public void run() {
					View fullscreenTool = mEffectToolPanel.getRootView().findViewById(
							R.id.fullscreen_effect_tool);
					if (fullscreenTool != null) {
						mToolFactory.removeFullscreenTool(true);
					}
					mActionGroupStack.startPhotoViewAnimation();

					mActiveEffectAction = null;
					if (onDone != null)
						onDone.run();
				}
			});
			return true;
		}
		return false;
	}

	/**
	 * Always undoes the top of the action stack and returns true, even when no effect is active;
	 * onDone runs only from the undo callback.
	 */
	protected boolean cancelActiveEffect(final Runnable onDone, final boolean needAnim) {
		mActionGroupStack.undo(new OnActionDoneCallback() {

			@Override
			public void onDone() {
				View fullscreenTool = mEffectToolPanel.getRootView().findViewById(
						R.id.fullscreen_effect_tool);
				if (fullscreenTool != null) {
					mToolFactory.removeFullscreenTool(!needAnim);
				}

				mActiveEffectAction = null;
				if (onDone != null)
					onDone.run();
			}
		}, false);
		return true;
	}

	public void setDetailTitle(int resId) {
		// Guards against a null editor view.
		if (mWBEditorView != null) {
			mWBEditorView.setDetailTextResId(resId);
		}
	}

}
