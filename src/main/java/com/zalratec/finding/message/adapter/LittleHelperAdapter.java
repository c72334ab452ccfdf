/*
 * Turns SystemPushBean rows into list items. Each row's detail area gets a click handler that
 * picks a destination from the bean's numeric type. getView reuses recycled rows through a
 * ViewHolder kept in the view tag, so the click listener must be reset on every bind. The adapter
 * keeps the list reference it was given rather than a copy.
 */
package com.zalratec.finding.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalratec.finding.PageSwitchHelper;
import com.zalratec.finding.R;
import com.zalratec.finding.common.utils.StringUtil;
import com.zalratec.finding.home.logic.HomePageHelper;
import com.zalratec.finding.push.PushEnum;
import com.zalratec.finding.push.SystemPushBean;

import java.util.List;

public class LittleHelperAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private List<SystemPushBean> list;

    public LittleHelperAdapter(Context context, List<SystemPushBean> list) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.list = list;
    }

    /**
     * A null list counts as zero rows, so ListView never asks getItem or getView for a position.
     * That is why those methods can index the list directly.
     */
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * Every row reports id 0, so ids cannot tell rows apart.
     */
    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (null == convertView) {
            viewHolder = new ViewHolder();
            // With a null parent, the item layout's root layout_* attributes are not applied.
            convertView = inflater.inflate(R.layout.im_adapter_littlehelper_item, null);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_bg_title = (TextView) convertView.findViewById(R.id.tv_bg_title);
            viewHolder.help_image = (ImageView) convertView.findViewById(R.id.help_image);
            viewHolder.tv_bg_content = (TextView) convertView.findViewById(R.id.tv_bg_content);
            viewHolder.to_detail = convertView.findViewById(R.id.to_detail);

            // Storing the holder in the tag lets recycled rows skip the findViewById lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Declared final so the click listener below can read this row's ids when it is tapped.
        final SystemPushBean bean = list.get(position);

        viewHolder.tv_time.setText(bean.getPushTime());
        viewHolder.tv_bg_title.setText(bean.getTitle());
        viewHolder.tv_bg_content.setText(bean.getContent());

        //按推送的信息类型设置点击跳转
        if (!StringUtil.isEmpty(bean.getType())) {
            // The type must be a decimal integer string. Integer.parseInt throws
            // NumberFormatException otherwise, and that happens during getView.
            final PushEnum pushEnum = PushEnum.getPushEnumByType(Integer.parseInt(bean.getType()));
            viewHolder.to_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // SKILL opens the skills page. DEMAND, BIDDING and DEMAND_FOR_YOU open the
                    // deal detail with objectId, while ORSER_STATE uses orderId instead. Both use
                    // planId. Any other type does nothing.
                    switch (pushEnum) {
                        case SKILL://显示完善“技能”页面
                            PageSwitchHelper.gotoMySkills(context);
                            break;
                        case DEMAND:
                        case BIDDING:
                        case DEMAND_FOR_YOU:
                            //显示对应需求的详情页或者去投标
                            HomePageHelper.goToDealDetailPage(context, bean.getObjectId(), bean.getPlanId());
                            break;
                        case ORSER_STATE:
                            HomePageHelper.goToDealDetailPage(context, bean.getOrderId(), bean.getPlanId());
                            break;
                        default:
                            break;
                    }
                }
            });
        } else {
            // Clearing the listener is needed because rows are recycled. A row without a type
            // would otherwise keep the previous row's handler and open that row's page.
            viewHolder.to_detail.setOnClickListener(null);
        }
        return convertView;
    }

    /**
     * Caches the child views of one inflated row so they are looked up only once.
     */
    public static class ViewHolder {

        TextView tv_time;
        TextView tv_bg_title;
        TextView tv_bg_content;
        ImageView help_image;
        View to_detail;

    }
}
