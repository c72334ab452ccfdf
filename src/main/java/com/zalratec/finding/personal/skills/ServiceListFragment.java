/*
 * Builds the list tab of the service preview, showing the user's skill the way it would look as a
 * list item above a fixed sample item for comparison. The skill comes from the fragment arguments
 * through SkillConverter.toSkillNetBean. The sample is built once in a static block and shared by
 * every instance.
 */
package com.zalratec.finding.personal.skills;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zalratec.finding.R;
import com.zalratec.finding.common.customview.SkillItemView;
import com.zalratec.finding.common.vm.base.BaseFragment;
import com.zalratec.finding.net.bean.MySkillListItemNetBean;
import com.zalratec.finding.net.bean.SkillNetBean;
import com.zalratec.finding.personal.skills.converter.SkillConverter;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * <p>服务列表界面</p>
 */
public class ServiceListFragment extends BaseFragment {

    @ViewInject(R.id.siv_preview)
    SkillItemView previewView;
    @ViewInject(R.id.siv_model)
    SkillItemView modelView;

    /**
     * Static and filled once, with a blank picture URL.
     */
    private static SkillNetBean sampleSkill;

    static {
        sampleSkill = new SkillNetBean();
        sampleSkill.setUserName("王老师");
        sampleSkill.setSkillPrice("85/次");
        sampleSkill.setDistance("<1km");
        sampleSkill.setSkillName("个人写真摄影");
        sampleSkill.setPicUrl("");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.service_preview_list_fragment;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
        // The key must match the one ServicePreviewActivity puts in the arguments bundle.
        MySkillListItemNetBean mySkillListItemNetBean = (MySkillListItemNetBean) getArguments().getSerializable("mySkillListItemNetBean");

        //预览界面
        SkillNetBean skillNetBean = SkillConverter.toSkillNetBean(mySkillListItemNetBean);
        previewView.bind(skillNetBean, 0);

        //设置虚拟数据
        modelView.bindData(sampleSkill, 1, 1);
    }


}
