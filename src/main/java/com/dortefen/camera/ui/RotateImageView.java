/*
 * Rotates an icon opposite to the given device angle, either at once or animated over 300 ms.
 */
package com.dortefen.camera.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 随手机方向转动的图标
 */
public class RotateImageView extends ImageView {
    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOrientation(int degree, boolean animation) {
        // Negated so the icon counters the device turn; for example, degree 90 gives a rotation of
        // -90.
        float target = -degree;
        if (animation) {
            animate().rotation(target).setDuration(300).start();
        } else {
            setRotation(target);
        }
    }
}
