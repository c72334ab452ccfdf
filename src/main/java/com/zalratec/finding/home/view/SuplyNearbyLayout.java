/*
 * Shows a titled strip of up to five nearby-person cells in a single row, built from a
 * SuplyListData whose items are MarketNearbyItemNetBean. onFinishInflate injects the child views,
 * computes the cell size from the screen width and wires the title, the right icon and the more
 * button to one click handler; onInitData rebuilds the row on each call. A tap on any of those
 * three views logs a nearby click and opens the full nearby list.
 */
package com.zalratec.finding.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalratec.finding.R;
import com.zalratec.finding.common.customview.CustomViewInterface;
import com.zalratec.finding.home.data.SuplyListData;
import com.zalratec.finding.home.logic.HomePageHelper;
import com.zalratec.finding.log.LogEnum;
import com.zalratec.finding.log.LogUtils;
import com.zalratec.finding.net.bean.MarketNearbyItemNetBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/***
 * 供应的“附近的人”视图
 * 
 */
public class SuplyNearbyLayout extends LinearLayout implements View.OnClickListener, CustomViewInterface {
    @ViewInject(R.id.ll_top_title)
    private View ll_top_title;
    @ViewInject(R.id.ll_content)
    private ViewGroup ll_content;
    @ViewInject(R.id.ll_more)
    private View ll_more;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.iv_right_icon)
    private ImageView iv_right_icon;
    private SuplyListData mData;

    private int itemWidth;
    private int itemHeight;
    int padding;
    /**
     * The row never holds more than this many cells; items beyond it are not shown.
     */
    private final int MAX_COUNT_ONE_LINE = 5;

    public SuplyNearbyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ViewUtils.inject(this, this);
        // Skipped in the layout editor, which leaves the sizes at 0 and the clicks unwired.
        if (!isInEditMode()) {
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            padding = getResources().getDimensionPixelSize(R.dimen.suply_list_horizontal_space);
            // Six paddings cover five left margins plus one at the right edge. With a 1080 px
            // screen and 20 px padding each cell is (1080 - 120) / 5 = 192 px wide.
            itemWidth = (screenWidth - 6 * padding) / MAX_COUNT_ONE_LINE;
            // Height is the resource fraction applied with itemWidth as both base and parent base,
            // then truncated to an int.
            itemHeight = (int) getResources()
                    .getFraction(R.fraction.suply_nearby_item_height_ratio, itemWidth, itemWidth);

            ll_more.setOnClickListener(this);
            iv_right_icon.setOnClickListener(this);
            ll_top_title.setOnClickListener(this);
        }

    }

    @Override
    public void onInitData(Object data, int position) {
        // Cleared up front so that rejected or empty data leaves nothing from the previous call.
        this.ll_content.removeAllViews();
        if (data == null || !(data instanceof SuplyListData)) {
            return;
        }
        mData = (SuplyListData) data;
        tv_title.setText(mData.getTypeName());
        ArrayList<MarketNearbyItemNetBean> nodes = (ArrayList) mData.getData();
        if (nodes == null) {
            return;
        }
        int size = nodes.size();
        // Caps the loop so that only the first five items become cells.
        if (size > MAX_COUNT_ONE_LINE) {
            size = MAX_COUNT_ONE_LINE;
        }
        LinearLayout ll = new LinearLayout(getContext());
        ll.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < size; i++) {
            try {
                SuplyNearbyCell rcc = (SuplyNearbyCell) LayoutInflater.from(getContext()).inflate(
                        R.layout.suply_nearby_cell, null);
                // Added first so the cell receives LinearLayout params, which setItemWX and
                // setLeftMargin then edit.
                ll.addView(rcc);
                rcc.setItemWX(itemWidth, itemHeight);
                rcc.setLeftMargin(padding);
                rcc.onInitData(nodes.get(i), i);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
        // The row is added even when it holds zero cells.
        ll_content.addView(ll);
    }

    @Override
    public void onClick(View v) {
        // All three header views share one action; any other id is ignored.
        switch (v.getId()) {
        case R.id.iv_right_icon:
        case R.id.ll_top_title:
        case R.id.ll_more:
            LogUtils.setEvent(LogEnum.LOG_CLICK_NEARBY);
            gotoMoreNearByPage();
            break;
        default:
            break;
        }
    }

    private void gotoMoreNearByPage() {
        HomePageHelper.goToNearBySkillListPage(getContext(), "", 0, "");
    }
}
