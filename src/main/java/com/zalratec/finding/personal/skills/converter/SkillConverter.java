/*
 * Static helpers that turn a skill list item into the summary and detail beans used for display,
 * and wrap a detail bean in a user info bean. Null input gives null output from the first two
 * helpers.
 */
package com.zalratec.finding.personal.skills.converter;

import com.zalratec.finding.net.bean.MySkillListItemNetBean;
import com.zalratec.finding.net.bean.PersonalSkillDetailNetBean;
import com.zalratec.finding.net.bean.PicUrlNetBean;
import com.zalratec.finding.net.bean.SkillNetBean;
import com.zalratec.finding.net.bean.UserFullInfoNetBean;
import com.zalratec.finding.personal.PersonalPrefs;

import java.util.ArrayList;
import java.util.List;

public class SkillConverter {

    public static SkillNetBean toSkillNetBean(MySkillListItemNetBean skillListItem) {
        SkillNetBean netBean = null;
        if (skillListItem != null) {
            //create SkillNetBean
            netBean = new SkillNetBean();
            //set params
            netBean.setSkillName(skillListItem.getSkillName());
            // The first picture becomes the summary image. With no pictures, picUrl is never set.
            if (skillListItem.getPics() != null && skillListItem.getPics().size() > 0) {
                netBean.setPicUrl(skillListItem.getPics().get(0));
            }
            // The distance is fixed at "0m", and the user name comes from the nick stored in
            // PersonalPrefs, not from the item.
            netBean.setDistance("0m");
            netBean.setSkillPrice(skillListItem.getSkillPrice());
            netBean.setUserName(PersonalPrefs.getInstance().getNick());
        }

        //return skill net bean
        return netBean;
    }

    public static PersonalSkillDetailNetBean toSkillDetailNetBean(MySkillListItemNetBean skillListItem) {
        PersonalSkillDetailNetBean detailBean = null;
        if (skillListItem != null) {
            //create detail bean
            detailBean = new PersonalSkillDetailNetBean();
            //set params

            detailBean.setCateName(skillListItem.getCateName());
            detailBean.setSkillName(skillListItem.getSkillName());

            // Stays null when there are no pictures, so setPicList is not called and the detail
            // bean keeps its own default.
            List<PicUrlNetBean> picList = null;
            if (skillListItem.getPics() != null && skillListItem.getPics().size() > 0) {
                //set cover pic
                detailBean.setCoverPic(skillListItem.getPics().get(0));
                //create pic list
                picList = new ArrayList<PicUrlNetBean>();
                PicUrlNetBean netBean = null;
                // Every URL is wrapped, including the cover, and index 0 is then removed. So pics
                // [a, b, c] give cover a and a list [b, c], and a single picture gives an empty
                // list.
                for (String picUrl : skillListItem.getPics()) {
                    netBean = new PicUrlNetBean();
                    netBean.setU(picUrl);
                    picList.add(netBean);
                }
                //remove cover pic
                picList.remove(0);
                //set pic list
                detailBean.setPicList(picList);
            }

            detailBean.setSkillDesc(skillListItem.getSkillDesc());
        }
        //return detail bean
        return detailBean;
    }

    /**
     * Always returns a new bean whose detail list has one element. A null argument is stored as a
     * null entry.
     */
    public static UserFullInfoNetBean toUserFullInfo(PersonalSkillDetailNetBean detailNetBean) {
        UserFullInfoNetBean userBean = null;

        {
            //create user bean
            userBean = new UserFullInfoNetBean();
            //create detail bean list
            ArrayList<PersonalSkillDetailNetBean> detailBeanList = new ArrayList<PersonalSkillDetailNetBean>();
            detailBeanList.add(detailNetBean);
            //set detail list
            userBean.setSkillDetailVOs(detailBeanList);
        }
        //return created user bean
        return userBean;
    }
}
