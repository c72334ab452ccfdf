/*
 * Builds the fixed list of four home tab descriptors, each pairing a localized title with
 * unselected and selected icon resources, in the order supply, demand, messages, me. The
 * constructor fills the list once, callers read it through getTabParams, and calling initHomeTabs
 * again rebuilds the same list in place.
 */
package com.zalratec.finding.home.tab;

import com.zalratec.finding.App;
import com.zalratec.finding.R;

import java.util.ArrayList;
import java.util.List;

public class MainTabIndicatorBean {

    /**
     * Plain holder for one tab; backgroundColor defaults to the white color resource and
     * tabViewResId stays 0, since initHomeTabs sets neither.
     */
    public static class TabParam {
        public String title;
        public int iconResId;
        public int iconSelectedResId;
        public int backgroundColor = R.color.white;
        public int tabViewResId;
    }

    private final List<TabParam> pageParams = new ArrayList<TabParam>();

    public MainTabIndicatorBean() {
        initHomeTabs();
    }

    public void initHomeTabs() {
        // Clearing first keeps a repeated call from appending a second set of four tabs.
        pageParams.clear();
        TabParam tab = new TabParam();
        tab.title = App.getAppContext().getString(R.string.home_tab_suply);
        tab.iconResId = R.drawable.main_btn_search_unselected;
        tab.iconSelectedResId = R.drawable.main_btn_search_selected;
        pageParams.add(tab);
        tab = new TabParam();
        tab.title = App.getAppContext().getString(R.string.home_tab_demand);
        tab.iconResId = R.drawable.main_btn_list_unselected;
        tab.iconSelectedResId = R.drawable.main_btn_list_selected;
        pageParams.add(tab);
        tab = new TabParam();
        tab.title = App.getAppContext().getString(R.string.home_tab_msg);
        tab.iconResId = R.drawable.main_btn_im_unselected;
        tab.iconSelectedResId = R.drawable.main_btn_im_selected;
        pageParams.add(tab);
        tab = new TabParam();
        tab.title = App.getAppContext().getString(R.string.home_tab_me);
        tab.iconResId = R.drawable.main_btn_me_unselected;
        tab.iconSelectedResId = R.drawable.main_btn_me_selected;
        pageParams.add(tab);
    }

    /**
     * Returns the field itself rather than a copy, so a later initHomeTabs rebuild shows through
     * to holders of this list.
     */
    public List<TabParam> getTabParams() {
        return pageParams;
    }

}
