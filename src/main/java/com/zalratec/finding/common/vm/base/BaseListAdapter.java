/*
 * Base list adapter that keeps its own ArrayList of items and a per-position badge table. getItem
 * returns null instead of throwing for positions out of range, and getItemId is the position
 * itself. Subclasses provide getView; mutating methods other than setItems do not notify the list
 * view.
 */
package com.zalratec.finding.common.vm.base;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> items;
    protected LayoutInflater inflater;
    protected SparseIntArray badgeCounts;
    protected boolean closed = false;

    public BaseListAdapter(Context context, List<T> items) {
        super();
        // The caller's list is copied, so later changes to it do not affect the adapter, and a
        // null argument yields an empty list.
        this.items = items != null ? new ArrayList<T>(items) : new ArrayList<T>();
        badgeCounts = new SparseIntArray();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
    }

    public BaseListAdapter(Context context) {
        this(context, null);
    }

    public void clear() {
        items.clear();
    }

    /**
     * Null or empty input leaves the items unchanged; otherwise the items are appended after the
     * existing ones.
     */
    public void addItems(List<T> itemList) {
        if (itemList != null && !itemList.isEmpty()) {
            items.addAll(itemList);
        }
    }

    public void setItems(List<T> itemList) {
        addItems(itemList);
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return (items == null || position < 0 || position >= items.size()) ? null : items
                .get(position);
    }

    @Override
    public long getItemId(int idx) {
        return idx;
    }

    /**
     * Counts positions from 0 to getCount()-1 whose badge value is above zero; a missing key reads
     * as 0. For example, with 4 items and badges {0:3, 2:0, 5:1}, the result is 1, because
     * position 2 is zero and position 5 is outside the item range.
     */
    public int getBadgeCount() {
        int count = 0;
        for (int i = 0; i < getCount(); i++) {
            if (badgeCounts.get(i) > 0)
                count++;
        }
        return count;
    }
}
