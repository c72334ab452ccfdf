/*
 * List adapter built on a view holder. getView inflates a row layout chosen by item view type only
 * when no recycled view is offered, and stores a ViewHolder as the row's tag. It then delegates
 * filling the row to bindView, and the holder caches child views by id.
 */
package com.zalratec.finding.common.vm.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewHolderAdapter<T> extends com.zalratec.finding.common.vm.base.BaseListAdapter<T> {

    public ViewHolderAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder vh;
        // A recycled convertView already carries its holder as a tag from the inflation branch, so
        // the cast below relies on every row being made here.
        if (null == convertView) {
            int itemType = getItemViewType(position);
            // getItemViewType decides the layout; BaseAdapter returns 0 for every position unless
            // a subclass overrides it.
            convertView = View.inflate(context, getItemLayout(itemType), null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        return bindView(position, convertView, vh);
    }


    public abstract int getItemLayout(int itemType);

    public abstract View bindView(int position, View convertView, ViewHolder vh);


    public class ViewHolder {
        private View itemView;
        private SparseArray<View> views;

        public ViewHolder(View itemView) {
            this.views = new SparseArray<>();
            this.itemView = itemView;
        }

        @SuppressWarnings("unchecked")
        public <T extends View> T findView(int id) {
            View v = views.get(id);//views是一个SparseArray，就是一个集合，这里用来防止每次都去重新findViewById，优化代码
            if (null == v) {
                v = itemView.findViewById(id);
                views.put(id, v);
            }
            return (T) v;
        }
    }
}
