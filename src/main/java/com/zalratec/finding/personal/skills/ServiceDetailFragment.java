/*
 * Builds the detail tab of the service preview. The skill passed in the arguments is converted by
 * SkillConverter into a detail bean and a user-info bean, and these become an ordered list of
 * SkillItemData rows for PersonalSkillAdapter. The first constructor argument of each row selects
 * its kind: 0 is the user header, 1 the skill body, 2 one row per picture, and 3 the
 * latest-comment row.
 */
package com.zalratec.finding.personal.skills;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zalratec.finding.R;
import com.zalratec.finding.common.vm.base.BaseFragment;
import com.zalratec.finding.home.adapter.PersonalSkillAdapter;
import com.zalratec.finding.net.bean.MySkillListItemNetBean;
import com.zalratec.finding.net.bean.PersonalSkillDetailNetBean;
import com.zalratec.finding.net.bean.PicUrlNetBean;
import com.zalratec.finding.net.bean.UserFullInfoNetBean;
import com.zalratec.finding.personal.home.SkillItemData;
import com.zalratec.finding.personal.home.view.PersonalSkillListView;
import com.zalratec.finding.personal.skills.converter.SkillConverter;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务详情
 */
public class ServiceDetailFragment extends BaseFragment {

    private PersonalSkillAdapter adapter;
    private ArrayList<SkillItemData> coverData;

    @ViewInject(R.id.lv_skill)
    PersonalSkillListView skillList;

    @Override
    protected int getLayoutResId() {
        return R.layout.service_preview_detail_fragment;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
        // The key must match the one ServicePreviewActivity puts in the arguments bundle.
        MySkillListItemNetBean mySkillListItemNetBean = (MySkillListItemNetBean) getArguments().getSerializable("mySkillListItemNetBean");
        PersonalSkillDetailNetBean mSelectSkill = SkillConverter.toSkillDetailNetBean(mySkillListItemNetBean);

        // The adapter and list are created once and reused if initView runs again; clearing
        // coverData keeps rows from being duplicated.
        if (adapter == null) {
            adapter = new PersonalSkillAdapter(getActivity());
            skillList.setAdapter(adapter);
        }

        if (coverData == null) {
            coverData = new ArrayList<SkillItemData>();
        }
        coverData.clear();

        UserFullInfoNetBean userFullInfoNetBean = SkillConverter.toUserFullInfo(mSelectSkill);
        // The header row is added even when the detail bean is null, so the list always has at
        // least one row.
        SkillItemData skillCoverData = new SkillItemData(0, userFullInfoNetBean);
        skillCoverData.setSelectedSkillIndex(0);
        coverData.add(skillCoverData);
        if (mSelectSkill != null) {
            coverData.add(new SkillItemData(1, mSelectSkill));

            // Example: a skill with three pictures and a latest comment yields rows of kinds 0, 1,
            // 2, 2, 2, 3, six in total.
            List<PicUrlNetBean> skillPics = mSelectSkill.getPicList();
            if (skillPics != null) {
                for (PicUrlNetBean pic : skillPics) {
                    coverData.add(new SkillItemData(2, pic));
                }
            }
            if (mSelectSkill.getLatestComment() != null) {
                coverData.add(new SkillItemData(3, mSelectSkill));
            }
        }
        adapter.setDatas(coverData);
    }
}
