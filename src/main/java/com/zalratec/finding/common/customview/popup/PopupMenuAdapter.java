/*
 * BaseAdapter that renders PopupMenuItem rows and reuses row views through a ViewHolder stored in
 * each view's tag. The label text and the check state come from the Selector2 view model, not from
 * this class. The items list is held by reference, not copied.
 */
package com.zalratec.finding.common.customview.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalratec.finding.R;
import com.zalratec.finding.common.listener.Selector2;

import java.util.List;

public class PopupMenuAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<PopupMenuItem> items;
    public class ViewHolder{
        public TextView titleView;
        public ImageView checkIcon;
    }

    protected Selector2<PopupMenuItem> viewModel;
    public PopupMenuAdapter(Context context, List<PopupMenuItem> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.items = items;
    }

    /**
     * Swaps in the new list and notifies the ListView so it redraws.
     */
    public void setItems(List<PopupMenuItem> datas){
        this.items = datas;
        notifyDataSetChanged();
    }

    public void setViewModel(Selector2<PopupMenuItem> viewModel) {
        this.viewModel = viewModel;
    }


    @Override
    public int getCount() {
        return (items != null) ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public PopupMenuItem getItemAt(int i) {
        // A null list gives null; an index out of range fails inside List.get.
        return items != null ? items.get(i) : null;
    }
    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so the id passed to click listeners carries no information.
        return 0;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row is inflated only when there is no recycled view; a recycled one carries its
        // holder in the tag.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.popview_menu_item,parent,false);
            viewHolder = new ViewHolder();
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.checkIcon = (ImageView) convertView.findViewById(R.id.iv_check);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }

        bindViewHolder(viewHolder,position);
        return convertView;
    }
    private void bindViewHolder(ViewHolder holder, int position) {
        PopupMenuItem item = items.get(position);
        // Without a view model the holder's views are left as they are.
        if(viewModel != null) {
            String titleStr = viewModel.toLabel(item);
            holder.titleView.setText(titleStr);
            holder.checkIcon.setSelected(viewModel.matches(item));
        }
    }
}
