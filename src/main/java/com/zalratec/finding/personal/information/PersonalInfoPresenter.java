/*
 * Presenter for the personal info screen that opens the gallery picker and shows a local image
 * file as the avatar. It does not initialize ImageLoader itself, so the singleton must be
 * initialized before showAvatar runs. The avatar options come from the shared portrait options,
 * and the target size is 50dp converted to pixels.
 */
package com.zalratec.finding.personal.information;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;

import com.zalratec.finding.multiMedias.bean.MediaPicBean;
import com.zalratec.finding.photomodule.GalleryActivity;
import com.zalratec.finding.thirdBean.ImageLoaderOptionsUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class PersonalInfoPresenter {

    PersonalInfoView view;
    Context context;

    public PersonalInfoPresenter(Context context,PersonalInfoView view){
        this.context=context;
        this.view=view;
    }

    public void  pickGallery(Context context, ArrayList<MediaPicBean> path){
        Intent intent=GalleryActivity.createIntent(context,1,4,path);
        context.startActivity(intent);
    }

    public void showAvatar(String url){
        // The path becomes a file URI; both size arguments come from getLimitedWidth, so the
        // target is square, e.g. 100×100 px at density 2.0.
        view.fillAvatar("file://" + url, ImageLoader.getInstance(), ImageLoaderOptionsUtil.DEAL_PORTRAIT_OPTIONS, getLimitedWidth(), getLimitedWidth());
    }

    private int getLimitedWidth() {
        // 50dp scaled by the display density, truncated to an int.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, context.getResources()
                .getDisplayMetrics());
    }
    private int getLimitedHeight() {
        return getLimitedWidth();
    }

}
