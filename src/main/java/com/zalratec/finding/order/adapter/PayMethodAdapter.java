/*
 * Lists payment methods, each with a name, a check icon and a description, where the listener's
 * matches decides which ones count as selected. getView builds or reuses a holder, and bindView
 * fills it. The description is shown only for a selected method whose description is not blank, so
 * on each bind only the chosen method's text stays expanded. setItems replaces the list and
 * refreshes, while setListener does not refresh.
 */
package com.zalratec.finding.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalratec.finding.R;
import com.zalratec.finding.common.util.StringUtil;
import com.zalratec.finding.common.listener.Selector2;
import com.zalratec.finding.order.bean.DescribedNameBean;

import java.util.List;

/**
 * Description:支付方式选择适配器
 * <br/>
 */
public class PayMethodAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<DescribedNameBean> items;

    /**
     * Protected, so subclasses can read or replace the match rule directly.
     */
    protected Selector2<DescribedNameBean> listener;

    public PayMethodAdapter(Context context, List<DescribedNameBean> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.items = items;
    }

    /**
     * The new list reference replaces the old one, and the notify rebinds the visible rows.
     */
    public void setItems(List<DescribedNameBean> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    public void setListener(Selector2<DescribedNameBean> listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items != null ? items.size():0;
    }

    @Override
    public Object getItem(int position) {
        return this.getItemAt(position);
    }

    public DescribedNameBean getItemAt(int position) {
        return items != null ?items.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PayMethodViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.deal_service_done_pay_method_item, parent, false);

            viewHolder = new PayMethodViewHolder();
            viewHolder.titleView = (TextView)convertView.findViewById(R.id.tv_title);
            viewHolder.checkIcon = (ImageView)convertView.findViewById(R.id.iv_check);
            viewHolder.descView = (TextView)convertView.findViewById(R.id.tv_method_desc);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PayMethodViewHolder)convertView.getTag();
        }

        // Runs for new and recycled views, so bindView must reset the title, description and icon
        // each time.
        this.bindView(viewHolder, position);

        return convertView;
    }

    private void bindView(PayMethodViewHolder viewHolder, int position) {
        DescribedNameBean item = items.get(position);
        // The title comes from the item's name, not from the listener, but the whole block still
        // needs a listener; without one a row keeps its inflated or recycled content.
        if(listener != null){
            String titleStr = item.getName();
            viewHolder.titleView.setText(titleStr);

            String itemDesc = item.getDescription();
            boolean isSelected = listener.matches(item);

            // For example, with three methods where matches is true only for the second and its
            // description is not blank, only that row shows the description. A selected method
            // with a blank description, and every unselected one, hides it with GONE, which also
            // removes its space.
            if ((!StringUtil.isBlank(itemDesc)) && isSelected) {
                viewHolder.descView.setVisibility(View.VISIBLE);
                viewHolder.descView.setText(itemDesc);
            } else {
                viewHolder.descView.setVisibility(View.GONE);
            }

            // Set on every bind, so a recycled row drops a selection that belonged to the earlier
            // item.
            viewHolder.checkIcon.setSelected(isSelected);
        }

    }

    public class PayMethodViewHolder {
        public TextView titleView;
        public TextView descView;
        public ImageView checkIcon;
    }
}
