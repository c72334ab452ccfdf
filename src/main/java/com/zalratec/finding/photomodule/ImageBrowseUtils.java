package com.zalratec.finding.photomodule;

import com.zalratec.finding.multiMedias.bean.BaseMediaBean;

import java.util.ArrayList;
import java.util.List;

public class ImageBrowseUtils {

    /**
     * 取出列表中的图片地址 (只取type 1)
     */
    public static List<String> getUrlList(List<BaseMediaBean> beans) {
        List<String> urls = new ArrayList<String>();
        if (beans == null) {
            return urls;
        }
        for (BaseMediaBean bean : beans) {
            if (bean.getType() == 1) {
                urls.add(bean.getUrl());
            }
        }
        return urls;
    }
}
