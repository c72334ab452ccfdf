/*
 * Plays a shared-element style transition between a thumbnail rectangle and a full-screen view.
 * showPhotoView places a FrescoImageView over the rectangle from shareBean and loads imageBean's
 * picture into it. Ten milliseconds later it moves the view toward the screen centre, fading the
 * photo out and contentView in. startExitAnimation reverses this: it fades contentView out, then
 * shows the photo again and shrinks it toward startX and startY before hiding contentView.
 * rootLayout, contentView and imageBean must be assigned before these calls.
 */
package com.zalratec.finding.photomodule;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import com.zalratec.finding.R;
import com.zalratec.finding.common.customview.FrescoImageView;
import com.zalratec.finding.common.vm.base.BaseActivity;
import com.zalratec.finding.multiMedias.MediaUrlUtils;
import com.zalratec.finding.thirdBean.FrescoImageLoader;

public class BaseViewPhotoActivity extends BaseActivity{
    /**
     * Display size in pixels, read once in onCreate. Every ratio, margin and offset below is
     * computed from it.
     */
    public float screenWidth;
    public float screenHeight;

    protected ViewGroup rootLayout;
    /**
     * Translation targets for the exit animation. While they stay 0, the photo returns to the
     * position where it was laid out.
     */
    protected float startX = 0;
    protected float startY = 0;
    protected FrescoImageView photoView;
    protected View contentView;

    protected ImageBrowseBean imageBean;

    // 共享元素的SharedElement
    protected ImageBrowseShareBean shareBean;
    private float scaleXRatio;
    private float scaleYRatio;
    private float scaleRatio;

    private float scaledHeight;

    private float imageWidth;
    private float imageHeight;
    private float offsetX;
    private float offsetY;

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
    }
    protected void showPhotoView() {
        if(shareBean!=null){
            photoView = new FrescoImageView(this);
            photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            String picUrl;
            if(imageBean.getUrl().startsWith("http")|| imageBean.getUrl().startsWith("https")){
                picUrl = MediaUrlUtils.buildImageUrl(imageBean.getUrl(), 14,5);
            }else{
                picUrl = "file://"+imageBean.getUrl();
            }
            FrescoImageLoader.getInstance().loadImage(this, picUrl,photoView);

            imageWidth = shareBean.getWidth();
            imageHeight = shareBean.getHeight();
            scaleXRatio = screenWidth / imageWidth;

            scaledHeight = (float)imageBean.height*screenWidth / (float)imageBean.width;;
            scaleYRatio = scaledHeight / imageHeight;

            // Example: screen 1080 wide, thumbnail 270 by 270, picture 800 by 600. scaleXRatio is
            // 1080/270 = 4, scaledHeight is 600*1080/800 = 810 and scaleYRatio is 810/270 = 3, so
            // scaleRatio is 3.
            scaleRatio = Math.min(scaleXRatio, scaleYRatio);

            // The view starts at the thumbnail's size and is pinned to its spot by margins. With
            // the thumbnail at x 100, y 200 on a 1080 by 1920 screen, the margins are 100, 200,
            // 710 and 1450.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) imageWidth, (int) imageHeight);
            photoView.setLayoutParams(layoutParams);
            layoutParams.setMargins((int) shareBean.getX(), (int) shareBean.getY(), (int) (screenWidth - (shareBean.getX() + imageWidth)), (int) (screenHeight - (shareBean.getY() + imageHeight)));
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            rootLayout.addView(photoView);

            rootLayout.setVisibility(View.VISIBLE);
            photoView.setVisibility(View.VISIBLE);
            // The animation runs from a later Handler message, 10 ms after the view is added and
            // made visible, not inside this call.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startEnterAnimation();
                }
            }, 10);
        }
    }

    protected void startEnterAnimation() {
        // These offsets are the distance from the thumbnail's centre to the screen's centre. With
        // the thumbnail above, offsetX is 540 - 235 = 305 and offsetY is 960 - 335 = 625.
        offsetX = screenWidth / 2.0f - (shareBean.getX() + imageWidth / 2.0f);
        offsetY = screenHeight / 2.0f - (shareBean.getY() + imageHeight / 2.0f);
        playEnterAnimation();
    }


    protected void startExitAnimation() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                playExitAnimation();
            }
        }, 10);
    }

    private void playEnterAnimation() {
        // contentView is made visible before the set is started. The onAnimationEnd callback later hides the
        // photo view.
        contentView.setVisibility(View.VISIBLE);

        AnimatorSet set = new AnimatorSet();
        // Width grows by scaleXRatio and height by scaleRatio. The photo fades out within 200 ms
        // while contentView fades in over 300 ms, so contentView takes over before the 400 ms move
        // ends. rootLayout's alpha goes from its current value to 1.
        set.playTogether(ObjectAnimator.ofFloat(photoView, "translationX", offsetX).setDuration(400), ObjectAnimator.ofFloat(photoView, "translationY", offsetY).setDuration(400), ObjectAnimator.ofFloat(rootLayout, "alpha", 1).setDuration(300),
                ObjectAnimator.ofFloat(photoView, "scaleX", 1.0f, scaleXRatio).setDuration(300), ObjectAnimator.ofFloat(photoView, "scaleY", 1.0f, scaleRatio).setDuration(300), ObjectAnimator.ofFloat(photoView, "alpha", 1.0f, 0.0f).setDuration(200), ObjectAnimator.ofFloat(contentView, "alpha", 0.0f, 1.0f).setDuration(300));
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                hidePhoto();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.start();
    }

    private void playExitAnimation() {
        // Without shareBean there is no thumbnail rectangle to return to, so contentView is just
        // hidden.
        if(shareBean==null){
            hideContent();
        }else{
            // The photo view is shown again because the enter path left it GONE. hideContent runs
            // from the onAnimationEnd callback.
            rootLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
            photoView.setVisibility(View.VISIBLE);
            AnimatorSet set = new AnimatorSet();
            // Moves the photo back and scales it from 1 to 0 over 300 ms while contentView fades
            // out in 100 ms. Meanwhile the photo's alpha rises to 0.6 and ends at 0.4.
            set.playTogether(ObjectAnimator.ofFloat(contentView, "alpha", 0.0f).setDuration(100), ObjectAnimator.ofFloat(photoView, "alpha", 0.0f, 0.6f, 0.4f).setDuration(300), ObjectAnimator.ofFloat(photoView, "translationX", startX).setDuration(400), ObjectAnimator.ofFloat(photoView, "translationY", startY).setDuration(400),
                    ObjectAnimator.ofFloat(photoView, "scaleX", 1.0f, 0.0f).setDuration(300), ObjectAnimator.ofFloat(photoView, "scaleY", 1.0f, 0.0f).setDuration(300));
            set.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {

                    hideContent();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            set.start();
        }

    }

    protected void hidePhoto(){
        if(photoView!=null)
            photoView.setVisibility(View.GONE);
    }

    protected void hideContent(){
        contentView.setVisibility(View.GONE);
    }



}
