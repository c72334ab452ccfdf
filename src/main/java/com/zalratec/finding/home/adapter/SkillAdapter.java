/*
 * Fills a list of home skill cards. Each card shows the user's avatar, name and sex icon. It also
 * shows the skill name, an optional price, distance and online status, message, browse and like
 * counts, up to two custom tags, and a nested grid of skill pictures. Views are found and the grid
 * height is computed only when a row is first inflated. Every bind then resets all fields and
 * gives the grid a new ImageGridAdapter built from the bean's pictures and image count. Clicking
 * the avatar, when a listener is set, logs an event and reports the row position stored on the
 * avatar's tag at the end of each bind. Custom tags appear only when the constructor's flag is
 * true and the bean has tags.
 */
package com.zalratec.finding.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalratec.finding.R;
import com.zalratec.finding.common.customview.FrescoImageView;
import com.zalratec.finding.common.util.StringUtil;
import com.zalratec.finding.home.view.MyGridView;
import com.zalratec.finding.log.AppLogger;
import com.zalratec.finding.log.LogEnum;
import com.zalratec.finding.multiMedias.MediaUrlUtils;
import com.zalratec.finding.net.bean.SkillNetBean;
import com.zalratec.finding.thirdBean.FrescoImageLoader;

import java.util.List;

public class SkillAdapter extends BaseAdapter {

    private Context context;
    private List<SkillNetBean> skills;
    private OnImageClickListener listener;
    /**
     * Fixed at construction; when false, the tag row is always hidden.
     */
    private boolean showCustomTag;

    public SkillAdapter(Context mContext, List<SkillNetBean> list, boolean showCustomTag, OnImageClickListener listener) {
        this.context = mContext;
        this.skills = list;
        this.listener = listener;
        this.showCustomTag = showCustomTag;
    }
    @Override
    public int getCount() {
        return skills == null ? 0 : skills.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null only when the list is null; a position outside the list throws from
        // List.get.
        return skills == null ? null : skills.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Lookups, grid sizing and the avatar listener are done only for new rows; recycled rows
        // reuse them through the holder tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.home_list_item_view, null);
            SkillViewHolder viewHolder = new SkillViewHolder();
            viewHolder.image = (FrescoImageView) convertView.findViewById(R.id.user_image_iv);
            viewHolder.categoryName = (TextView) convertView.findViewById(R.id.category_name_tv);
            viewHolder.userName = (TextView) convertView.findViewById(R.id.user_name_tv);
            viewHolder.price = (TextView) convertView.findViewById(R.id.skill_price_tv);
            viewHolder.imageGrid = (MyGridView) convertView.findViewById(R.id.skill_imgs_gridview);
            viewHolder.tagOne = (TextView) convertView.findViewById(R.id.user_tag_one_tv);
            viewHolder.tagTwo = (TextView) convertView.findViewById(R.id.user_tag_two_tv);
            viewHolder.distance = (TextView) convertView.findViewById(R.id.distance_tv);
            viewHolder.tagLayout = (LinearLayout) convertView.findViewById(R.id.user_tag_ll);
            viewHolder.sexIcon = (ImageView) convertView.findViewById(R.id.iv_sex);
            viewHolder.messageCount = (TextView) convertView.findViewById(R.id.tv_message_count);
            viewHolder.browseCount =  (TextView) convertView.findViewById(R.id.tv_browse_count);
            viewHolder.likeCount =  (TextView) convertView.findViewById(R.id.tv_like_count);
            viewHolder.onlineStatus =  (TextView) convertView.findViewById(R.id.tv_online_status);
            viewHolder.tagLine = convertView.findViewById(R.id.view_tag_line);

        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
            int mScreenWidth = dm.widthPixels; // 获取屏幕分辨率宽度
            // Subtracts the margin and three paddings from the screen width and divides by 3. For
            // example, 1080 px with a 60 px margin and 20 px padding gives (1080 - 60 - 60) / 3 =
            // 320 px for the grid height.
            int height=(mScreenWidth -context.getResources().getDimensionPixelOffset(R.dimen.home_gridview_margin)-context.getResources().
                getDimensionPixelOffset(R.dimen.common_image_to_text_padding)*3)/3;
            viewHolder.imageGrid.getLayoutParams().height=height;
            convertView.setTag(viewHolder);

            viewHolder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The portrait event is logged only when a listener exists.
                    if (listener != null){
                        AppLogger.logEvent(context,LogEnum.LOG_HOME_ITEM_PORTRAIT);

                        // Reads the position set at the end of getView, so a recycled row reports
                        // its current item.
                        final int pos = (Integer) v.getTag();
                        listener.onImageClick(pos);
                    }
                }
            });

        }
        SkillViewHolder viewHolder = (SkillViewHolder) convertView.getTag();
        SkillNetBean bean = skills.get(position);
        // A new grid adapter is built on every bind, so the nested grid always reflects this row's
        // bean.
        ImageGridAdapter adapter = new ImageGridAdapter(context,bean.getPics(),bean.getImgCount());
        viewHolder.imageGrid.setAdapter(adapter);
        // Avatar thumbnail URL
        String url = MediaUrlUtils.buildImageUrl(bean.getHeadUrl(), 3, 1);
        // The avatar goes through the avatar loading path with the thumbnail URL built above.
        FrescoImageLoader.getInstance().loadAvatar(context, url, viewHolder.image);
        viewHolder.categoryName.setText(bean.getSkillName());
        viewHolder.userName.setText(bean.getUserName());
        // A blank price hides the field as INVISIBLE, so it still takes its space in the layout.
        if (!StringUtil.isBlank(bean.getSkillPrice())){
            viewHolder.price.setVisibility(View.VISIBLE);
            viewHolder.price.setText(bean.getSkillPrice() + "");
        } else {
            viewHolder.price.setVisibility(View.INVISIBLE);
        }
        viewHolder.distance.setText(bean.getDistance());


        // Needs the flag set and a non-null, non-empty tag list; otherwise the whole tag row is
        // GONE.
        if (showCustomTag && bean.getCustomTagList() != null && bean.getCustomTagList().size() != 0 ){
            viewHolder.tagLayout.setVisibility(View.VISIBLE);
            // With two or more tags only the first two are shown. With exactly one, the second tag
            // and the separator become INVISIBLE.
            if (bean.getCustomTagList().size() >= 2){
                viewHolder.tagOne.setVisibility(View.VISIBLE);
                viewHolder.tagTwo.setVisibility(View.VISIBLE);
                viewHolder.tagLine.setVisibility(View.VISIBLE);
                viewHolder.tagOne.setText(bean.getCustomTagList().get(0));
                viewHolder.tagTwo.setText(bean.getCustomTagList().get(1));
            } else {
                viewHolder.tagOne.setVisibility(View.VISIBLE);
                viewHolder.tagTwo.setVisibility(View.INVISIBLE);
                viewHolder.tagLine.setVisibility(View.INVISIBLE);
                viewHolder.tagOne.setText(bean.getCustomTagList().get(0));
            }
        } else {
            viewHolder.tagLayout.setVisibility(View.GONE);
        }

        // Only 1 selects the male icon; any other value shows the female icon.
        if (bean.getSex() == 1){
            viewHolder.sexIcon.setImageResource(R.drawable.ic_male);
        } else {
            viewHolder.sexIcon.setImageResource(R.drawable.ic_female);
        }

        viewHolder.onlineStatus.setText(bean.getOnlineDetail());
        // Counts are turned into text by concatenating with an empty string.
        viewHolder.messageCount.setText(bean.getMessageCount() + "");
        viewHolder.browseCount.setText(bean.getClickCount() + "");
        viewHolder.likeCount.setText(bean.getLikeCount() + "");

        // Set last on every bind so the avatar's listener reads this row's position.
        viewHolder.image.setTag(position);
        return convertView;
    }


    static class SkillViewHolder {

        FrescoImageView image;
        TextView categoryName;
        TextView userName;
        TextView price;
        MyGridView imageGrid;
        TextView tagOne;
        TextView tagTwo;
        TextView distance;
        LinearLayout tagLayout;
        ImageView sexIcon;
        TextView messageCount;
        TextView browseCount;
        TextView likeCount;
        TextView onlineStatus;
        View tagLine;

    }


    /**
     * Receives the row position of a clicked avatar.
     */
    public interface OnImageClickListener{
        void onImageClick(int position);
    }
}
