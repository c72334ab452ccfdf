/*
 * Wraps a list of SkillTemplateNetBean entries, named vos, on top of the DataBaseNetBean fields.
 */
package com.zalratec.finding.net.bean;

import java.util.ArrayList;

/**
 * 模版列表
 *
 */
public class SkillTemplateListNetBean extends DataBaseNetBean{
    private ArrayList<SkillTemplateNetBean> vos;

    public ArrayList<SkillTemplateNetBean> getVos() {
        return vos;
    }

    public void setVos(ArrayList<SkillTemplateNetBean> vos) {
        this.vos = vos;
    }
}
