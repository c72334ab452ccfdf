/*
 * Shows a list of skill beans as flat rows. Each row has a category title, an appointment icon, a
 * service-time picker, a three-column picture grid, and entries for name, price and order count.
 * getView inflates a row and sets its fixed titles only when no recycled view is passed in, and
 * caches the child views in a ViewHolder tag. It then refills every field from the bean at that
 * position, so a reused row shows the current skill. The appointment icon is hidden when
 * PersonalPrefersUtil reports the stored user id as the current user. Otherwise a tap passes the
 * row's bean to the registered AppointSkillListener.
 */
package com.zalratec.finding.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.zalratec.finding.personal.PersonalPrefersUtil;
import com.zalratec.finding.utils.PicUtils;

import java.util.ArrayList;
import java.util.List;

public class SkillDetailListAdapter extends BaseAdapter {


    /**
     * Receives the bean of the row whose appointment icon was tapped, so the handler knows which
     * skill to book.
     */
    public interface AppointSkillListener {
        void onAppointSkill(SkillDetailNetBean skillDetailNetBean);
    }


    /**
     * Kept by reference, not copied. A null list gives zero rows in getCount and a null item in
     * getItem.
     */
    private ArrayList<SkillDetailNetBean> mDatas;


    private Context mContext;

    private LayoutInflater mInflater;

    /**
     * Id of the profile being shown, compared with the current user to decide whether the
     * appointment icon appears.
     */
    private String mUserId;

    private AppointSkillListener mAppointSkillListener;

    /**
     * Pixel gap read once from resources and used as the grid spacing and in the picture width and
     * height arithmetic.
     */
    private int mPicItemPadding;


    public SkillDetailListAdapter(Context context, String userId, ArrayList<SkillDetailNetBean> datas) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.mUserId = userId;
        this.mDatas = datas;
        mPicItemPadding = mContext.getResources().getDimensionPixelOffset(R.dimen.grid_scroll_view_padding);

    }

    /**
     * getView attaches a click handler only while a listener is present, so rows bound before this
     * call have no appointment handler.
     */
    public void setBtnAppointmentClickListener(AppointSkillListener listener) {

        this.mAppointSkillListener = listener;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The layout inflation and title setup run only for a new row; a recycled row reuses the
        // holder stored in its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.personal_skill_item, null);
            ViewHolder holder = new ViewHolder();
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.iv_expand_state = (ImageView) convertView.findViewById(R.id.iv_expand_state);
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

        final ViewHolder holder = (ViewHolder) convertView.getTag();
        final SkillDetailNetBean skill = mDatas.get(position);
        // An empty category name makes the title INVISIBLE rather than GONE, so the title keeps
        // its layout space.
        if (StringUtil.isEmpty(skill.getCateName())) {
            holder.tv_title.setVisibility(View.INVISIBLE);
        } else {
            holder.tv_title.setVisibility(View.VISIBLE);
            holder.tv_title.setText(skill.getCateName());
        }

        if (PersonalPrefersUtil.ins(mContext).isMySelf(mUserId)) {             //是自己 不显示预约
            holder.iv_expand_state.setVisibility(View.GONE);
        } else {
            holder.iv_expand_state.setImageResource(R.drawable.btn_personal_appointment_selector);
            if (mAppointSkillListener != null) {

                // The handler captures this row's final skill reference, so each bind installs a
                // handler for the bean at the current position.
                holder.iv_expand_state.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mAppointSkillListener.onAppointSkill(skill);
                    }
                });
            }
        }

        holder.date_pick_view.setDataSources(skill.getSkillSerTime());


        // Only a non-null list rebuilds the grid; an empty but non-null list still goes through
        // this branch and yields zero rows.
        ArrayList<String> pics = skill.getPics();
        if (pics != null) {
            final List<BaseMediaBean> mediaDatas = new ArrayList<>();
            for (String url : pics) {
                BaseMediaBean mediaBean = new MediaPicBean(url);
                mediaDatas.add(mediaBean);
            }

            // Example: screenWidth 1080 and padding 12 give itemWidth (1080 - 48) / 3 = 344 pixels
            // for each square picture.
            int columnCount = 3;
            int itemWidth = (AppConstants.screenWidth - 4 * mPicItemPadding) / columnCount;
            // The float division rounded up gives the rows needed: 5 pictures -> ceil(1.67) = 2
            // rows, 6 -> 2, 0 -> 0. With 2 rows the grid height is (12 + 344) * 2 = 712, and with
            // 0 rows it is 0.
            double rCount = Math.ceil(mediaDatas.size() * 1.0f / columnCount);
            int rowCount = (int) Math.round(rCount);
            holder.gridview.setNumColumns(columnCount);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    AppConstants.screenWidth - mPicItemPadding, (mPicItemPadding + itemWidth) * rowCount);
            holder.gridview.setLayoutParams(params);
            // The grid is sized explicitly from rowCount rather than by measuring its children, so
            // its height covers every picture row.
            MediaAdapter picAdapter = new MediaAdapter(mContext, mediaDatas, false, mediaDatas.size());
            picAdapter.setItemSize(itemWidth, itemWidth, 2);
            holder.gridview.setAdapter(picAdapter);
            holder.gridview.setVerticalSpacing(mPicItemPadding);
            holder.gridview.setHorizontalSpacing(mPicItemPadding);
            // A tap opens the single-picture viewer at the tapped index, over the whole list
            // converted back to picture beans.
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
        // An empty price and the literal "0" both show the unknown-price text; any other value is
        // shown with the per-unit suffix appended.
        if (StringUtil.isEmpty(skill.getPrice()) || "0".equals(skill.getPrice())) {
            holder.entry_skill_price.subTitle(App.getAppContext().getString(R.string.price_per_unknown));
        } else {
            holder.entry_skill_price.subTitle(skill.getPrice() + App.getAppContext().getString(R.string.price_per_ci));
        }

        // The order count is joined to the per-order suffix by string concatenation.
        holder.entry_order_count.subTitle(skill.getSkillOrderCount() + App.getAppContext().getString(R.string.per_order));

        holder.tv_skill_desc.setText(skill.getSkillDesc());

        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return mDatas != null ? mDatas.get(position) : null;
    }

    @Override
    public int getCount() {
        return mDatas != null ? mDatas.size() : 0;
    }


    private class ViewHolder {
        public TextView tv_title;
        public ImageView iv_expand_state;
        public DemandEditEntry entry_skill_name;
        public DemandEditEntry entry_skill_price;
        public DemandEditEntry entry_order_count;

        public TextView tv_skill_desc_tag;
        public TextView tv_skill_desc;

        public GridView gridview;
        public DatePickView date_pick_view;
    }

}
