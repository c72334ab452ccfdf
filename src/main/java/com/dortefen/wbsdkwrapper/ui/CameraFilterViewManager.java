/*
 * Adapts the base filter manager to a layout with a filter-group toggle. It binds the bar
 * container, the toggle layout and its label. It hides the toggle on devices that the
 * PhoneProperty checks rule out, and a tap on the toggle opens or closes the icon bar's filter
 * list. The toggle label shows the current filter's name, refreshed whenever the filter changes.
 */
package com.dortefen.wbsdkwrapper.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortefen.camera.PhoneProperty;
import com.dortefen.wbsdkwrapper.ActivityBase;
import com.dortefen.wbsdkwrapper.R;

public class CameraFilterViewManager extends CameraFilterViewManagerBase {

    public CameraFilterViewManager(ActivityBase activity) {
        super(activity);
    }

    @Override
    public void initViewUI(boolean start) {
        super.initViewUI(start);
    }

    @Override
    public void initFilterGroupView() {
        // This override runs from the base constructor, before this class's constructor body. So
        // it can rely only on mActivity and mCurrentFilter being set.
        mFilterBarContainer = (ViewGroup) mActivity.findViewById(R.id.filter_bar_container);
        mShowFilterGroupLayout = (RelativeLayout) mActivity.findViewById(R.id.filter_group_show_layout);
        // The toggle is disabled when front filtering is closed without a GPU thread, or when GLES
        // 2.0 is unsupported. Clearing mShowFilterGroup also makes later setFilterGroupVisibility
        // calls keep it hidden.
        if ((PhoneProperty.instance().isCloseFrontFilter() && !PhoneProperty.instance().isEnableGPUThread())
                || PhoneProperty.instance().isUnsupportGlES20()) {
            mShowFilterGroup = false;
            mShowFilterGroupLayout.setVisibility(View.GONE);
        }
        mShowFilterGroupLayout.setSelected(false);
        mShowFilterGroupText = (TextView) mActivity.findViewById(R.id.filter_group_text);
        mShowFilterGroupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until initViewUI has created the list view.
                if (mIconBarListView != null) {
                    if (mIconBarListView.isListShown()) {
                        hiddenFilterBarList();
                    } else {
                        mIconBarListView.showList();
                    }
                }
            }
        });
    }

    @Override
    public void refreshFilterButton() {
        if (mIconBarListView != null) {
            // Unlike the base version, the label goes onto the toggle unchanged, and lens filters
            // get no special case for the no-effect tip.
            String filterName = mCurrentFilter.getLabel();
            mShowFilterGroupText.setText(filterName);
            if (mCurrentFilter.isPreviewIsNoEffect()) {
                mIconBarListView.showNoEffectTip();
            } else {
                mIconBarListView.hideNoEffectTip();
            }
        }
    }


}
