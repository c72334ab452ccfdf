/*
 * Starts GalleryActivity with a given list of picked media, and tells whether a nickname string
 * has any non-blank content.
 */
package com.zalratec.finding.personal.information;

import android.content.Context;
import android.content.Intent;

import com.zalratec.finding.common.util.StringUtil;
import com.zalratec.finding.multiMedias.bean.MediaPicBean;
import com.zalratec.finding.photomodule.GalleryActivity;

import java.util.ArrayList;

public class GalleryLauncher {
    private Context context;

    public void openGallery(Context context, ArrayList<MediaPicBean> path){
        Intent intent = GalleryActivity.createIntent(context,1,3,path);
        context.startActivity(intent);
    }

    public GalleryLauncher(Context context){
        this.context = context;
    }

    /**
     * Returns false only when StringUtil.isBlank reports the nick as blank, and true otherwise.
     */
    public boolean hasContent(String nick) {
        boolean hasContent = true;
        if(StringUtil.isBlank(nick)) {
            hasContent = false;
        }
        return hasContent;
    }

}
