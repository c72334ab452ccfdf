/*
 * Renders a deal detail list in which each row's layout is chosen by its DealMultiItemData type.
 * getItemViewType returns the item's type and getViewTypeCount returns DEAL_DETAIL_LAYOUT_COUNT,
 * so the ListView recycles a view only into rows of the same type. getView inflates the layout
 * matching the type and, when the view implements CustomViewInterface, hands it the item and
 * position through onInitData so the view fills itself.
 */
package com.zalratec.finding.market.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalratec.finding.R;
import com.zalratec.finding.common.customview.CustomViewInterface;
import com.zalratec.finding.market.bean.DealMultiItemData;

import java.util.ArrayList;

import static com.zalratec.finding.market.bean.DealMultiItemData.*;

/**
 * 功能描述：多视图的adapter
 */
public class DealMultiItemAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<DealMultiItemData> mDatas;

    public DealMultiItemAdapter(Context context, ArrayList<DealMultiItemData> datas) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mDatas = datas;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so no rows are requested.
        return mDatas != null ? mDatas.size() : 0;
    }

    @Override
    public DealMultiItemData getItem(int position) {
        return mDatas != null ? mDatas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView already has the right layout because the ListView only passes
        // views of the same view type.
        if (convertView == null) {
            int layout = 0;
            switch (getItemViewType(position)) {
                case LAYOUT_USER_SKETCH:
                    layout = R.layout.deal_detail_list_item_user_sketch_view;
                    break;
                case LAYOUT_USER_GROUP:
                    layout = R.layout.deal_detail_list_item_user_group_view;
                    break;
                case LAYOUT_ORDER_INFO:
                    layout = R.layout.deal_detail_pay_info_view;
                    break;
                case LAYOUT_EVALUATE:
                    layout = R.layout.deal_detail_evaluation_view;
                    break;
                case LAYOUT_SELLER_EMPTY:
                    layout = R.layout.deal_detail_list_item_seller_empty_view;
                    break;
                case LAYOUT_ORDER_UNCONFIRM:
                    layout = R.layout.deal_detail_list_item_order_unconfirm_view;
                    break;
                case LAYOUT_ORDER_CONFIRMED:
                    layout = R.layout.deal_detail_list_item_order_confirmed_view;
                    break;
                case LAYOUT_ORDER_STATE:
                    layout = R.layout.deal_detail_list_item_order_state_view;
                    break;

                // An unknown type leaves layout at 0, so nothing is inflated and convertView stays
                // null.
                default:
                    break;
            }
            if (layout != 0) {
                convertView = mInflater.inflate(layout, parent, false);
            }

        }
        // Data binding is delegated to the view; views that do not implement the interface are
        // returned unfilled.
        if (convertView instanceof CustomViewInterface) {
            ((CustomViewInterface) convertView).onInitData(getItem(position), position);
        }
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // The ListView expects each type to lie in 0 to getViewTypeCount() minus 1, so item types
        // must be one of the LAYOUT constants (0 to 7).
        return mDatas != null ? mDatas.get(position).getType() : super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return DEAL_DETAIL_LAYOUT_COUNT;
    }

}
