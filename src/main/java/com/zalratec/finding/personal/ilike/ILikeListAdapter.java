/*
 * Binds each liked-user record to a list row with avatar, nickname and up to three skill labels
 * plus an optional tail label. The list it reads is the one the owning activity fills, so it shows
 * whatever that list holds after notifyDataSetChanged. A tap on the row or the avatar opens the
 * user's seller-skill page. A long press passes the row's position and user id to the listener,
 * which the activity uses to cancel the like.
 */
package com.zalratec.finding.personal.ilike;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalratec.finding.Navigator;
import com.zalratec.finding.R;
import com.zalratec.finding.common.customview.FrescoImageView;
import com.zalratec.finding.multiMedias.MediaUrlUtils;
import com.zalratec.finding.net.bean.MyLikedListNetBean;
import com.zalratec.finding.personal.home.DealSellerSkillBean;
import com.zalratec.finding.thirdBean.FrescoImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ILikeListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Kept by reference, not copied, so rows added or removed by the owner show up after the owner
     * calls notifyDataSetChanged.
     */
    private List<MyLikedListNetBean> items;
    /**
     * May be null; long presses are then consumed but do nothing.
     */
    ItemLongClickListener listener;

    public ILikeListAdapter(Context context,  List<MyLikedListNetBean> mList, ItemLongClickListener clickListener){
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        items = mList;
        listener = clickListener;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when rows are reordered or the
        // list is refreshed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Recycled rows reuse the view holder stored as the view's tag, so findViewById only runs
        // when a row is first inflated.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.my_liked_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.avatarView = (FrescoImageView) convertView.findViewById(R.id.iv_user_img);
            viewHolder.nickView = (TextView) convertView.findViewById(R.id.ilike_nick);
            viewHolder.skill1View = (TextView) convertView.findViewById(R.id.ilike_skills1);
            viewHolder.skill2View = (TextView) convertView.findViewById(R.id.ilike_skills2);
            viewHolder.skill3View = (TextView) convertView.findViewById(R.id.ilike_skills3);
            viewHolder.skillTailView = (TextView) convertView.findViewById(R.id.ilike_skills_tail);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final MyLikedListNetBean bean = items.get(position);
        viewHolder.nickView.setText(bean.getUserName());
        String headUrl = MediaUrlUtils.buildImageUrl(bean.getUserHead(), 3, 1);
        FrescoImageLoader.getInstance().loadAvatar(context, headUrl, viewHolder.avatarView);
        ArrayList<String> skills = bean.getSkillCateName();
        // All four labels are made visible first because a recycled row may have hidden some for
        // its previous record; each branch below then hides only what it doesn't need.
        viewHolder.skill1View.setVisibility(View.VISIBLE);
        viewHolder.skill2View.setVisibility(View.VISIBLE);
        viewHolder.skill3View.setVisibility(View.VISIBLE);
        viewHolder.skillTailView.setVisibility(View.VISIBLE);
        // The branches map the skill count to labels: 0 shows only the tail with a no-skills
        // message; 1 to 3 show that many labels; 4 or more show the first three plus a tail with
        // the total, so 5 skills show three labels and a tail holding 5. Each label is cut to 5
        // characters.
        if(skills.size() == 0){
            viewHolder.skill1View.setVisibility(View.GONE);
            viewHolder.skill2View.setVisibility(View.GONE);
            viewHolder.skill3View.setVisibility(View.GONE);
            viewHolder.skillTailView.setText(R.string.user_not_found_skills);
            viewHolder.skillTailView.setPadding(12, 0, 0, 0);
        }else if(skills.size() == 1){
            viewHolder.skill1View.setText(truncateSkill(skills.get(0)));
            viewHolder.skill2View.setVisibility(View.GONE);
            viewHolder.skill3View.setVisibility(View.GONE);
            viewHolder.skillTailView.setVisibility(View.GONE);
        }else if(skills.size() == 2){
            viewHolder.skill1View.setText(truncateSkill(skills.get(0)));
            viewHolder.skill2View.setText(truncateSkill(skills.get(1)));
            viewHolder.skill3View.setVisibility(View.GONE);
            viewHolder.skillTailView.setVisibility(View.GONE);
        }else if(skills.size() == 3){
            viewHolder.skill1View.setText(truncateSkill(skills.get(0)));
            viewHolder.skill2View.setText(truncateSkill(skills.get(1)));
            viewHolder.skill3View.setText(truncateSkill(skills.get(2)));
            viewHolder.skillTailView.setVisibility(View.GONE);
        }else{
            viewHolder.skill1View.setText(truncateSkill(skills.get(0)));
            viewHolder.skill2View.setText(truncateSkill(skills.get(1)));
            viewHolder.skill3View.setText(truncateSkill(skills.get(2)));
            String skills_tail_text = "等" + skills.size() + "项服务";
            viewHolder.skillTailView.setText(skills_tail_text);
        }
        viewHolder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUserProfile(bean);
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUserProfile(bean);
            }
        });

        // Returning true consumes the long press, so the row's click listener does not also fire
        // and open the profile. The user id is what the listener receives as its orderId argument.
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onItemLongClick(position, bean.getUserId());
                }
                return true;
            }
        });

        return convertView;
    }

    class ViewHolder{
        FrescoImageView avatarView;
        TextView nickView;
        TextView skill1View;
        TextView skill2View;
        TextView skill3View;
        TextView skillTailView;
    }

    /**
     * Keeps at most the first 5 characters: "abcdefg" becomes "abcde", and shorter strings pass
     * through unchanged.
     */
    private String truncateSkill(String src){
        return src.length() > 5 ? src.substring(0, 5) : src;
    }

    /**
     * Only the user id is copied into the seller-skill bean handed to the navigator; a null bean
     * does nothing.
     */
    private void openUserProfile(MyLikedListNetBean bean){
        if(bean != null){
            DealSellerSkillBean dealSellerSkillBean = new DealSellerSkillBean();
            dealSellerSkillBean.setUserId(bean.getUserId());
            Navigator.openSellerSkill(context, dealSellerSkillBean);
        }
    }

    public interface ItemLongClickListener{
        void onItemLongClick(int position, String orderId);
    }
}
