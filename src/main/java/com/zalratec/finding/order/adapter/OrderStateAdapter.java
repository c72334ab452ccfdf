/*
 * Shows order-state entries whose TypedValue type picks one of four row layouts, then lets the
 * inflated row bind itself. getItemViewType returns the item's type, and the list offers for
 * recycling only views of that same type, so getView inflates just when no view is offered. A row
 * that implements ItemBindable receives its item and position.
 */
package com.zalratec.finding.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalratec.finding.R;
import com.zalratec.finding.common.customview.ItemBindable;
import com.zalratec.finding.order.bean.TypedValue;

import java.util.ArrayList;

/**
 * Description:订单状态适配器
 * <br/>
 */

public class OrderStateAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<TypedValue> items;

    public OrderStateAdapter(Context context, ArrayList<TypedValue> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return this.getItemAt(position);
    }

    public TypedValue getItemAt(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view already has the layout for this type, so only a missing view needs a
        // layout chosen.
        if (convertView == null) {
            int layoutId = 0;
            // Types 0 to 3 map to layouts; for example type 2 inflates the confirmed layout. Any
            // other value leaves layoutId at 0, so nothing is inflated and convertView stays null.
            switch (getItemViewType(position)) {
                case 0:
                    layoutId = R.layout.deal_detail_list_item_order_state_view;
                    break;
                case 1:
                    layoutId = R.layout.deal_detail_list_item_order_unconfirm_view;
                    break;
                case 2:
                    layoutId = R.layout.deal_detail_list_item_order_confirmed_view;
                    break;
                case 3:
                    layoutId = R.layout.deal_detail_list_item_evaluation_view;
                    break;
            }

            if (layoutId != 0)
                convertView = inflater.inflate(layoutId, parent, false);
        }

        // instanceof is false for null, so an unmapped type skips binding and getView returns
        // null.
        if (convertView instanceof ItemBindable) {
            ((ItemBindable)convertView).bind(this.getItemAt(position), position);
        }

        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // Each item's type must lie between 0 and getViewTypeCount() - 1, here 0 to 3, for
        // recycling by type to work.
        return items != null ? items.get(position).getType() : super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        // Four, one for each case in getView's switch.
        return 4;
    }
}
