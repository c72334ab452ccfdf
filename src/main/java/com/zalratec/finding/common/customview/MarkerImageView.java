/*
 * Draws the image clipped to the largest circle centred in the view, used for avatars on map
 * markers.
 */
package com.zalratec.finding.common.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 地图标注上的头像：图片裁成圆形显示
 */
public class MarkerImageView extends ImageView {

    /**
     * Reused and reset on every draw, so no new Path is allocated per frame.
     */
    private final Path clipPath = new Path();

    public MarkerImageView(Context context) {
        super(context);
    }

    public MarkerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clipPath.reset();
        // The radius is half the shorter side. A 120×80 view, for example, clips to a circle of
        // radius 40 centred at (60, 40), so the wider sides are cut off.
        clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // save and restore keep the clip limited to this view's own image drawing.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
