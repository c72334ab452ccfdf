/*
 * Bundles a skill item with its local image paths and an image URL string for submission. It is
 * Serializable so it can travel in an Intent or Bundle, which requires the held item to be
 * serializable too.
 */
package com.zalratec.finding.net.wrapper;

import com.zalratec.finding.net.bean.MySkillListItemNetBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SubmitSkillBeanParams implements Serializable {
    public MySkillListItemNetBean itemBean;
    public List<String> imageFiles = new ArrayList<String>();
    public String imageUrls = "";

    public MySkillListItemNetBean getItemBean() {
        return itemBean;
    }

    public void setItemBean(MySkillListItemNetBean itemBean) {
        this.itemBean = itemBean;
    }

    public List<String> getImageFiles() {
        return imageFiles;
    }

    /**
     * Keeps the caller's list itself, not a copy.
     */
    public void setImageFiles(List<String> imageFiles) {
        this.imageFiles = imageFiles;
    }

    public String getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(String imageUrls) {
        this.imageUrls = imageUrls;
    }
}
