/*
 * Shows skill rows with a square image, skill name, distance, order count, price and user name. On
 * first inflation getView caches the row's views in a ViewHolder and sizes the image from the
 * screen width; every call then rebinds each field from the SkillNetBean at that position. The
 * image URL comes from ImageUrlUtil.getImageUrl and is loaded asynchronously through Universal
 * Image Loader with the category image options.
 */
package com.zalratec.finding.market.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalratec.finding.R;
import com.zalratec.finding.multiMedias.ImageUrlUtil;
import com.zalratec.finding.net.bean.SkillNetBean;
import com.zalratec.finding.thirdBean.ImageLoaderOptionsUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * skill list adapter
 * 
 */
public class SkillListAdapter extends BaseAdapter {
    private List<SkillNetBean> list;
    private Context mContext;

    public SkillListAdapter(Context context, List<SkillNetBean> list){
        this.list = list;
        this.mContext = context;
    }
    @Override
    public int getCount() {
        // A null list reports zero rows, so getView is not called for it.
        return list != null? list.size(): 0;
    }

    @Override
    public Object getItem(int position) {
        return list != null? list.get(position): null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
         ViewHolder holder;
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.skill_list_item, null);
             holder = new ViewHolder();
            holder.userImg = (ImageView) convertView.findViewById(R.id.user_iv);
            holder.descriptionTv = (TextView) convertView.findViewById(R.id.desc_tv);
            holder.distanceTv = (TextView) convertView.findViewById(R.id.distance_tv);
            holder.ordersTv = (TextView) convertView.findViewById(R.id.orders_tv);
            holder.priceTv = (TextView) convertView.findViewById(R.id.price_tv);
            holder.userNameTv = (TextView) convertView.findViewById(R.id.user_name_tv);

            // Screen metrics are queried only when a new row view is inflated, not on every bind.
            DisplayMetrics mDisplayMetrics = new DisplayMetrics();
            WindowManager mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            mWindowManager.getDefaultDisplay().getMetrics(mDisplayMetrics);
            // Width is half of what remains after three paddings, i.e. two columns with padding on
            // both outer edges and between them. For a 1080 px screen and 30 px padding: (1080 - 3
            // * 30) / 2 = 495 px.
            holder.userImg.getLayoutParams().width = ( mDisplayMetrics.widthPixels-3* ((int) mContext.getResources().getDimensionPixelOffset(R.dimen.common_menu_padding)))/2;
            // The height uses the same formula, so the image is always square.
            holder.userImg.getLayoutParams().height = ( mDisplayMetrics.widthPixels-3* ((int) mContext.getResources().getDimensionPixelOffset(R.dimen.common_menu_padding)))/2;
            convertView.setTag(holder);
        }
        // The holder is read back from the tag for both new and recycled views.
        holder = (ViewHolder) convertView.getTag();
        SkillNetBean domin = list.get(position);
        holder.descriptionTv.setText(domin.getSkillName());
        holder.distanceTv.setText(domin.getDistance());
        holder.ordersTv.setText("单量: " + domin.getSkillOrderCount());
        // Only null or the exact string "0" hides the price; "0.0" would still be shown. INVISIBLE
        // keeps the view's space, so the row layout does not shift.
        if(domin.getPrice() == null || domin.getPrice().equals("0"))
        	holder.priceTv.setVisibility(View.INVISIBLE);
        else{
             holder.priceTv.setText("¥"+domin.getPrice());
        	 // VISIBLE is set explicitly because a recycled row may have had its price hidden.
        	 holder.priceTv.setVisibility(View.VISIBLE);
        }
        holder.userNameTv.setText(domin.getUserName());
        String url = ImageUrlUtil.getImageUrl(domin.getPicUrl(),1, 3);
        ImageLoader.getInstance().displayImage(url, holder.userImg, ImageLoaderOptionsUtil.CATEGORY_IMG_OPTIONS);

        return convertView;
    }

    static class ViewHolder{
        ImageView userImg;
        TextView descriptionTv,distanceTv,ordersTv,priceTv,userNameTv;
    }
}
