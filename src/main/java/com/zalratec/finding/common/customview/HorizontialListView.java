/*
 * Lays out every adapter item side by side in a horizontal LinearLayout and leaves scrolling to an
 * enclosing HorizontalScrollView. Any change or invalidation from the adapter triggers fillViews,
 * which discards all child views and creates new ones.
 */
package com.zalratec.finding.common.customview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 横向排列适配器中的所有条目（外层由HorizontalScrollView负责滚动）；数据变化时重新生成
 */
public class HorizontialListView extends LinearLayout {

    private ListAdapter adapter;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillViews();
        }

        @Override
        public void onInvalidated() {
            fillViews();
        }
    };

    public HorizontialListView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public HorizontialListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setAdapter(ListAdapter adapter) {
        // The previous adapter is unregistered first, so its later notifications can no longer
        // rebuild this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        fillViews();
    }

    private void fillViews() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing null as convertView means views are never recycled. Every item is inflated
            // again on each rebuild, so the cost grows with the item count.
            addView(adapter.getView(i, null, this));
        }
    }
}
