/*
 * Builds the auto-enhance bar: a single non-scrolling layout holding four optimize actions, each
 * with its own filter mode and two of them with a bitmap loaded from a raw resource. It pushes a
 * new AutoGroup onto the shared stack and queues a histogram update of the current photo on the
 * photo view, so the group gets image statistics without blocking this call. Taps go through
 * setupEffectListener, which moves the selection, shows a progress dialog for most modes, and
 * starts the action. The inherited mProcessing flag gates taps until the action's done callback
 * clears it and dismisses the dialog.
 */
package com.dortefen.wbsdkwrapper.effects;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dortefen.api.editor.IWBEditorView;
import com.dortefen.api.editor.OnActionDoneCallback;
import com.dortefen.api.editor.actiongroup.ActionGroup;
import com.dortefen.api.editor.actiongroup.ActionGroupStack;
import com.dortefen.api.editor.actiongroup.AutoGroup;
import com.dortefen.api.editor.actions.EffectAction;
import com.dortefen.api.editor.actions.OptimizeAction;
import com.dortefen.api.filter.FilterManager;
import com.dortefen.camera.Util;
import com.dortefen.camera.editor.filters.OptimizeFilter;
import com.dortefen.common.BitmapUtils;
import com.dortefen.wbsdkwrapper.R;

import java.util.ArrayList;
import java.util.List;

public class EnhanceEffects extends AbsEffects {

	private int mEffectsId;
	private AutoGroup mAutoGroup;

	public EnhanceEffects(IWBEditorView photoView, ActionGroupStack actionGroupStack) {
		super(photoView, actionGroupStack);
		mMenuId = 4;
	}

	@Override
	public void showEffectBar(int effectsId) {
		// The caller's id is kept and is also the id reported to onChangeToEffect below.
		this.mEffectsId = effectsId;
		
		List<Integer> effectList = new ArrayList<Integer>();
		effectList.add(R.layout.wb_photoeditor_effects_auto);
		
		// The list holds one layout, and 0 is passed with it to addToNoneScrollContainer.
		addToNoneScrollContainer(effectList, 0);
		
		// The auto actions are added into this inner container, not straight into
		// mEffectActionLayout.
		ViewGroup container = (ViewGroup) mEffectActionLayout.findViewById(R.id.photoeditor_effects_auto);
		addAutoEffects(container);

		mAutoGroup = new AutoGroup();
		// The histogram is computed later by the photo view's queue, against whatever photo it
		// holds when the runnable runs, not at the time this call is made.
		mPhotoView.queue(new Runnable() {
			
			@Override
			public void run() {
				mAutoGroup.updateHistogram(mPhotoView.getPhoto());
			}
		});
		// The group is pushed at once, even though its histogram may not be filled yet.
		mActionGroupStack.pushActionGroup(mAutoGroup);
		
		mCallback.onChangeToEffect(this.mEffectsId, R.string.auto_string);
		mEffectActionContainer.addView(mEffectActionLayout);
		showEffectBarAnim(true);
	}

	@Override
	public int getEffectIconResId() {
		return R.drawable.photoedit_type_auto;
	}
	
	@Override
	public int getEffectNameResId() {
		return R.string.auto_string;
	}

	private void addAutoEffects(ViewGroup effects) {
		// The 10 dp padding is converted to pixels once and applied to the left and right of every
		// action view, keeping each view's own top and bottom padding.
		int padding = Util.dpToPixel(10);
		final OptimizeAction oAction = new OptimizeAction();
		// One params object with weight 1 is shared by all four views, so they split the row
		// equally.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
		View oActionView = mInflater.inflate(R.layout.wb_photosaver_auto_action, null);
		oAction.setParams(oActionView, R.drawable.photoedit_detail_enhance_pic, R.string.auto_enhance);
		oAction.filter = new OptimizeFilter(0);
		oAction.mFilterName = "AutoEnhance";
		oActionView.setPadding(padding, oActionView.getPaddingTop(), padding, oActionView.getPaddingBottom());
		setupEffectListener(oAction, oActionView);
		effects.addView(oActionView, lp);
		
		final OptimizeAction lightFillAction = new OptimizeAction();
		oActionView = mInflater.inflate(R.layout.wb_photosaver_auto_action, null);
		lightFillAction.setParams(oActionView, R.drawable.photoedit_detail_enhance_light_fill, R.string.auto_light_fill);
		lightFillAction.filter = new OptimizeFilter(1);
		lightFillAction.mFilterName = "AutoLightFill";
		// Only the light-fill and portrait modes get an extra bitmap, decoded from a raw resource.
		lightFillAction.filter.setBitmap(getFlashBitmap(R.raw.flash));
		oActionView.setPadding(padding, oActionView.getPaddingTop(), padding, oActionView.getPaddingBottom());
		setupEffectListener(lightFillAction, oActionView);
		effects.addView(oActionView, lp);
		
		final OptimizeAction portraitAction = new OptimizeAction();
		oActionView = mInflater.inflate(R.layout.wb_photosaver_auto_action, null);
		portraitAction.setParams(oActionView, R.drawable.photoedit_detail_enhance_portrait, R.string.auto_people);
		// The mode ids are 0, 1, 4 and 2 in this order, and the food action's id 2 is the one the
		// tap handler skips for the progress dialog.
		portraitAction.filter = new OptimizeFilter(4);
		portraitAction.mFilterName = "AutoPeople";
		portraitAction.filter.setBitmap(getFlashBitmap(R.raw.people));
		oActionView.setPadding(padding, oActionView.getPaddingTop(), padding, oActionView.getPaddingBottom());
		setupEffectListener(portraitAction, oActionView);
		effects.addView(oActionView, lp);
		
		final OptimizeAction foodAction = new OptimizeAction();
		oActionView = mInflater.inflate(R.layout.wb_photosaver_auto_action, null);
		foodAction.setParams(oActionView, R.drawable.photoedit_detail_enhance_food, R.string.auto_food);
		foodAction.filter = new OptimizeFilter(2);
		foodAction.mFilterName = "AutoFood";
		oActionView.setPadding(padding, oActionView.getPaddingTop(), padding, oActionView.getPaddingBottom());
		setupEffectListener(foodAction, oActionView);
		effects.addView(oActionView, lp);
	}

	void setupEffectListener(final EffectAction effect, View effectView) {
        effectView.setSoundEffectsEnabled(false);
		effect.setListener(effectView, new EffectAction.Listener() {
			@Override
			public void onClick() {
				// Sameness is judged by filter name, so a second action that reused an existing
				// name could never be chosen while the first is active.
				if (mActiveEffectAction != null && mActiveEffectAction.mFilterName.equals(effect.mFilterName)) {
					return;
				}
				if(mProcessing)
					return;
				mProcessing = true;
				
				// Any open fullscreen tool is looked up from the root view and removed before the
				// new action begins.
				View fullscreenTool = mEffectActionContainer.getRootView().findViewById(R.id.fullscreen_effect_tool);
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
				
				// Every filter type except 2 (food) shows a progress dialog
				if(mActiveEffectAction instanceof OptimizeAction && (((OptimizeAction)mActiveEffectAction).filter.getId() != 2))
					mCallback.createProgressDialog();
				 
				// The done callback is the only place the flag is cleared and the dialog
				// dismissed, so the bar stays locked to taps until the action reports it has
				// finished.
				mActiveEffectAction.setFilterChangedCallback(new OnActionDoneCallback() {

					@Override
					public void onDone() {
						mProcessing = false;
						mCallback.dismissProgressDialog();
						if(mEffectsId == R.layout.wb_photoeditor_effects_auto){
						}
						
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
	 * This relies on FilterManager.main_Context being set before the bar is built.
	 */
	private Bitmap getFlashBitmap(int rid){
		return BitmapUtils.decodeBitmap(FilterManager.main_Context, rid);
	}

	@Override
	public ActionGroup getActionGroup() {
		// This is null until showEffectBar has run.
		return mAutoGroup;
	}
}
