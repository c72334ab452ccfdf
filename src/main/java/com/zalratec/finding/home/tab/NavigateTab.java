/*
 * Builds the bottom-bar slot list from the inherited tab params, with one null entry placed where
 * the centre button goes.
 */
package com.zalratec.finding.home.tab;

import com.zalratec.finding.AppConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部导航栏的各个位置：四个Tab，在AppConstants.postTabIndex处空出中间"+"的位置（null）
 */
public class NavigateTab extends MainTabIndicatorBean {

    private final List<TabParam> tabs = new ArrayList<TabParam>();

    public NavigateTab() {
        super();
        tabs.addAll(getTabParams());
        // The index is clamped to the list size so add cannot run past the end. With 4 tabs and
        // postTabIndex 2 the list becomes [t0, t1, null, t2, t3]; with postTabIndex 9 the null
        // lands at index 4.
        tabs.add(Math.min(AppConstants.postTabIndex, tabs.size()), null);
    }

    /**
     * Returns the live list, including the null slot, so callers must skip or handle that entry.
     */
    public List<TabParam> getTabs() {
        return tabs;
    }
}
