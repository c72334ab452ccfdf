/*
 * Lists TypedNameBean entries as text rows with a check icon, where the listener decides both each
 * row's label and whether its icon is selected. getView reuses a holder from the view tag and
 * leaves filling to bindView, which asks the listener for toLabel and matches per item. setItems
 * swaps the list and refreshes, while setListener does not refresh, so a listener set after rows
 * are drawn takes effect on the next redraw.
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
import com.zalratec.finding.common.listener.Selector2;
import com.zalratec.finding.order.bean.TypedNameBean;

import java.util.List;

public class CheckItemAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<TypedNameBean> items;

    /**
     * Protected, so subclasses can read or replace the label and match rule directly.
     */
    protected Selector2<TypedNameBean> listener;

    public CheckItemAdapter(Context context, List<TypedNameBean> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.items = items;
    }

    /**
     * The list reference replaces the old one, and the notify makes the list view re-read getCount
     * and rebind visible rows.
     */
    public void setItems(List<TypedNameBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setListener(Selector2<TypedNameBean> listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return this.getItemAt(position);
    }

    public TypedNameBean getItemAt(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckItemViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.common_text_check_item, parent, false);
            viewHolder = new CheckItemViewHolder();

            viewHolder.titleView = (TextView)convertView.findViewById(R.id.tv_title);
            viewHolder.checkIcon = (ImageView)convertView.findViewById(R.id.iv_check);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CheckItemViewHolder)convertView.getTag();
        }

        // Runs for new and recycled views alike, so bindView must reset every field a row shows.
        this.bindView(viewHolder, position);

        return convertView;
    }

    private void bindView(CheckItemViewHolder viewHolder, int position) {
        TypedNameBean item = items.get(position);
        // Without a listener nothing is written, so a row keeps whatever text and check state its
        // inflated or recycled view already had.
        if (listener != null) {
            String titleStr = listener.toLabel(item);
            viewHolder.titleView.setText(titleStr);
            // Sets the icon view's selected state; for example, if matches is true only for the
            // second of three items, only that row's icon is selected.
            viewHolder.checkIcon.setSelected(listener.matches(item));
        }
    }

    public class CheckItemViewHolder {
        public TextView titleView;
        public ImageView checkIcon;
    }
}
