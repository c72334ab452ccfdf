/*
 * Connects the camera screen's filter bar to the activity. It inflates the icon bar list into the
 * filter container, loads filters into it, and on each pick updates mCurrentFilter, calls
 * refreshFilterButton, and then tells the activity. The list view is built lazily by
 * getIconBarListView or initializeFilterListBar, while initFilterGroupView is a hook for
 * subclasses, called from the constructor. Filter data and the mFilterAdded reload flag live in
 * WBFilterManager's static state, which this class reads and clears.
 */
package com.dortefen.wbsdkwrapper.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortefen.api.camera.IWBCameraFilterView;
import com.dortefen.api.filter.BaseFilterDes;
import com.dortefen.api.filter.filters.LensFilter;
import com.dortefen.camera.PhoneProperty;
import com.dortefen.wbsdkwrapper.ActivityBase;
import com.dortefen.wbsdkwrapper.R;
import com.dortefen.wbsdkwrapper.WBFilterManager;

import java.util.Vector;

public class CameraFilterViewManagerBase implements IWBCameraFilterView,
        IconBarListView.IIconBarListViewCallback {
    public ActivityBase mActivity;
    public BaseFilterDes mCurrentFilter;
    public IconBarListView mIconBarListView;
    public ViewGroup mFilterBarContainer;
    public RelativeLayout mShowFilterGroupLayout;
    public TextView mShowFilterGroupText;
    /**
     * Cleared by subclasses on devices where the group toggle must stay hidden; read by
     * setFilterGroupVisibility.
     */
    public boolean mShowFilterGroup = true;


    public CameraFilterViewManagerBase(ActivityBase context) {
        mActivity = context;
        mCurrentFilter = WBFilterManager.default_tool;
        // Runs before any subclass constructor body, so overrides see only the two fields assigned
        // above.
        initFilterGroupView();
    }

    public IconBarListView getIconBarListView() {
        if (mIconBarListView == null) {
            // On first access the view is built with the full preferred list (start=false).
            initViewUI(false);
        }
        return mIconBarListView;
    }

    public void initFilterGroupView() {
    }


    public void initViewUI(boolean start) {
        boolean isInit = start;
        ViewGroup filterBarContainer = (ViewGroup) mActivity.findViewById(R.id.filter_bar_container);
        // Clearing first makes a repeated call replace the earlier list view instead of adding a
        // second one.
        filterBarContainer.removeAllViews();
        mActivity.getLayoutInflater().inflate(R.layout.iconbar_listview, filterBarContainer);
        mIconBarListView = (IconBarListView) filterBarContainer
                .findViewById(R.id.filter_bar);
        mIconBarListView.setCallback(this);
        mIconBarListView.setFilterBarListViewCallback(new IconBarListView.IFilterBarListViewCallback() {

            @Override
            public void onFilterChanged(BaseFilterDes filter) {
                mCurrentFilter = filter;
                refreshFilterButton();
                mActivity.onFilterChanged(filter);
            }
        });
        // With start=true only the current filter is loaded, as a one-item list. Otherwise
        // initFilters loads the full preferred list, but only on its first call.
        if (isInit) {
            Vector<BaseFilterDes> vector = new Vector<BaseFilterDes>(1);
            vector.add(mCurrentFilter);
            mIconBarListView.setFilterList(vector, true);
            mIconBarListView.setCurrentFilter(mCurrentFilter, false);
        } else {
            initFilters();
        }

        mIconBarListView.getFilterBar().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while the default tool's label equals the lens filter's label.
                if (!WBFilterManager.default_tool.label.equals(WBFilterManager.lensFilter.label)) {
                    if (mIconBarListView.isListShown()) {
                        mIconBarListView.hiddenList(false);
                    } else {
                        mIconBarListView.showList();
                    }
                }
            }
        });

        refreshFilterButton();
        // The list was just rebuilt, so a pending filter-added reload is dropped.
        WBFilterManager.mFilterAdded = false;
    }


    /**
     * Makes initFilters load the preferred list at most once per manager.
     */
    boolean noInit = true;

    public void initFilters() {
        if (noInit) {
            noInit = false;
            mIconBarListView
                    .setFilterList(WBFilterManager.updatePreferFilters(), true);
            mIconBarListView.setCurrentFilter(mCurrentFilter, false);
        }
    }

    public void setFilterGroupVisibility(int visibility) {
        if (mShowFilterGroupLayout != null) {
            // A hide request is always applied. A show request becomes GONE when mShowFilterGroup
            // is false.
            if (visibility != View.VISIBLE || mShowFilterGroup) {
                mShowFilterGroupLayout.setVisibility(visibility);
            } else {
                // the filter group is disabled on this device; keep it hidden
                mShowFilterGroupLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onListBarChanged(boolean show, boolean listShown,
                                 boolean showButton) {

    }

    public boolean hiddenFilterBarList() {
        if (mIconBarListView != null && mIconBarListView.isListShown()) {
            mIconBarListView.hiddenList(false);
            return true;
        }
        return false;
    }

    void refreshFilterButton() {
        if (mIconBarListView != null) {
            // The lens filter always hides the no-effect tip. Any other filter shows the tip only
            // when its preview has no effect.
            if (mCurrentFilter instanceof LensFilter) {
                mIconBarListView.hideNoEffectTip();
            } else {
                String filterName = mCurrentFilter.getLabel();
                if (filterName.length() == 2) {
                    filterName = filterName.substring(0, 1) + " " + filterName.substring(1, 2);
                }
                if (mCurrentFilter.isPreviewIsNoEffect()) {
                    mIconBarListView.showNoEffectTip();
                } else {
                    mIconBarListView.hideNoEffectTip();
                }
            }
        }
    }

    @Override
    public void resetFilter() {
        // Returns to the lens filter. The preferred list is reloaded and the lens filter selected
        // only if the list view already exists; otherwise the next build picks it up.
        mCurrentFilter = WBFilterManager.lensFilter;
        if (mIconBarListView != null && mIconBarListView.getFilterBarListView() != null) {
            mIconBarListView.setFilterList(WBFilterManager.updatePreferFilters(), true);
            mIconBarListView.setCurrentFilter(mCurrentFilter, false);
        }
    }

    public void enableFilterView(boolean enable) {

        if (mFilterBarContainer != null) {
            mFilterBarContainer.setEnabled(enable);
        }
        if (mShowFilterGroupLayout != null) {
            mShowFilterGroupLayout.setEnabled(enable);
        }
        // getIconBarListView builds the list view when it is missing, so this call can inflate it.
        if (getIconBarListView() != null) {
            getIconBarListView().setEnabled(enable);
        }
    }

    @Override
    public void initializeFilterListBar() {
        // On devices with front filtering closed and no GPU thread, the bar is never built or
        // refreshed.
        if (PhoneProperty.instance().isCloseFrontFilter() && !PhoneProperty.instance().isEnableGPUThread()) {
            return;
        }
        if (mIconBarListView == null) {
            // The first call builds with only the current filter. Later calls refresh the view and
            // reload the full list only after a filter has been added.
            initViewUI(true);
        } else {
            mIconBarListView.updateView();
            // 只有添加了新的滤镜之后，才需要重新刷新数据
            if (WBFilterManager.mFilterAdded) {
                mIconBarListView.showList();
                WBFilterManager.mFilterAdded = false;
                mIconBarListView
                        .setFilterList(WBFilterManager.updatePreferFilters(), true);
                mIconBarListView.setCurrentFilter(mCurrentFilter, true);
            }

        }
    }
}
