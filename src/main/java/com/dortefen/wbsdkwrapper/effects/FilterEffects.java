/*
 * Builds the filter bar as a horizontal row with one thumbnail view per filter from the first
 * filter group of WBFilterManager. Each view is tied to its own MicroAction. It then pushes a new
 * FilterGroup onto the shared stack and reports the menu switch. When effectsId matches a filter's
 * index, that filter's listener is kept, tapped on the caller's behalf, and the list is scrolled
 * to it after a short delay. Every tap path shares the inherited mProcessing flag, which is set on
 * tap and cleared by the action's done callback, so taps made while a filter is still being
 * applied are ignored. mCurrentView and mCurrentFilter track the highlighted item across taps.
 */
package com.dortefen.wbsdkwrapper.effects;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortefen.api.editor.IWBEditorView;
import com.dortefen.api.editor.OnActionDoneCallback;
import com.dortefen.api.editor.actiongroup.ActionGroup;
import com.dortefen.api.editor.actiongroup.ActionGroupStack;
import com.dortefen.api.editor.actiongroup.FilterGroup;
import com.dortefen.api.editor.actions.EffectAction;
import com.dortefen.api.editor.actions.MicroAction;
import com.dortefen.api.filter.BaseFilterDes;
import com.dortefen.camera.PhoneProperty;
import com.dortefen.camera.util.GalleryUtils;
import com.dortefen.common.Log;
import com.dortefen.wbsdkwrapper.R;
import com.dortefen.wbsdkwrapper.WBFilterManager;
import com.dortefen.wbsdkwrapper.filterIcon.FilterIconProcess;
import com.dortefen.wbsdkwrapper.filterIcon.FilterSaveUtil;

import java.util.Vector;

public class FilterEffects extends AbsEffects {

	private View mCurrentView;
	private EffectAction.Listener mCurrentViewListener;
	private BaseFilterDes mCurrentFilter;

	private LinearLayout mFilterContainer1;

	/**
	 * The index of the filter to preselect, where -1 means none, because no list index is ever -1.
	 */
	private int mDefaultFilter = -1;

	private Handler mHandler = new Handler();
	private Activity mActivity ;

	private FilterGroup mGroup;

	public FilterEffects(Activity activity, IWBEditorView photoView, ActionGroupStack actionGroupStack) {
		super(photoView, actionGroupStack);
		mActivity = activity;
		mMenuId = 2;
	}
	
	@Override
	public void showEffectBar(int effectsId) {
		this.mDefaultFilter = effectsId;
		// These are reset before the list is rebuilt so a listener from a previous show cannot be
		// re-clicked.
		mCurrentView = null;
		mCurrentViewListener = null;
		final View scrollView = addToScrollContainer(R.layout.wb_photoeditor_effects_filter_list1);

		mFilterContainer1 = (LinearLayout) mEffectActionLayout.findViewById(R.id.filter_container1);
		// Only the first group is shown, so the vector must hold at least one group, or get(0)
		// throws.
		Vector<WBFilterManager.FilterGroup> filterGroups = WBFilterManager.getFilterGroupList();
		createFilterList(mFilterContainer1, filterGroups.get(0).mFilterList);
		mEffectActionContainer.addView(mEffectActionLayout);
		mGroup = new FilterGroup();
		mActionGroupStack.pushActionGroup(mGroup);
		mCallback.onChangeToEffect(mMenuId, R.string.photoedit_filter);
		showEffectBarAnimAndHideView(true);
		// Preselect the default filter and scroll the list to it
		if (mCurrentViewListener != null) {
			mCurrentViewListener.onClick();
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					 // The offset is 70 dp times one less than the index: for mDefaultFilter 3 it
					 // is 140 dp in pixels, run 200 ms later so the scroll happens after the newly
					 // added list has had time to be laid out.
					 scrollView.scrollTo((GalleryUtils.dpToPixel(70)) * (mDefaultFilter - 1), 0);
				}

			}, 200);

		}

	}

	@Override
	public int getEffectIconResId() {
		return R.drawable.photoedit_type_filter;
	}
	
	@Override
	public int getEffectNameResId() {
		return R.string.photoedit_filter;
	}

	private void createFilterList(LinearLayout container, Vector<BaseFilterDes> filters) {
		EffectAction.Listener viewListener = null;
		// A null container, null list or empty list adds nothing and leaves the preselection
		// fields untouched.
		if (container != null && filters != null && filters.size() > 0) {
			for (int i = 0; i < filters.size(); i++) {
				View view = createFilterView(filters.get(i));
				viewListener = setViewListener(filters.get(i), view);
				container.addView(view);
				// i counts from 0, so mDefaultFilter is a zero-based position in this group's
				// list.
				if (i == mDefaultFilter) {
					mCurrentView = view;
					mCurrentFilter = filters.get(i);
					mCurrentViewListener = viewListener;
				} 
			}
		}
	}

	public View createFilterView(BaseFilterDes tool) {
		View view = mActivity.getLayoutInflater().inflate(R.layout.filter_item_photoeditor, null);
        view.setSoundEffectsEnabled(false);
		// The filter descriptor is kept as the view's tag.
		view.setTag(tool);
		view.setEnabled(true);
		view.setClickable(true);
		ImageView mFilterIcon = (ImageView) view.findViewById(R.id.filter_icon);
		
		// Use the cached icon if present, otherwise render one from the raw thumbnail
		Bitmap bmp = BitmapFactory.decodeFile(FilterSaveUtil.getFilterIconCacheDirectory(mActivity).getAbsolutePath() + "/" + tool.iconName);
			if (bmp != null) {		
			mFilterIcon.setImageBitmap(bmp);
		} else {

			// When the phone property turns front filters off, the plain thumbnail is shown with
			// no rendering.
			if (PhoneProperty.instance().isCloseFrontFilter()) {
				mFilterIcon.setImageResource(R.drawable.native_mini);
			} else {
				long startTime = System.currentTimeMillis();
				Bitmap rawBmp = BitmapFactory.decodeResource(mActivity.getResources(),R.drawable.native_mini);
				FilterIconProcess filterIconProcess = new FilterIconProcess();
				// The processor is set up, switched to this filter, then run on the decoded
				// thumbnail, and a null result falls back to the plain thumbnail.
				filterIconProcess.init();
				filterIconProcess.changeFilter(tool);
				Bitmap filterBmp = filterIconProcess.makeFilter(rawBmp);
				if(filterBmp != null)
				{
					mFilterIcon.setImageBitmap(filterBmp);
				}
				else
				{
					mFilterIcon.setImageResource(R.drawable.native_mini);
				}
				Log .d("FilterEffects", "filter process time:" + (System.currentTimeMillis() - startTime));
				
			}

		}
		String filterName = tool.label;
		// Two-character labels get a space between them: "AB" becomes "A B". Other lengths are
		// shown unchanged.
		if (filterName.length()==2)
		{
			filterName = filterName.substring(0, 1) + " " +filterName.substring(1, 2);
		}
		((TextView) view.findViewById(R.id.name)).setText(filterName);
		return view;
	}

	private EffectAction.Listener setViewListener(final BaseFilterDes tool, final View view) {
		// Each filter gets its own MicroAction that carries the descriptor as filter_tool.
		final MicroAction microAction = new MicroAction();
		microAction.filter_tool = tool;
		final EffectAction.Listener listener = new EffectAction.Listener() {

			@Override
			public void onClick() {
				if(mProcessing)
					return;
				mProcessing = true;
				if (mCurrentView != null)
				{
					RelativeLayout relativeLayout = (RelativeLayout) mCurrentView.findViewById(R.id.filter_icon_bg);
					if(relativeLayout != null)
					{
						// Background resource 0 removes the selected-state drawable from the
						// previously highlighted item.
						relativeLayout.setBackgroundResource(0);
					}
					mCurrentView.setSelected(false);
				}
				view.findViewById(R.id.filter_icon_bg).setBackgroundResource(R.drawable.filter_item_selected);
				view.setSelected(true);
				mCurrentView = view;
				
				View fullscreenTool = mEffectActionContainer.getRootView().findViewById(R.id.fullscreen_effect_tool);
				if (fullscreenTool != null) {
					mToolFactory.removeFullscreenTool(true);
				}
				
				mCallback.onEffectActionClick();
				// The active action and current filter are updated before begin, so the bar state
				// already names the new filter while it is applied.
				mActiveEffectAction = microAction;
				mCurrentFilter = tool;

				if (mActiveEffectAction.isShowToolBar()) {
					mEffectToolPanel.removeAllViews();
					mEffectToolPanel.setVisibility(View.VISIBLE);
				}
				
				
				
				// This path shows the progress dialog for every filter, whereas
				// setupEffectListener shows it only for filters marked as taking a long time.
				mCallback.createProgressDialog();
				mActiveEffectAction.setFilterChangedCallback(new OnActionDoneCallback() {

					@Override
					public void onDone() {
						mProcessing = false;
						mCallback.dismissProgressDialog();
					}
					
				});
				mActiveEffectAction.begin(mActionGroupStack, mToolFactory);

			}

			@Override
			public void onDone() {
				// The listener's own onDone also clears the flag.
				mProcessing = false;
			}

		};
		microAction.setListener(view, listener);
		// The listener is returned so createFilterList can keep the default item's listener and
		// showEffectBar can call it.
		return listener;
	}
	
	void setupEffectListener(final EffectAction effect, View effectView) {
        effectView.setSoundEffectsEnabled(false);
		effect.setListener(effectView, new EffectAction.Listener() {
			@Override
			public void onClick() {
				if(mProcessing)
					return;
				mProcessing = true;
				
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
				// The cast requires every effect bound through this method to be a MicroAction.
				mCurrentFilter = ((MicroAction)effect).filter_tool;
				
				if (mActiveEffectAction.isShowToolBar()) {
					mEffectToolPanel.removeAllViews();
					mEffectToolPanel.setVisibility(View.VISIBLE);
				}
				
				// The dialog is shown only for filters that report a long run time, but the done
				// callback dismisses it in every case.
				if(mCurrentFilter.isConsumeLongTime())
					mCallback.createProgressDialog();
				
				mActiveEffectAction.setFilterChangedCallback(new OnActionDoneCallback() {

					@Override
					public void onDone() {
						mProcessing = false;
						mCallback.dismissProgressDialog();
					}
					
				});
				mActiveEffectAction.begin(mActionGroupStack, mToolFactory);
			}

			@Override
			public void onDone() {
			}

		});
	}

	@Override
	public ActionGroup getActionGroup() {
		// This is null until showEffectBar has pushed a group.
		return mGroup;
	}

}
