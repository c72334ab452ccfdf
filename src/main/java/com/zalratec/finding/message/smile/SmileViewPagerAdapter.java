/*
 * Pager adapter over a fixed, caller-supplied list of pre-built views. Each page is the view at
 * its position, added to the pager when instantiated and removed when destroyed.
 */
package com.zalratec.finding.message.smile;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class SmileViewPagerAdapter extends PagerAdapter {

    private List<View> views;

    public SmileViewPagerAdapter(List<View> views){
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so an identity comparison is
        // enough to match a page to its view.
        return view == object;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(views.get(position));
    }
}
