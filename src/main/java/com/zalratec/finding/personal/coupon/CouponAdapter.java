/*
 * Adapts the activity's coupon list to rows bound through data binding, and turns row taps into
 * either a selection or navigation. In type 2 a tap clears the previously recorded selection,
 * marks the tapped coupon, redraws, and notifies the listener. Otherwise a tap on an unused coupon
 * opens a category page. The list is shared with its owner, which fills it and calls
 * notifyDataSetChanged.
 */
package com.zalratec.finding.personal.coupon;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalratec.finding.Navigator;
import com.zalratec.finding.R;
import com.zalratec.finding.databinding.CouponListItemBinding;
import com.zalratec.finding.net.bean.CouponNetBean;

import java.util.List;

public class CouponAdapter extends BaseAdapter implements View.OnClickListener {

    private List<CouponNetBean> couponList;
    private Context context;
    // 1: all of the user's coupons, 2: choosing a coupon for an order
    private int type;
    private OnCouponSelectedListener listener;
    /**
     * Index of the row last drawn as selected, -1 when none; set in getView and used to clear the
     * old pick on the next tap.
     */
    private int selectedPosition = -1;

    public CouponAdapter(List<CouponNetBean> mList, Context mContext, int type, OnCouponSelectedListener couponsAdapterInter) {
        couponList = mList;
        context = mContext;
        this.type = type;
        this.listener = couponsAdapterInter;
    }

    @Override
    public int getCount() {
        return couponList == null ? 0 : couponList.size();
    }

    @Override
    public Object getItem(int position) {
        return couponList == null ? null : couponList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // New rows keep their binding in the view tag, so recycled views skip inflation; both
        // clickable parts use this adapter as their listener.
        if (convertView == null) {
            CouponListItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.coupon_list_item, null, false);
            convertView = binding.getRoot();
            if(type == 2){
                binding.ivCouponUse.setImageResource(R.drawable.coupon_unselected_box);
            }
            binding.llCouponItemMain.setOnClickListener(this);
            binding.ivCouponUse.setOnClickListener(this);
            convertView.setTag(binding);
        }

        CouponListItemBinding binding = (CouponListItemBinding) convertView.getTag();
        CouponNetBean coupon = couponList.get(position);
        binding.setCoupon(coupon);
        // Each bind writes the current position into the tags, because a recycled view may now
        // show another row; the click handler reads the index from there.
        binding.ivCouponUse.setTag(position);
        binding.llCouponItemMain.setTag(position);

        // selectedPosition is updated only for rows that get drawn.
        if(type == 2){
            if(coupon.isSelected()){
                binding.ivCouponUse.setImageResource(R.drawable.coupon_selected_box);
                selectedPosition = position;
            }else{
                binding.ivCouponUse.setImageResource(R.drawable.coupon_unselected_box);
            }
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_coupon_item_main:
            case R.id.iv_coupon_use:
                handleItemClick(v);
                break;
            default:
                break;

        }
    }

    private void handleItemClick(View v) {
        if(type == 2){
            if(selectedPosition >= 0 && selectedPosition < couponList.size()){
                couponList.get(selectedPosition).setSelected(false);
            }
            // The tag holds the position set in getView, for example 2 for a tap on the third row.
            int pos = (int) v.getTag();
            couponList.get(pos).setSelected(true);
            notifyDataSetChanged();
            if(listener != null){
                listener.onCouponSelected(couponList.get(pos));
            }
        }else{
            int pos = (int) v.getTag();
            CouponNetBean coupon = couponList.get(pos);
            // Only unused coupons lead to a page where they can be used
            if(coupon.getCardState() == 1) {
                // A limit category id of 0 opens all categories; any other id opens that category
                // by id and name.
                if(coupon.getLimitCateId() == 0) {
                    Navigator.openAllCategories(context);
                } else {
                    Navigator.openCategory(context, coupon.getLimitCateId(), coupon.getLimitCateName(), "");
                }
            }
        }
    }

    public interface OnCouponSelectedListener {
        void onCouponSelected(CouponNetBean couponNetBean);
    }
}
