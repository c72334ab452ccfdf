/*
 * Bottom tab bar built from a NavigateTab's list. Each entry becomes an equal-width child, and
 * null entries become blank placeholders with no click handling. A click only informs the
 * listener. The selected look changes only through setCurrentTab, so the listener decides whether
 * a tab is actually selected. Each real tab can also show an unread badge.
 */
package com.zalratec.finding.home.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalratec.finding.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页底部Tab栏：每个位置一个图标+标题+未读数，中间"+"的位置留空（由页面上的tab_post_icon覆盖）
 */
public class MainTabIndicator extends LinearLayout {

    public interface OnTabSelectedListener {
        void onTabSelected(int position);
    }

    private NavigateTab navigateTab;
    private OnTabSelectedListener listener;
    private final List<View> tabViews = new ArrayList<View>();
    private int currentTab = -1;

    public MainTabIndicator(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public MainTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setNavigateTab(NavigateTab tab) {
        navigateTab = tab;
        // Removing all children and clearing tabViews keeps the child index, tabViews index and
        // getTabs() index the same for every position.
        removeAllViews();
        tabViews.clear();
        List<MainTabIndicatorBean.TabParam> tabs = tab.getTabs();
        for (int i = 0; i < tabs.size(); i++) {
            MainTabIndicatorBean.TabParam param = tabs.get(i);
            View view;
            if (param == null) {
                view = new View(getContext());
            } else {
                view = LayoutInflater.from(getContext()).inflate(R.layout.main_tab_item, this, false);
                ((TextView) view.findViewById(R.id.tv_tab_title)).setText(param.title);
                // backgroundColor is passed as a resource id, not as a color value.
                view.setBackgroundResource(param.backgroundColor);
                final int position = i;
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        notifyTabSelected(position);
                    }
                });
            }
            // Width 0 with weight 1 gives every entry, placeholders included, an equal share of
            // the bar.
            addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            tabViews.add(view);
        }
        // The previous selection is reapplied after a rebuild, and the first build selects
        // position 0. If the old index now points past the end or at a placeholder, setCurrentTab
        // ignores it and currentTab stays -1 with nothing selected.
        int selected = currentTab;
        currentTab = -1;
        setCurrentTab(selected < 0 ? 0 : selected);
    }

    public NavigateTab getMainNavigateTab() {
        return navigateTab;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * 通知监听者选中了某个位置（由监听者决定是否调用setCurrentTab）
     */
    public void notifyTabSelected(int position) {
        if (listener != null) {
            listener.onTabSelected(position);
        }
    }

    /**
     * 将某个位置显示为选中
     */
    public void setCurrentTab(int position) {
        // Out-of-range and placeholder positions are ignored and leave currentTab as it was. A
        // valid position restyles every real tab.
        if (navigateTab == null || position < 0 || position >= tabViews.size()
                || navigateTab.getTabs().get(position) == null) {
            return;
        }
        currentTab = position;
        for (int i = 0; i < tabViews.size(); i++) {
            MainTabIndicatorBean.TabParam param = navigateTab.getTabs().get(i);
            // Placeholders are plain Views without icon or title children, so they must be
            // skipped.
            if (param == null) {
                continue;
            }
            View view = tabViews.get(i);
            boolean selected = i == position;
            view.setSelected(selected);
            ((ImageView) view.findViewById(R.id.iv_tab_icon)).setImageResource(
                    selected ? param.iconSelectedResId : param.iconResId);
            ((TextView) view.findViewById(R.id.tv_tab_title)).setTextColor(getResources().getColor(
                    selected ? R.color.main_tab_text_selected : R.color.main_tab_text_normal));
        }
    }

    public void setUnreadCount(int position, int count) {
        TextView unread = getUnreadView(position);
        if (unread != null) {
            // Counts over 99 show "99+", so 150 becomes "99+". A count of 0 or less hides the
            // badge.
            unread.setText(count > 99 ? "99+" : String.valueOf(count));
            unread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        }
    }

    public void hideUnreadCount(int position) {
        TextView unread = getUnreadView(position);
        if (unread != null) {
            unread.setVisibility(View.GONE);
        }
    }

    private TextView getUnreadView(int position) {
        if (position < 0 || position >= tabViews.size()) {
            return null;
        }
        // A placeholder has no badge view, so this returns null for it and the callers do nothing.
        return (TextView) tabViews.get(position).findViewById(R.id.tv_tab_unread);
    }
}
