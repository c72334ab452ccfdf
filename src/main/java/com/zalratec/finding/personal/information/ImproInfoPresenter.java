/*
 * Presenter that opens the gallery picker and shows a chosen local image as the avatar. The
 * constructor sets up the display options and initializes the ImageLoader singleton, so showAvatar
 * only works after construction. showAvatar turns a file path into a URI and hands the view the
 * loader, the options and a 50dp square size. The height and width passed to the view come from
 * the same calculation, so their order in the call does not change the result.
 */
package com.zalratec.finding.personal.information;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.TypedValue;

import com.zalratec.finding.R;
import com.zalratec.finding.common.util.StringUtil;
import com.zalratec.finding.multiMedias.bean.MediaPicBean;
import com.zalratec.finding.photomodule.GalleryActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;

public class ImproInfoPresenter {

    private DisplayImageOptions options;
    private ImproInfoView view;
    private Context context;

    public void pickGallery(Context context, ArrayList<MediaPicBean> path){
        // Started with startActivity, so no picked result comes back through this presenter; path
        // is passed through to the gallery screen.
        Intent intent=GalleryActivity.createIntent(context,1,3,path);
        context.startActivity(intent);

    }


    public ImproInfoPresenter(Context context, ImproInfoView view) {
        this.context = context;
        this.view = view;
        initImageLoader(context);
    }

    private void initImageLoader(Context context) {
        // The same placeholder appears while loading, for an empty URI and on failure; RGB_565
        // uses 2 bytes per pixel instead of 4, and images are cached in memory and on disk.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.pictures_no)
                .showImageForEmptyUri(R.drawable.pictures_no).showImageOnFail(R.drawable.pictures_no)
                .cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new SimpleBitmapDisplayer()).build();
        // Runs on each construction, initializing the shared singleton with the library's default
        // configuration.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
    }

    public void showAvatar(String url) {
        view.fillAvatar("file://"+url, ImageLoader.getInstance(), options, getLimitedHeight(),
                getLimitedWidth());
    }
    private int getLimitedWidth() {
        // Converts 50dp to pixels for the screen density; at density 2.0 this gives 100 px, and
        // the cast truncates any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, context.getResources()
                .getDisplayMetrics());
    }
    private int getLimitedHeight() {
        return getLimitedWidth();
    }
    /**
     * Returns true for any nickname that StringUtil does not treat as blank.
     */
    public boolean isNickValid(String nick) {
        return !StringUtil.isBlank(nick);
    }
}
