/*
 * Binds order channels to rows showing the other party's name, avatar and role icon, the address,
 * time and price, a state label, the unread count and the last message. Every row has an upper and
 * a lower area. The adapter is the click and long-click listener for both areas, and their tags
 * hold the row position so the handlers can find the bean. Clicking the upper area opens the chat.
 * Clicking the lower area opens the chat for states 11 and 26, and the order detail for any other
 * state. A long press on a row in state 11 or 26 asks for confirmation and deletes the channel on
 * the server. On success, the row is removed from the list and the list is refreshed.
 */
package com.zalratec.finding.market.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalratec.finding.R;
import com.zalratec.finding.common.customview.FrescoImageView;
import com.zalratec.finding.common.customview.dialog.CommonDialog;
import com.zalratec.finding.common.http.RequestConfig;
import com.zalratec.finding.common.util.StringUtil;
import com.zalratec.finding.common.listener.EventListener;
import com.zalratec.finding.home.OrderListFragment;
import com.zalratec.finding.log.AppLogger;
import com.zalratec.finding.log.LogEnum;
import com.zalratec.finding.message.domain.ChatBean;
import com.zalratec.finding.multiMedias.MediaUrlUtils;
import com.zalratec.finding.net.ServerApi;
import com.zalratec.finding.net.bean.DataBaseNetBean;
import com.zalratec.finding.net.bean.OrderItemNetBean;
import com.zalratec.finding.Navigator;
import com.zalratec.finding.order.OrderActionHelper;
import com.zalratec.finding.personal.home.DealSellerSkillBean;
import com.zalratec.finding.thirdBean.FrescoImageLoader;

import java.util.List;

public class OrderListAdapter extends BaseAdapter implements View.OnClickListener, View.OnLongClickListener {
    private List<OrderItemNetBean> items;
    private Context context;
    private OrderListFragment fragment;
    private OrderActionHelper orderAction;
    private RequestConfig httpParams;

    public OrderListAdapter(Context context,OrderListFragment fragment,RequestConfig configParams, List<OrderItemNetBean> items){
        this.items = items;
        this.context = context;
        this.fragment = fragment;
        this.httpParams = configParams;
        // The action helper is built with the same context and request config that this adapter
        // uses for server calls.
        orderAction = new OrderActionHelper(this.context, this.httpParams);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Listeners are attached only when a view is created, so later binds need only update
            // the position tags.
            convertView = createItemView();
        }
        OrderViewHolder viewHolder = (OrderViewHolder) convertView.getTag();
        final OrderItemNetBean bean = items.get(position);
        viewHolder.userName.setText(bean.getOppoUserNick());
        // A blank address, service date or price is replaced with the matching "unconfirmed"
        // string resource.
        if(StringUtil.isBlank(bean.getAddress())){
            viewHolder.address.setText(context.getString(R.string.address_unconfirmed));
        }else {
            viewHolder.address.setText(bean.getAddress());
        }
        if(StringUtil.isBlank(bean.getServiceDate())){
            viewHolder.orderTime.setText(context.getString(R.string.time_unconfirmed));
        }else {
            viewHolder.orderTime.setText(bean.getServiceDate());
        }
        viewHolder.orderTitle.setText(bean.getCateName());
        // The state code is mapped to a label by getStateText; an unlisted code leaves the label
        // empty.
        viewHolder.orderType.setText(getStateText(bean.getOrderState()));
        viewHolder.updateTime.setText(bean.getUpdateDate());
        if(StringUtil.isBlank(bean.getServicePrice())) {
            viewHolder.price.setText(context.getString(R.string.price_unconfirmed));
        }else {
            viewHolder.price.setText(bean.getServicePrice());
        }
        // Counts above 99 are capped: 150 shows "99+", while 7 shows "7". A count of zero or less
        // hides the badge but keeps its space.
        if (bean.getUnReadCount() > 0) {
            viewHolder.unreadCount.setVisibility(View.VISIBLE);
            if (bean.getUnReadCount() > 99) {
                viewHolder.unreadCount.setText("99+");
            } else {
                viewHolder.unreadCount.setText(bean.getUnReadCount() + "");
            }
        } else {
            viewHolder.unreadCount.setVisibility(View.INVISIBLE);
        }

        // An oppoUserType of 1 shows the buyer icon; any other value shows the seller icon.
        if (bean.getOppoUserType() == 1) {
            viewHolder.typeIcon.setImageResource(R.drawable.ic_buyer);
        } else {
            viewHolder.typeIcon.setImageResource(R.drawable.ic_seller);
        }
        viewHolder.lastMessage.setText(bean.getNewestMessage());
        String userHead = MediaUrlUtils.buildImageUrl(bean.getOppoUserHeadUrl(), 4, 1);
        FrescoImageLoader.getInstance().loadImage(context, userHead, viewHolder.avatar);
        // The position tags are rewritten on every bind because views are recycled; onClick and
        // onLongClick read these tags to find the bean.
        viewHolder.upContent.setTag(position);
        viewHolder.downContent.setTag(position);
        // The avatar listener is replaced on every bind, so it always opens the profile of the
        // other party for the current row.
        viewHolder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSkillDetail(bean);
            }
        });
        return convertView;
    }
    /**
     * Several codes share a label: 11 and 26 map to chat, 4 and 41 map to pay, and 71 to 73 map to
     * wait_close. Any code not listed returns an empty string.
     */
    private String getStateText(int orderState){
        String str = "";
        switch (orderState){
            case 11:
            case 26:
                str = context.getString(R.string.chat);
                break;
            case 21:
                str = context.getString(R.string.sure);
                break;
            case 4:
                str = context.getString(R.string.pay);
                break;
            case 5:
                str = context.getString(R.string.wait_comment);
                break;
            case 6:
                str = context.getString(R.string.wait_done);
                break;
            case 3:
                str = context.getString(R.string.service);
                break;
            case 71:
            case 72:
            case 73:
                str = context.getString(R.string.wait_close);
                break;
            case 74:
                str = context.getString(R.string.deal_refund_finish);
                break;
            case 41:
                str = context.getString(R.string.pay);
                break;
        }
        return str;
    }
    /**
     * Inflates a row, caches its child views in a holder stored in the row's tag, and registers
     * this adapter as the click and long-click listener of both content areas. Both handlers
     * therefore dispatch on the view's id and position tag.
     */
    private View createItemView() {
        View convertView = LayoutInflater.from(context).inflate(R.layout.order_list_item, null);
        OrderViewHolder viewHolder = new OrderViewHolder();
        viewHolder.avatar = (FrescoImageView) convertView.findViewById(R.id.order_img);
        viewHolder.typeIcon = (ImageView) convertView.findViewById(R.id.iv_service_or_demand);
        viewHolder.userName = (TextView) convertView.findViewById(R.id.user_name_tv);
        viewHolder.orderTitle =(TextView) convertView.findViewById(R.id.order_title_tv);
        viewHolder.orderType = (TextView)convertView.findViewById(R.id.order_type_tv);
        viewHolder.orderTime = (TextView)convertView.findViewById(R.id.order_time_tv);
        viewHolder.address = (TextView)convertView.findViewById(R.id.order_address_tv);
        viewHolder.price = (TextView)convertView.findViewById(R.id.order_price_tv);
        viewHolder.lastMessage = (TextView) convertView.findViewById(R.id.order_message_title_tv);
        viewHolder.updateTime = (TextView) convertView.findViewById(R.id.update_time_tv);
        viewHolder.unreadCount = (TextView) convertView.findViewById(R.id.unread_count_tv);
        viewHolder.upContent = (LinearLayout) convertView.findViewById(R.id.up_content_ll);
        viewHolder.downContent = (LinearLayout) convertView.findViewById(R.id.down_content_ll);
        viewHolder.upContent.setOnClickListener(this);
        viewHolder.downContent.setOnClickListener(this);
        viewHolder.upContent.setOnLongClickListener(this);
        viewHolder.downContent.setOnLongClickListener(this);
        convertView.setTag(viewHolder);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Returns at once when there is no data, before the position tag is used to index the
        // list.
        if (items == null || items.isEmpty()) {
            return;
        }
        // The tag holds the Integer position written in getView.
        int pos = (Integer) v.getTag();
        OrderItemNetBean netBean = items.get(pos);

        // Only the two content areas register this adapter as their listener, so these two ids are
        // the only cases handled.
        switch (v.getId()) {
            case R.id.up_content_ll:
                openChat(netBean);
                break;
            case R.id.down_content_ll:
                // states 11 and 26: order is still in the chat stage
                if(netBean.getOrderState() == 11
                                    ||netBean.getOrderState() == 26){
                    openChat(netBean);
                }else {
                    AppLogger.logEvent(context, LogEnum.LOG_IM_GOTO_ORDER);
                    Navigator.openOrderDetail(context, netBean.getChannelId());
                }
                break;
        }
    }
    /**
     * Builds a chat bean from the other party's id, nickname and head URL, plus the channel id and
     * category name, then navigates. A positive unread count is cleared on the bean before
     * navigation, and the list is refreshed so the badge disappears. The refresh runs only when
     * there was something to clear.
     */
    private void openChat(OrderItemNetBean netBean){
        AppLogger.logEvent(context, LogEnum.LOG_DEALLIST_TO_IM);

        ChatBean chatBean = new ChatBean();
        chatBean.setUserId(netBean.getOppoUserId());
        chatBean.setChannelId(netBean.getChannelId());
        chatBean.setUserNick(netBean.getOppoUserNick());
        chatBean.setUserHead(netBean.getOppoUserHeadUrl());
        chatBean.setCatName(netBean.getCateName());
        if(netBean.getUnReadCount() > 0){
            netBean.setUnReadCount(0);
            notifyDataSetChanged();
        }
        Navigator.openChat(context,chatBean);
    }
    /**
     * A null bean does nothing; otherwise the seller skill page opens for the other party's user
     * id.
     */
    private void openSkillDetail(OrderItemNetBean orderItemNetBean){
        if(orderItemNetBean != null){
            DealSellerSkillBean skillBean = new DealSellerSkillBean();
            skillBean.setUserId(orderItemNetBean.getOppoUserId());
            Navigator.openSellerSkill(context,skillBean);
        }
    }
    public void release() {

    }
    /**
     * Returns true only after showing the delete dialog, which consumes the long press. For any
     * state other than 11 or 26 it returns false and leaves the event unconsumed.
     */
    @Override
    public boolean onLongClick(View v){
        // The position and bean are captured as finals, so the dialog and the server callback can
        // still use them after this method returns.
        final int pos =(Integer) v.getTag();
        final OrderItemNetBean orderItemNetBean = items.get(pos);
        // only chat-stage orders (11, 26) can be deleted
        if(orderItemNetBean.getOrderState() == 11
                ||orderItemNetBean.getOrderState() == 26){
            AppLogger.logEvent(context, LogEnum.LOG_ORDER_ITEM_LONG_PRESS);
            final CommonDialog commonDialog = new CommonDialog(context);
            commonDialog.setContent(context.getString(R.string.sure_delete));
            commonDialog.setListener(new CommonDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    AppLogger.logEvent(context, LogEnum.LOG_ORDER_ITEM_DELETE);
                    // The deletion runs through a callback. onStatus shows the error text in a
                    // long toast.
                    ServerApi.deleteChannel(httpParams, orderItemNetBean.getChannelId(), new EventListener() {
                        @Override
                        public void onStatus(String err, int errorCode) {
                            Toast.makeText(context,err,Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onResult(Object o) {
                            try {
                                DataBaseNetBean bean = (DataBaseNetBean) o;
                                // A result code of 0 removes the row at the captured position and
                                // refreshes the list. Any other code shows the server message, and
                                // a null result changes nothing.
                                if (bean != null && bean.getCode() == 0) {
                                    items.remove(pos);
                                    notifyDataSetChanged();
                                } else if (bean != null) {
                                    Toast.makeText(context, bean.getMsg(), Toast.LENGTH_LONG).show();
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    });

                    // The dialog is dismissed right after the request is sent, without waiting for
                    // the result.
                    commonDialog.dismiss();
                }

                @Override
                public void onCancel() {
                    commonDialog.dismiss();
                }
            });
            commonDialog.show();
            return true;
        }
        return false;
    }



    /**
     * Being static, the holder keeps no reference to the adapter; it caches every child view that
     * getView binds.
     */
    static class OrderViewHolder {
        FrescoImageView avatar;
        ImageView typeIcon;
        TextView userName;
        TextView orderTitle;
        TextView orderType;
        TextView orderTime;
        TextView address;
        TextView price;
        TextView lastMessage;
        TextView updateTime;
        TextView unreadCount;
        LinearLayout upContent;
        LinearLayout downContent;
    }
}
