/*
 * Wraps two comment actions. It opens the gallery screen with a list of media items, and it
 * submits a new comment through ServerApi using the context given at construction.
 */
package com.zalratec.finding.comment;

import android.content.Context;
import android.content.Intent;

import com.zalratec.finding.common.listener.ActionListener;
import com.zalratec.finding.multiMedias.bean.MediaPicBean;
import com.zalratec.finding.net.ServerApi;
import com.zalratec.finding.net.wrapper.AddCommentParams;
import com.zalratec.finding.photomodule.GalleryActivity;

import java.util.ArrayList;

/**
 * 评论相关
 */
public class CommentActionHelper {

    private Context context;

    public CommentActionHelper(Context context) {
        this.context = context;
    }

    /**
     * Builds and starts the gallery intent with the context passed to this method, not with the
     * stored field.
     */
    public void openGallery(Context context, ArrayList<MediaPicBean> path){
        Intent intent = GalleryActivity.createIntent(context,9,1,path);
        context.startActivity(intent);
    }

    public void submitComment(AddCommentParams addCommentBeanParams, ActionListener callBack){
        ServerApi.submitComment(context,addCommentBeanParams,callBack);
    }

}
