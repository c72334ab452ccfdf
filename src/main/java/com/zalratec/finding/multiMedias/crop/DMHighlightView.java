/*
 * View that, after its normal drawing, paints a fixed colour over everything except the square
 * from (30, 30) to (270, 270), leaving that square uncovered.
 */
package com.zalratec.finding.multiMedias.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

public class DMHighlightView extends View {

    private Paint paint;
    private Path path;

    public DMHighlightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(6.0F);
        path = new Path();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // save and restore keep both clips from affecting later drawing on this canvas; the second
        // clip limits the fill to the view's measured size.
        canvas.save();
        canvas.clipRect(30.0F, 30.0F, 270.0F, 270.0F, Region.Op.DIFFERENCE);
        canvas.clipRect(0, 0, getMeasuredWidth(), getMeasuredHeight());
        canvas.drawColor(1593835520);
        canvas.restore();
    }
}
