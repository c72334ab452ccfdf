/*
 * Serves home-tab fragments to a ViewPager straight from a list the caller supplies and keeps
 * owning.
 */
package com.zalratec.finding.home.tab;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 首页各Tab的Fragment适配器
 */
public class TabFragmentAdapter extends FragmentPagerAdapter {

    /**
     * The list is shared with the caller, not copied. Position n is always fragments.get(n).
     */
    private final ArrayList<Fragment> fragments;

    public TabFragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment for the position is attached yet,
        // so the list must already hold one fragment per page.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count follows the list size whenever the pager asks for it.
        return fragments.size();
    }
}
