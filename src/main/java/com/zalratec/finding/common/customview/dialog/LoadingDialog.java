/*
 * Shows a screen-sized dialog with a frame animation that runs while it is showing. The animation
 * is started after each show() and stopped after each dismiss(), and touches on the dialog are
 * consumed.
 */
package com.zalratec.finding.common.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zalratec.finding.AppConstants;
import com.zalratec.finding.R;

public class LoadingDialog extends Dialog {

    private ImageView loadingImage;
    private AnimationDrawable animation;

    public LoadingDialog(Context context) {
        // Defaults to the dim-background theme.
        this(context, R.style.BackgroundDimEnabledDialog);
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_loading);
        loadingImage = (ImageView) findViewById(R.id.pb_loading);
        // The image's drawable must be an AnimationDrawable, or this cast throws.
        animation = (AnimationDrawable) loadingImage.getDrawable();

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Sized from AppConstants values rather than WRAP_CONTENT, so the dialog covers the whole
        // screen when those hold the screen size.
        params.height = AppConstants.screenHeight;
        params.width = AppConstants.screenWidth;
        getWindow().setAttributes(params);
    }

    @Override
    public void show() {
        super.show();

        // animation is assigned in onCreate, which runs inside super.show(). dismiss() may run
        // before any show(), so it allows animation to be null.
        animation.start();
    }

    @Override
    public void dismiss() {
        super.dismiss();

        if (animation != null) {
            animation.stop();
        }
    }

    // swallow touches so the screen underneath stays blocked while loading
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

}
