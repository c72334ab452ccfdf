/*
 * Draws the image clipped to a rounded rectangle that covers the whole view, with a corner radius
 * fixed at 4 dp when the view is constructed.
 */
package com.zalratec.finding.common.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片：图片按圆角矩形裁剪显示（默认圆角4dp）
 */
public class SelectableRoundedImageView extends ImageView {

    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private float radius;

    public SelectableRoundedImageView(Context context) {
        this(context, null);
    }

    public SelectableRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius is converted from dp to pixels with the screen density, for example 4 × 3.0
        // gives 12 px on a density-3 screen.
        radius = 4 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bounds are rebuilt on every draw, so the clip follows size changes without a
        // separate layout hook.
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
