/*
 * Shows a list of notes, each with the writer's avatar, name, optional role, time, content, up to
 * two replies and a link for further replies. Items arrive only through setItems, so the count is
 * zero until then. getView inflates a row, fills a holder's annotated fields with xUtils ViewUtils
 * and keeps it as the view tag, then rebinds every view and registers fresh click listeners for
 * the current note. Clicks open either the note detail screen through
 * NoteDetailActivity.createReplyIntent or the writer's seller skill page through Navigator.
 */
package com.zalratec.finding.order.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalratec.finding.Navigator;
import com.zalratec.finding.R;
import com.zalratec.finding.common.customview.FrescoImageView;
import com.zalratec.finding.common.util.StringUtil;
import com.zalratec.finding.net.bean.NoteItemNetBean;
import com.zalratec.finding.net.bean.NoteReplyItemNetBean;
import com.zalratec.finding.personal.home.DealSellerSkillBean;
import com.zalratec.finding.personal.note.NoteDetailActivity;
import com.zalratec.finding.personal.note.ReplyView;
import com.zalratec.finding.thirdBean.FrescoImageLoader;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 卖家技能详情留言适配器
 */
public class LeaveWordAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<NoteItemNetBean> items;

    /**
     * No list is set here; getCount returns 0 until setItems is called.
     */
    public LeaveWordAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);

    }

    public void setItems(List<NoteItemNetBean> items) {
        this.items = items;
        notifyDataSetChanged();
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
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A holder is created on every call, but on the recycled path it is replaced by the tagged
        // one, so only the new-view path uses it.
        LeaveWordViewHolder leaveWordViewHolder = new LeaveWordViewHolder();
        if (convertView == null) {
            // Inflated with a null parent, so the layout_ attributes of the row's root view are
            // not applied from the XML; the list assigns its own params when it adds the row.
            convertView = inflater.inflate(R.layout.personal_home_skill_leave_word_layout,
                    null);
            // Fills each @ViewInject field of the holder with the view of that id under
            // convertView; this must happen before the tag is set and before any field is used
            // below.
            ViewUtils.inject(leaveWordViewHolder, convertView);
            convertView.setTag(leaveWordViewHolder);
        } else {
            leaveWordViewHolder = (LeaveWordViewHolder) convertView.getTag();
        }

        // Final so the click listeners below can capture it; each listener reads the note when
        // clicked.
        final NoteItemNetBean bean = items.get(position);
        FrescoImageLoader.getInstance().loadAvatar(context, bean.getUserhead(), leaveWordViewHolder.avatar);
        leaveWordViewHolder.nameView.setText(bean.getUsernick());
        leaveWordViewHolder.timeView.setText(bean.getNotetime());
        // A role shows in parentheses, for example role "X" gives "(X)"; otherwise the text is
        // cleared so a recycled row shows no role from an earlier note.
        if (!StringUtil.isBlank(bean.getRoleName())) {
            leaveWordViewHolder.roleView.setText("(" + bean.getRoleName() + ")");
        } else {
            leaveWordViewHolder.roleView.setText("");
        }
        leaveWordViewHolder.contentView.setText(bean.getContent());
        // Tapping the content opens the note detail with the flag true and no reply.
        leaveWordViewHolder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = NoteDetailActivity.createReplyIntent(context,
                        bean.getNoteid(), true, bean.getUsernick(),
                        null);
                context.startActivity(intent);
            }
        });

        // Avatar and name both open the seller skill page built from the note's user id.
        leaveWordViewHolder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openSellerSkill(context,
                        new DealSellerSkillBean(bean.getUserid()));
            }
        });
        leaveWordViewHolder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openSellerSkill(context,
                        new DealSellerSkillBean(bean.getUserid()));
            }
        });

        // set reply
        List<NoteReplyItemNetBean> list = bean.getReplyList();

        // The first reply shows only when the list has at least one entry; otherwise the view is
        // hidden.
        if (list != null && list.size() > 0) {
            leaveWordViewHolder.firstReply.bind(list.get(0));
            leaveWordViewHolder.firstReply.setVisibility(View.VISIBLE);
            leaveWordViewHolder.firstReply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Re-reads getReplyList at click time rather than using the captured local
                    // list.
                    Intent intent = NoteDetailActivity.createReplyIntent(context,
                            bean.getNoteid(), true, bean.getUsernick(),
                            bean.getReplyList().get(0));
                    context.startActivity(intent);
                }
            });
        } else {
            leaveWordViewHolder.firstReply.setVisibility(View.GONE);
        }

        // The second reply needs at least two entries, so a note with exactly one reply shows the
        // first view and hides this one; replies past the second are not drawn here.
        if (list != null && list.size() > 1) {
            leaveWordViewHolder.secondReply.setVisibility(View.VISIBLE);
            leaveWordViewHolder.secondReply.bind(list.get(1));
            leaveWordViewHolder.secondReply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = NoteDetailActivity.createReplyIntent(context,
                            bean.getNoteid(), true, bean.getUsernick(),
                            bean.getReplyList().get(1));
                    context.startActivity(intent);
                }
            });
        } else {
            leaveWordViewHolder.secondReply.setVisibility(View.GONE);
        }


        // The count is a string parsed at bind time; for example "3" parses to 3, which is above
        // 0, so the link reads "更多3条回复" using the original string. Null or a value of 0 or less
        // hides the link. Text that does not parse throws, and the empty catch leaves the link's
        // visibility and text as they were before this call.
        try {
            if (bean.getMore() != null
                    && Integer.parseInt(bean.getMore()) > 0) {
                leaveWordViewHolder.moreView.setVisibility(View.VISIBLE);
                leaveWordViewHolder.moreView.setText("更多" + bean.getMore() + "条回复");
                leaveWordViewHolder.moreView
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Unlike a content tap, the flag passed here is false.
                                Intent intent = NoteDetailActivity.createReplyIntent(context,
                                        bean.getNoteid(), false, bean.getUsernick(),
                                        null);
                                context.startActivity(intent);
                            }
                        });
            } else {
                leaveWordViewHolder.moreView.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
        // A tap anywhere on the row opens the same detail as the more-replies link.
        leaveWordViewHolder.container
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = NoteDetailActivity.createReplyIntent(context,
                                bean.getNoteid(), false, bean.getUsernick(),
                                null);
                        context.startActivity(intent);
                    }
                });

        return convertView;
    }

    /**
     * Each field is filled by ViewUtils.inject from the id in its annotation.
     */
    class LeaveWordViewHolder {

        @ViewInject(R.id.ll_personal_leave_word_item)
        View container;

        @ViewInject(R.id.iv_leaveword_user_avatar)
        FrescoImageView avatar;
        @ViewInject(R.id.tv_leaveword_user_name)
        TextView nameView;
        @ViewInject(R.id.tv_leaveword_user_identity)
        TextView roleView;
        @ViewInject(R.id.tv_leaveword_time)
        TextView timeView;
        @ViewInject(R.id.leaveword_content)
        TextView contentView;
        @ViewInject(R.id.rv_1)
        ReplyView firstReply;
        @ViewInject(R.id.rv_2)
        ReplyView secondReply;
        @ViewInject(R.id.more_leaveword)
        TextView moreView;
    }
}
