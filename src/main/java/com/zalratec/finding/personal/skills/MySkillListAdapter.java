package com.zalratec.finding.personal.skills;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zalratec.finding.R;
import com.zalratec.finding.common.customview.FrescoImageView;
import de.greenrobot.event.EventBus;
import com.zalratec.finding.common.event.EventMessage;
import com.zalratec.finding.multiMedias.MediaUrlUtils;
import com.zalratec.finding.net.bean.MySkillListItemNetBean;
import com.zalratec.finding.personal.skills.helper.SkillType;
import com.zalratec.finding.push.PushMessageManager;
import com.zalratec.finding.thirdBean.EventType;
import com.zalratec.finding.thirdBean.FrescoImageLoader;

import java.util.List;

/**
 * Binds the user's own skills to list rows. Row and toggle taps are posted through EventBus and
 * are not handled here.
 */
public class MySkillListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    List<MySkillListItemNetBean> skillList;

    public MySkillListAdapter(Context context, List<MySkillListItemNetBean> mList) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.skillList = mList;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return skillList != null ? skillList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return skillList != null ? skillList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MySkillViewHolder mySkillViewHolder = null;
        // Row views are looked up once per inflated row and cached in the tag. Recycled rows reuse
        // that holder.
        if (convertView == null) {
            convertView = inflater.inflate(getLayoutId(), parent, false);
            mySkillViewHolder = new MySkillViewHolder();
            mySkillViewHolder.rightLayout = convertView.findViewById(R.id.rl_right);
            mySkillViewHolder.toggle = (ToggleButton) convertView.findViewById(R.id.btn_toggle);
            mySkillViewHolder.avatar = (FrescoImageView) convertView.findViewById(R.id.iv_avatar);
            mySkillViewHolder.readCount = (TextView) convertView.findViewById(R.id.tv_read_count);
            mySkillViewHolder.dealCount = (TextView) convertView.findViewById(R.id.tv_skill_deal_count);
            mySkillViewHolder.title = (TextView) convertView.findViewById(R.id.tv_skill_title);
            mySkillViewHolder.stateVerify = (TextView) convertView.findViewById(R.id.tv_skill_state_verify);
            mySkillViewHolder.redDot = convertView.findViewById(R.id.red_dot);
            convertView.setTag(mySkillViewHolder);
        } else {
            mySkillViewHolder = (MySkillViewHolder) convertView.getTag();
        }

        // The listeners below are set again on every bind, so a recycled row acts on its current
        // bean and not on the one it was built for.
        final MySkillListItemNetBean bean = skillList.get(position);
        mySkillViewHolder.dealCount.setText("" + bean.getSkillOrderCount());
        mySkillViewHolder.title.setText(bean.getSkillName());
        mySkillViewHolder.readCount.setText(String.valueOf(bean.getSkillClickCount()));

        // Final copy so the anonymous listener can reach the toggle.
        final MySkillViewHolder holder = mySkillViewHolder;
        mySkillViewHolder.toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips state 1 (on) and 2 (off). Any other state is kept, but the event is still
                // posted. The ToggleButton flips its own checked state before this listener runs.
                int state = bean.getSkillState();
                if (state == SkillType.MY_SKILL_CLOSE) {
                    state = SkillType.MY_SKILL_OPEN;
                } else if (state == SkillType.MY_SKILL_OPEN) {
                    state = SkillType.MY_SKILL_CLOSE;
                }
                bean.setSkillState(state);
                EventMessage action = new EventMessage(EventType.EVENT_SKILL_LIST_TYPE_TOGGLE, bean);
                EventBus.getDefault().post(action);
            }
        });

        //点击  开关切换
        mySkillViewHolder.rightLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The toggle is shown only for approved skills (auth state 1), so only then is the
                // tap forwarded. performClick flips the button and runs the toggle listener.
                if (bean.getSkillAuthState() == SkillType.MY_SKILL_VERIFY_PASS) {
                    holder.toggle.performClick();
                }
            }
        });

        // Only the first picture is used as the avatar.
        if (bean.getPics() != null && bean.getPics().size() > 0){
            String url = MediaUrlUtils.buildImageUrl(bean.getPics().get(0), 4, 1);
            FrescoImageLoader.getInstance().loadImage(context, url, mySkillViewHolder.avatar);
        }

        //审核中(0), 审核通过(1),审核不通过(2),
        //套餐状态(1 开启,2 关闭)
        if (bean.getSkillAuthState() == SkillType.MY_SKILL_VERIFY_PASS) {
            mySkillViewHolder.toggle.setVisibility(View.VISIBLE);
            mySkillViewHolder.stateVerify.setVisibility(View.GONE);

            if (bean.getSkillState() == SkillType.MY_SKILL_OPEN) {
                mySkillViewHolder.toggle.setChecked(true);
            } else if (bean.getSkillState() == SkillType.MY_SKILL_CLOSE) {
                mySkillViewHolder.toggle.setChecked(false);
            }
        } else if (bean.getSkillAuthState() == SkillType.MY_SKILL_VERIFY_REJECT) {
            mySkillViewHolder.toggle.setVisibility(View.GONE);
            mySkillViewHolder.stateVerify.setVisibility(View.VISIBLE);
            mySkillViewHolder.stateVerify.setText(R.string.skill_verify_reject);
        } else if (bean.getSkillAuthState() == SkillType.MY_SKILL_VERIFYING) {
            mySkillViewHolder.toggle.setVisibility(View.GONE);
            mySkillViewHolder.stateVerify.setVisibility(View.VISIBLE);
            mySkillViewHolder.stateVerify.setText(R.string.skill_verify_ing);
        }

        // Both branches set visibility because recycled rows keep the previous value.
        if (PushMessageManager.loadUnreadByDetail(bean.getSkillId(), 302, null)) {
            mySkillViewHolder.redDot.setVisibility(View.VISIBLE);
        } else {
            mySkillViewHolder.redDot.setVisibility(View.GONE);
        }


        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventMessage event = new EventMessage(EventType.EVENT_SKILL_LIST_TYPE_MINE, bean);
                EventBus.getDefault().post(event);
                PushMessageManager.markDetailRead(bean.getSkillId());
                // Redraws the list so the red dot is checked again and hidden after
                // markDetailRead.
                MySkillListAdapter.this.notifyDataSetChanged();
            }
        });
        return convertView;
    }

    private int getLayoutId() {
        return R.layout.item_my_skill;
    }

    class MySkillViewHolder {
        public View rightLayout;
        public ToggleButton toggle;
        public FrescoImageView avatar;
        public TextView readCount;
        public TextView dealCount;
        public TextView title;
        public TextView stateVerify;
        public View redDot;
    }
}
