/*
 * Lays out a titled grid of category tiles, three per row, from a SuplyListData whose items are
 * MarketCategoryItemNetBean. onFinishInflate injects the annotated child views and derives a
 * square tile size from the screen width; onInitData then clears the content area and rebuilds the
 * rows, inflating one SuplyCategoryCell per item. Each call fully replaces earlier content, and
 * rejected or empty data leaves the area empty.
 */
package com.zalratec.finding.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalratec.finding.R;
import com.zalratec.finding.common.customview.CustomViewInterface;
import com.zalratec.finding.home.data.SuplyListData;
import com.zalratec.finding.net.bean.MarketCategoryItemNetBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/***
 * 供应的“分类”视图
 * 
 */
public class SuplyCategoryLayout extends LinearLayout implements CustomViewInterface {
    @ViewInject(R.id.ll_content)
    private ViewGroup ll_content;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    private Context mContext;
    private SuplyListData mData;
   
    private int itemWidth;
    private int itemHeight;
    int padding;
    /**
     * Columns per row, and also the divisor in the tile width.
     */
    private final int MAX_COUNT_ONE_LINE = 3;

    public SuplyCategoryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        this.setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        ViewUtils.inject(this, this);
        if (!isInEditMode()) {
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            padding = mContext.getResources().getDimensionPixelOffset(R.dimen.common_menu_padding);
            // Four paddings cover one left margin before each of the three tiles plus one at the
            // right edge. For example, a 1080 px screen with 30 px padding gives (1080 - 120) / 3
            // = 320 px square tiles.
            itemWidth = (screenWidth - 4 * padding) / MAX_COUNT_ONE_LINE;
            itemHeight = itemWidth;
        }
    }

    @Override
    public void onInitData(Object data, int position) {
        // Cleared before the data check so that an invalid or empty update leaves no stale rows
        // behind.
        this.ll_content.removeAllViews();
        if (data == null || !(data instanceof SuplyListData)) {
            return;
        }
        mData = (SuplyListData) data;
        tv_title.setText(mData.getTypeName());
        // Raw cast; the list is taken to hold MarketCategoryItemNetBean, which each cell checks
        // again in its own onInitData.
        ArrayList<MarketCategoryItemNetBean> nodes = (ArrayList) mData.getData();
        if (nodes == null) {
            return;
        }
        int size = nodes.size();
        // Column index that closes a full row; with fewer than three items the single row closes
        // on its last item instead.
        int maxOneRowCount = Math.min(MAX_COUNT_ONE_LINE, size);
        LinearLayout ll = null;
        for (int i = 0; i < size; i++) {
            // Each index divisible by three starts a new horizontal row, and the other indices
            // append to the current one.
            if (i % MAX_COUNT_ONE_LINE == 0) {
                ll = new LinearLayout(getContext());
                ll.setOrientation(LinearLayout.HORIZONTAL);
                try {
                    SuplyCategoryCell rcc = (SuplyCategoryCell) LayoutInflater.from(getContext()).inflate(
                            R.layout.suply_category_cell, null);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, itemHeight);
                    lp.leftMargin = padding;
                    ll.addView(rcc, lp);
                    rcc.setImageWH(itemWidth, itemHeight);
                    rcc.onInitData(nodes.get(i), i);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            } else {
                SuplyCategoryCell rcc = (SuplyCategoryCell) LayoutInflater.from(getContext()).inflate(
                        R.layout.suply_category_cell, null);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, itemHeight);
                lp.leftMargin = padding;
                ll.addView(rcc, lp);
                rcc.setImageWH(itemWidth, itemHeight);
                rcc.onInitData(nodes.get(i), i);
            }
            int colnm = i % MAX_COUNT_ONE_LINE;
            // A row is attached when its last column fills or the data runs out. With 7 items,
            // rows attach at i = 2, 5 and 6, holding 3, 3 and 1 tiles.
            if (colnm == maxOneRowCount - 1 || i == size - 1) {
                // Every row after the first gets a top margin of padding as vertical spacing; the
                // first row is added with default params.
                if (ll_content.getChildCount() > 0) {
                    LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT);
                    llp.topMargin = padding;
                    ll_content.addView(ll, llp);
                } else {
                    ll_content.addView(ll);
                }
            }
        }

    }

}
