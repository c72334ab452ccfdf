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

    public DMHighlightView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        setFocusable(true);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(6.0F);
        path = new Path();
    }

    @Override
    public void draw(Canvas paramCanvas) {
        super.draw(paramCanvas);
        paramCanvas.save();
        // Excludes the fixed square from 30 to 270 (240 px per side), so the fill covers only the
        // area around it. save and restore undo both clips.
        paramCanvas.clipRect(30.0F, 30.0F, 270.0F, 270.0F, Region.Op.DIFFERENCE);
        paramCanvas.clipRect(0, 0, getMeasuredWidth(), getMeasuredHeight());
        paramCanvas.drawColor(1593835520);
        paramCanvas.restore();
    }
}
