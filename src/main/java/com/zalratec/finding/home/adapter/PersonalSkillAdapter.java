package com.zalratec.finding.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lidroid.xutils.ViewUtils;
import com.zalratec.finding.common.customview.ItemBindable;
import com.zalratec.finding.personal.home.SkillItemData;
import com.zalratec.finding.personal.home.view.PersonalSkillItemCoverView;
import com.zalratec.finding.personal.home.view.PersonalSkillItemDescView;
import com.zalratec.finding.personal.home.view.PersonalSkillItemEmptyDescView;
import com.zalratec.finding.personal.home.view.PersonalSkillItemEvaluateView;
import com.zalratec.finding.personal.home.view.PersonalSkillItemLeaveWordBarView;
import com.zalratec.finding.personal.home.view.PersonalSkillItemLeaveWordView;
import com.zalratec.finding.personal.home.view.PersonalSkillItemPicView;

import java.util.List;

/**
 * 个人主页/服务详情的技能列表。每行的类型取 SkillItemData.getType()：
 * 0 封面, 1 技能描述, 2 图片, 3 评价, 4 无技能, 5 留言, 6 留言栏
 */
public class PersonalSkillAdapter extends BaseAdapter {

    private Context context;
    private List<SkillItemData> datas;
    private OnSkillSelectedListener descListener;
    private OnCoverClickListener coverClickListener;
    private PersonalSkillItemLeaveWordBarView.LeaveWordPostListener leaveWordBarListener;

    public PersonalSkillAdapter(Context context) {
        this.context = context;
    }

    public void setDatas(List<SkillItemData> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public void setDescListener(OnSkillSelectedListener listener) {
        this.descListener = listener;
    }

    public void setCoverClickListener(OnCoverClickListener listener) {
        this.coverClickListener = listener;
    }

    public void setLeaveWordBarListener(PersonalSkillItemLeaveWordBarView.LeaveWordPostListener listener) {
        this.leaveWordBarListener = listener;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas == null ? null : datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 7;
    }

    @Override
    public int getItemViewType(int position) {
        return datas.get(position).getType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = createItemView(getItemViewType(position));
            // 代码创建的行不经 onFinishInflate，在此绑定其子视图
            ViewUtils.inject(convertView, convertView);
        }
        ((ItemBindable) convertView).bind(datas.get(position), position);
        return convertView;
    }

    private View createItemView(int type) {
        // 只有带 AttributeSet 的构造方法会加载各自的布局
        switch (type) {
            case 0:
                PersonalSkillItemCoverView coverView = new PersonalSkillItemCoverView(context, null);
                coverView.setPersonalSkillCoverClickListener(coverClickListener);
                return coverView;
            case 1:
                PersonalSkillItemDescView descView = new PersonalSkillItemDescView(context, null);
                descView.setListener(descListener);
                return descView;
            case 2:
                return new PersonalSkillItemPicView(context, null);
            case 3:
                PersonalSkillItemEvaluateView evaluateView = new PersonalSkillItemEvaluateView(context, null);
                evaluateView.setMoreEvaluateClickListener(descListener);
                return evaluateView;
            case 4:
                return new PersonalSkillItemEmptyDescView(context, null);
            case 5:
                return new PersonalSkillItemLeaveWordView(context, null);
            default:
                PersonalSkillItemLeaveWordBarView barView = new PersonalSkillItemLeaveWordBarView(context, null);
                barView.setListener(leaveWordBarListener);
                return barView;
        }
    }
}
