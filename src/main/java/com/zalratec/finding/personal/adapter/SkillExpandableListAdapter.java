/*
 * Shows skill beans as an expandable list in which each group is a category header with an up or
 * down arrow. Each group has exactly one child, and that child shows the same bean's service
 * times, picture grid, name, price, order count and description. getGroupView and getChildView
 * both look up the bean by group position. Each inflates its layout only when no recycled view is
 * passed in and caches the child views in a holder tag. The child cell is filled the same way as
 * the flat skill row, but it has no appointment icon.
 */
package com.zalratec.finding.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalratec.finding.App;
import com.zalratec.finding.AppConstants;
import com.zalratec.finding.R;
import com.zalratec.finding.common.customview.DatePickView;
import com.zalratec.finding.common.customview.GridScrollViewAdapter;
import com.zalratec.finding.common.utils.StringUtil;
import com.zalratec.finding.market.view.DemandEditEntry;
import com.zalratec.finding.multiMedias.MediaAdapter;
import com.zalratec.finding.multiMedias.bean.BaseMediaBean;
import com.zalratec.finding.multiMedias.bean.MediaPicBean;
import com.zalratec.finding.net.bean.SkillDetailNetBean;
import com.zalratec.finding.utils.PicUtils;

import java.util.ArrayList;
import java.util.List;

public class SkillExpandableListAdapter extends BaseExpandableListAdapter {


    /**
     * Shared by group and child lookups. A null list gives zero groups.
     */
    private ArrayList<SkillDetailNetBean> mDatas;


    private Context mContext;

    private LayoutInflater mInflater;

    /**
     * Read from resources once at construction; the child view sizes pictures from screen width
     * and padding instead.
     */
    private int mPicItemWidth;

    /**
     * Pixel gap used as the grid spacing and in the picture width and height arithmetic.
     */
    private int mPicItemPadding;


    public SkillExpandableListAdapter(Context context, ArrayList<SkillDetailNetBean> datas) {
        this.mContext = context;
        this.mDatas = datas;
        this.mInflater = LayoutInflater.from(mContext);
        this.mPicItemWidth = mContext.getResources().getDimensionPixelOffset(R.dimen.grid_scroll_view_length);
        this.mPicItemPadding = mContext.getResources().getDimensionPixelOffset(R.dimen.grid_scroll_view_padding);
    }

    @Override
    public int getGroupCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Any non-empty list gives one child per group, because the child cell is the detail view
        // of the group's own bean.
        return mDatas != null && mDatas.size() > 0 ? 1 : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mDatas != null ? mDatas.get(groupPosition) : null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The child position is ignored: the only child of a group is that group's bean.
        return mDatas != null ? mDatas.get(groupPosition) : null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, and hasStableIds returns true, so the list treats a position's id as
        // fixed while the data is unchanged.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.personal_skill_group_cell, null);
            GroupViewHolder holder = new GroupViewHolder();
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.iv_expand_state = (ImageView) convertView.findViewById(R.id.iv_expand_state);
            convertView.setTag(holder);
        }

        GroupViewHolder holder = (GroupViewHolder) convertView.getTag();
        // The bounds check leaves the recycled title text unchanged when the position is outside
        // the list.
        if (mDatas != null && groupPosition < mDatas.size()) {
            SkillDetailNetBean skill = mDatas.get(groupPosition);
            holder.tv_title.setText(skill.getCateName());
        }
        // The arrow reflects the current expansion state on each bind, so a recycled header never
        // shows a stale direction.
        if (isExpanded) {
            holder.iv_expand_state.setImageResource(R.drawable.detail_arraw_up);
        } else {
            holder.iv_expand_state.setImageResource(R.drawable.detail_arraw_down);
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The layout inflation and entry-title setup run only for a new child cell; a recycled
        // cell reuses its cached ChildViewHolder.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.personal_skill_child_cell, null);
            ChildViewHolder holder = new ChildViewHolder();
            holder.entry_skill_name = (DemandEditEntry) convertView.findViewById(R.id.entry_skill_name);
            holder.entry_skill_price = (DemandEditEntry) convertView.findViewById(R.id.entry_skill_price);
            holder.entry_order_count = (DemandEditEntry) convertView.findViewById(R.id.entry_order_count);
            holder.tv_skill_desc_tag = (TextView) convertView.findViewById(R.id.tv_skill_desc_tag);
            holder.tv_skill_desc = (TextView) convertView.findViewById(R.id.tv_skill_desc);
            holder.gridview = (GridView) convertView.findViewById(R.id.gridview);
            holder.date_pick_view = (DatePickView) convertView.findViewById(R.id.date_pick_view);
            holder.entry_skill_name.title(App.getAppContext().getString(R.string.skill_declaration)).icon(0).setRightIconVisible(View.GONE);
            holder.entry_skill_price.title(App.getAppContext().getString(R.string.skill_price)).icon(0).setRightIconVisible(View.GONE);
            holder.entry_order_count.title(App.getAppContext().getString(R.string.skill_order_count)).icon(0).setRightIconVisible(View.GONE);
            holder.tv_skill_desc_tag.setText(App.getAppContext().getString(R.string.skill_desc));
            convertView.setTag(holder);
        }

        ChildViewHolder holder = (ChildViewHolder) convertView.getTag();
        // Reads the group's bean directly with no null or bounds check, unlike the group view.
        SkillDetailNetBean skill = mDatas.get(groupPosition);

        holder.date_pick_view.setDataSources(skill.getSkillSerTime());


        ArrayList<String> pics = skill.getPics();
        // Only a non-null list rebuilds the grid; an empty non-null list makes rowCount 0 and a
        // grid of zero height.
        if (pics != null) {
            final List<BaseMediaBean> mediaDatas = new ArrayList<>();
            for (String url : pics) {
                BaseMediaBean mediaBean = new MediaPicBean(url);
                mediaDatas.add(mediaBean);
            }

            // Example: screenWidth 720 and padding 10 give itemWidth (720 - 40) / 3 = 226. Four
            // pictures then need ceil(4 / 3) = 2 rows, so the grid height is (10 + 226) * 2 = 472.
            int columnCount = 3;
            int itemWidth = (AppConstants.screenWidth - 4 * mPicItemPadding) / columnCount;
            double rCount = Math.ceil(mediaDatas.size() * 1.0f / columnCount);
            int rowCount = (int) Math.round(rCount);
            holder.gridview.setNumColumns(columnCount);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    AppConstants.screenWidth - mPicItemPadding, (mPicItemPadding + itemWidth) * rowCount);
            holder.gridview.setLayoutParams(params);
            // The last argument passes the picture count, built from the current bean, to
            // MediaAdapter.
            MediaAdapter picAdapter = new MediaAdapter(mContext, mediaDatas, false, mediaDatas.size());
            picAdapter.setItemSize(itemWidth, itemWidth, 2);
            holder.gridview.setAdapter(picAdapter);
            holder.gridview.setVerticalSpacing(mPicItemPadding);
            holder.gridview.setHorizontalSpacing(mPicItemPadding);
            // A tap opens the single-picture viewer at the tapped index over this cell's converted
            // picture list, which the handler captures at bind time.
            picAdapter.setOnItemClickListener(new MediaAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, BaseMediaBean baseMedia) {
                    PicUtils.goToViewSingleActivity(mContext, position, PicUtils.transferBBaseToPic(mediaDatas));
                }
            });
        } else {
            if (holder.gridview.getAdapter() != null) {
                ((GridScrollViewAdapter) holder.gridview.getAdapter()).clearData();
            }
        }
        View emptyView = mInflater.inflate(R.layout.skill_grid_empty_view, null);
        holder.gridview.setEmptyView(emptyView);

        holder.entry_skill_name.subTitle(skill.getSkillName());
        // An empty price or "0" shows the unknown-price text; otherwise the price is followed by
        // the per-unit suffix.
        if (StringUtil.isEmpty(skill.getPrice()) || "0".equals(skill.getPrice())) {
            holder.entry_skill_price.subTitle(App.getAppContext().getString(R.string.price_per_unknown));
        } else {
            holder.entry_skill_price.subTitle(skill.getPrice() + App.getAppContext().getString(R.string.price_per_ci));
        }

        holder.entry_order_count.subTitle(skill.getSkillOrderCount() + App.getAppContext().getString(R.string.per_order));

        holder.tv_skill_desc.setText(skill.getSkillDesc());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning false means a tap on the detail cell is not treated as selecting the child.
        return false;
    }


    private class GroupViewHolder {
        public TextView tv_title;
        public ImageView iv_expand_state;
    }

    /**
     * Caches the detail cell's views so a recycled child cell skips the findViewById lookups.
     */
    private class ChildViewHolder {
        public DemandEditEntry entry_skill_name;
        public DemandEditEntry entry_skill_price;
        public DemandEditEntry entry_order_count;

        public TextView tv_skill_desc_tag;
        public TextView tv_skill_desc;

        public GridView gridview;
        public DatePickView date_pick_view;
    }


}
