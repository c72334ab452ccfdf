/*
 * Supplies a grid with one avatar cell per bid entry in the list given to the constructor. getView
 * inflates the cell layout only when no recycled view is offered and keeps its image view in a
 * holder stored as the view tag. It then builds an image URL from the entry's seller head URL and
 * passes it to the Fresco loader. The list is kept by reference and nothing here calls
 * notifyDataSetChanged, so changes to it show only when the owner refreshes the grid.
 */
package com.zalratec.finding.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalratec.finding.R;
import com.zalratec.finding.common.customview.FrescoImageView;
import com.zalratec.finding.multiMedias.MediaUrlUtils;
import com.zalratec.finding.net.bean.OrderDetailBidInfoListNetBean;
import com.zalratec.finding.thirdBean.FrescoImageLoader;

import java.util.ArrayList;

/**
 * Description:投标用户栅格布局用户头像适配器
 * <br/>
 */
public class BidUserGridAdapter extends BaseAdapter {

    /**
     * Kept because the avatar loader takes a context on every bind.
     */
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<OrderDetailBidInfoListNetBean> users;

    public BidUserGridAdapter(Context context, ArrayList<OrderDetailBidInfoListNetBean> users) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.users = users;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells instead of failing.
        return users != null ? users.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return this.getItemAt(position);
    }

    public OrderDetailBidInfoListNetBean getItemAt(int position) {
        // Only null is guarded; a position outside the list's size still throws from get.
        return users != null ? users.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every cell reports id 0, so ids cannot tell entries apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BidUserViewHolder holder;
        // Inflated with the parent for layout params but not attached, since the grid adds the
        // view itself.
        if (convertView == null) {
            holder = new BidUserViewHolder();
            convertView = inflater.inflate(R.layout.deal_user_grid_item, parent, false);
            holder.avatarView = (FrescoImageView)convertView.findViewById(R.id.civ_item);
            convertView.setTag(holder);
        } else {
            holder = (BidUserViewHolder)convertView.getTag();
        }

        // Indexed without a null check; getView is reached only when getCount is positive, which
        // needs a non-null list.
        OrderDetailBidInfoListNetBean user = users.get(position);
        String headUrl = MediaUrlUtils.buildImageUrl(user.getSellerHeadUrl(),8,1);
        FrescoImageLoader.getInstance().loadAvatar(this.context, headUrl, holder.avatarView);

        return convertView;
    }

    public class BidUserViewHolder {
        public FrescoImageView avatarView;
    }
}
