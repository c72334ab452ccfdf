/*
 * Serves a fixed list of fragments as pager pages, with a null list giving zero pages. getItem
 * returns the same instance for a position every time, and FragmentStatePagerAdapter removes and
 * re-adds it as pages move out of and back into range.
 */
package com.zalratec.finding.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * 按给定的Fragment列表分页；每次换新的适配器时页面也随之换新
 */
public class FragmentListAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;

    public FragmentListAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
