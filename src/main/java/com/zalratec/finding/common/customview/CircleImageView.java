/*
 * Shows an image clipped to a circle, with all of the clipping done by the inherited
 * MarkerImageView drawing.
 */
package com.zalratec.finding.common.customview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形头像（与地图标注头像同样裁成圆形）
 */
public class CircleImageView extends MarkerImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
